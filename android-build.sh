#!/usr/bin/env bash
# Unpacks the support aars that Maven copied (their classes into target/classes, Robolectric's own
# test aars into target/test-aar-classes) and runs Debian's aapt over our res/ and theirs, giving R
# for the app and each library package and the resource package that Robolectric loads.
set -e
shopt -s nullglob
target="$1"
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/aar"
stamp="$target/aapt.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$target/aars" -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi
res=() packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    [[ "$aar" == */test-aars/* && -f "$target/aars/$name.aar" ]] && continue
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    classes="$target/classes"
    [ -f "$target/aars/$name.aar" ] || classes="$target/test-aar-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -f "$target/aars/$name.aar" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
touch "$stamp"

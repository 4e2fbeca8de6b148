/*
 * Fills in an activity's shared title bar using title_text, title_back and title_icon. It sets the
 * title, makes the back view finish the activity, and shows or hides the right-hand icon.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.R;

/**
 * 通用标题栏：标题、返回键，右侧图标仅在 show 为 true 时显示
 */
public class TitleViewUtil {

    public static void initCommonTitle(final Activity activity, String title, int icon, boolean show) {
        ((TextView) activity.findViewById(R.id.title_text)).setText(title);
        activity.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ImageView iv = activity.findViewById(R.id.title_icon);
        iv.setImageResource(icon);
        iv.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

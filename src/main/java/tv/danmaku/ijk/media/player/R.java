package tv.danmaku.ijk.media.player;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int N_A = 2131623937;
        public static final int TrackType_audio = 2131623938;
        public static final int TrackType_metadata = 2131623939;
        public static final int TrackType_subtitle = 2131623940;
        public static final int TrackType_timedtext = 2131623941;
        public static final int TrackType_unknown = 2131623942;
        public static final int TrackType_video = 2131623943;
        public static final int VideoView_ar_16_9_fit_parent = 2131623944;
        public static final int VideoView_ar_4_3_fit_parent = 2131623945;
        public static final int VideoView_ar_aspect_fill_parent = 2131623946;
        public static final int VideoView_ar_aspect_fit_parent = 2131623947;
        public static final int VideoView_ar_aspect_wrap_content = 2131623948;
        public static final int VideoView_ar_match_parent = 2131623949;
        public static final int VideoView_render_none = 2131623950;
        public static final int VideoView_render_surface_view = 2131623951;
        public static final int VideoView_render_texture_view = 2131623952;
        public static final int pref_key_enable_background_play;
        public static final int pref_key_enable_detached_surface_texture;
        public static final int pref_key_enable_no_view;
        public static final int pref_key_enable_surface_view;
        public static final int pref_key_enable_texture_view;
        public static final int pref_key_last_directory;
        public static final int pref_key_media_codec_handle_resolution_change;
        public static final int pref_key_pixel_format;
        public static final int pref_key_player;
        public static final int pref_key_using_media_codec;
        public static final int pref_key_using_media_codec_auto_rotate;
        public static final int pref_key_using_mediadatasource;
        public static final int pref_key_using_opensl_es;

        // Assigned at class initialization, so these are not compile-time constants.
        static {
            pref_key_enable_background_play = 2131624055;
            pref_key_enable_detached_surface_texture = 2131624056;
            pref_key_enable_no_view = 2131624057;
            pref_key_enable_surface_view = 2131624058;
            pref_key_enable_texture_view = 2131624059;
            pref_key_last_directory = 2131624060;
            pref_key_media_codec_handle_resolution_change = 2131624061;
            pref_key_pixel_format = 2131624062;
            pref_key_player = 2131624063;
            pref_key_using_media_codec = 2131624064;
            pref_key_using_media_codec_auto_rotate = 2131624065;
            pref_key_using_mediadatasource = 2131624066;
            pref_key_using_opensl_es = 2131624067;
        }
    }
}

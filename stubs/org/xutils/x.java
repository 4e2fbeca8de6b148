package org.xutils;

import android.app.Application;

/**
 * Stand-in for xUtils3 (org.xutils.x): the entry point the app calls, x.Ext.init/setDebug and
 * x.http().
 */
public final class x {

    private static final HttpManager http = new HttpManager();

    public static HttpManager http() {
        return http;
    }

    public static class Ext {
        static Application app;
        static boolean debug;

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            // Unread here, unlike xUtils' log switch.
            debug = isDebug;
        }
    }
}

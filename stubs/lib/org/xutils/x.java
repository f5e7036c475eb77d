// Stand-in for xUtils' entry class (org.xutils.x), which no public Maven registry serves: it holds
// the application registered at start and hands out the HTTP downloader.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application application;
    private static HttpManager httpManager;

    public static Application app() {
        return application;
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static class Ext {

        public static void init(Application app) {
            application = app;
        }
    }
}

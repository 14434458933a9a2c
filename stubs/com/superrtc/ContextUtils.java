// Stand-in for Easemob's com.superrtc.ContextUtils: the application context of the running app.
package com.superrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return applicationContext;
    }
}

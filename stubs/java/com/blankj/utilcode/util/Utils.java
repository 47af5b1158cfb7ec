// Stand-in for utilcode (com.blankj.utilcode.util), a small stand-in written for this project:
// finds the running Application for the static helpers.
package com.blankj.utilcode.util;

import android.app.Application;

import java.lang.reflect.Method;

public final class Utils {

    private static volatile Application sApp;

    private Utils() {
    }

    /** The running Application, looked up once through the platform's ActivityThread. */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        Application app = invokeStatic("android.app.ActivityThread", "currentApplication");
        if (app == null) {
            app = invokeStatic("android.app.AppGlobals", "getInitialApplication");
        }
        if (app == null) {
            throw new IllegalStateException("no Application is running yet");
        }
        sApp = app;
        return app;
    }

    private static Application invokeStatic(String className, String methodName) {
        try {
            Method m = Class.forName(className).getMethod(methodName);
            Object result = m.invoke(null);
            return result instanceof Application ? (Application) result : null;
        } catch (Exception e) {
            return null;
        }
    }
}

package com.cylaria.xhlx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.OssServer;

/** Starts the stand-in servers once, points the app's settings at them, and idles the main looper for answers. */
public final class Servers {
    public static ApiServer api;
    public static OssServer oss;

    public static synchronized ApiServer start() throws java.io.IOException {
        if (api == null) {
            api = ApiServer.start("stubs/server/seed.json");
            oss = OssServer.start();
        }
        // Bugly's crash handler would end the test JVM on a background exception: print it instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        MyApplication.comes = 0; // a static that login sets: each test starts as a guest
        System.setProperty("xhlx.server", api.url());
        System.setProperty("xhlx.oss", oss.url());
        return api;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}

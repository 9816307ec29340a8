package com.cylaria.xhlx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.utilslibs.util.SPUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.OssServer;

/** Starts the stand-in servers once, points the app's settings at them, and idles the main looper for answers; the helpers the job tests share. */
public final class Servers {
    /**
     * Shared by every test in the JVM once start() has run.
     */
    public static ApiServer api;
    public static OssServer oss;
    /** The mobile of the last {@link #user} made. */
    public static String mobile;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * 8 digits after "135". Starting below 50,000,000 leaves 50 million numbers before the format
     * grows past 11 digits.
     */
    private static int nextMobile = new Random().nextInt(50000000);

    public static synchronized ApiServer start() throws java.io.IOException {
        // Only the first call starts the servers. Later calls reuse them.
        if (api == null) {
            api = ApiServer.start("stubs/server/seed.json");
            oss = OssServer.start();
        }
        // Bugly's crash handler would end the test JVM on a background exception: print it instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        MyApplication.comes = 0; // a static that login sets: each test starts as a guest
        // The app reads its server addresses from these properties, set again each call.
        System.setProperty("xhlx.server", api.url());
        System.setProperty("xhlx.oss", oss.url());
        return api;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 10000 ms deadline. The condition is checked right after each idle, so one already met
        // returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            // Gives server threads time to answer before the next idle.
            Thread.sleep(20);
        }
    }

    // ---- the stand-in server ----

    /** A form POST to the stand-in API server (keys and values alternate); checks it answered 200 and returns the body. */
    public static String post(String path, String... kv) throws IOException {
        StringBuilder f = new StringBuilder();
        // Pairs are joined with '&'. Only values are URL-encoded. An odd count of arguments throws
        // on the missing value.
        for (int i = 0; i < kv.length; i += 2) f.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(api.url() + path).openConnection();
        // A body to write makes the request a POST.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(f.toString().getBytes(StandardCharsets.UTF_8)); }
        // Any answer but 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        // "\A" reads the whole body as one token. An empty body throws NoSuchElementException.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) { return s.next(); }
    }

    /** A mobile number no other call of this JVM got. */
    public static String freshMobile() {
        // nextMobile 1234 gives "13500001234".
        return String.format("135%08d", nextMobile++);
    }

    /** A fresh mobile registered through the server's own endpoints with the password (not logged in); answers the mobile. */
    public static String register(String password) throws IOException {
        String m = freshMobile();
        // Asks for the SMS code that registration then reads back from the server.
        post("/Xhapi/User/get_mobile_ver", "mobile", m);
        post("/Xhapi/User/reg", "mobile", m, "code", api.smsCode(m), "password", password, "repassword", password,
                "invite_mobile", "0", "source", "android");
        return m;
    }

    /** A fresh user registered on the server with authentication steps 1..steps passed, stored as login leaves it; answers its uid (its mobile is {@link #mobile}). */
    public static String user(int steps) throws IOException {
        // mobile is left pointing at this user for later lookups.
        mobile = register("pw1234");
        String uid = api.user(mobile).uid;
        // Steps run 1..steps in order. 0 passes none.
        for (int s = 1; s <= steps; s++) api.passAuthStep(uid, s);
        Application app = RuntimeEnvironment.getApplication();
        // Login state the app reads from its preferences. No login request is made.
        SPUtil.put(app, "uid", uid);
        SPUtil.put(app, "ISLOGIN", true);
        return uid;
    }

    /** An order of the user (all steps passed) for the goods, moved to the status by the back office; answers its id. */
    public static String order(String uid, String goods, int status) throws IOException {
        post("/Xhapi/Order/orderBuild", "goods_id", goods, "uid", uid);
        List<ApiServer.Order> os = api.orders(uid);
        // The newest order is taken to be the last of the user's list.
        String id = os.get(os.size() - 1).id;
        // The status is set on the server directly, skipping the app's own flow.
        api.setOrderStatus(id, status);
        return id;
    }

    // ---- the app ----

    /** The main screen, once Home's update check has asked for storage (a request of the update job, not the caller's). */
    public static MainActivity main() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        skipStorageRequest(a);
        return a;
    }

    /** Waits for Home's storage permission request (made when the version answer comes), checks it is the next start of the activity, and takes it off both started lists. */
    public static void skipStorageRequest(Activity a) throws Exception {
        // The request must be the very next start. started() also takes it off the plain list.
        assertEquals(REQUEST_PERMISSIONS, started(a).getAction());
        // Also takes it off the for-result list, so a later next() or started() sees only the
        // caller's starts.
        assertEquals(REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    /** The next activity the activity started, or null. */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the main looper until the activity starts another one; answers it. */
    public static Intent started(Activity a) throws Exception {
        Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = next(a)) != null);
        return got[0];
    }

    /** Runs the main looper until the latest toast is the text. */
    public static void toast(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the confirm button of the latest (one-button) prompt dialog. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_confirm_bt).performClick();
    }

    /** Pulls a SwipeRefreshLayout down: runs the listener the layout was given. */
    public static void pull(View layout) throws Exception {
        // Runs the private listener without the gesture, so the layout's refresh indicator is not
        // involved.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A main-frame GET of the url with a gesture, as a WebViewClient is asked about it. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Waits until a list sized to its rows lays them out, and checks that its height holds all of them in full. */
    public static void rowsShownInFull(ListView list, int rows) throws Exception {
        // A child count above 0 waits for layout, not just for the adapter.
        idleUntil(() -> list.getAdapter().getCount() == rows && list.getChildCount() > 0);
        assertEquals(rows, list.getChildCount());
        // Dividers sit between rows: 3 rows of 100 px with 2 px dividers need 304 px.
        int sum = list.getDividerHeight() * (rows - 1);
        for (int k = 0; k < rows; k++) sum += list.getChildAt(k).getHeight();
        // Every row must fit in the height less the padding, so no row is cut off.
        assertTrue(sum + " > " + list.getHeight(), sum <= list.getHeight() - list.getPaddingTop() - list.getPaddingBottom());
    }

    /** A row that shows a picture is bound again to an item with no picture, as a recycled row is: it shows the placeholder. */
    public static void placeholderOnRebind(View row, int image, Runnable rebind) {
        ImageView iv = row.findViewById(image);
        // A 4x4 bitmap first, so a placeholder afterwards can only come from the rebind.
        iv.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        rebind.run();
        assertEquals(R.drawable.icon_placeholder, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    /** The shown texts of an activity's window. */
    public static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The shown texts of a dialog's window. */
    public static List<String> shown(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}

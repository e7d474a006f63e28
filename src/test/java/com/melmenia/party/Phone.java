package com.melmenia.party;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.melmenia.stubserver.PartyServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the phone does for the tests and the start: the server, started screens, the main looper. */
public class Phone {

    /** The app's own HTTP client while intercept has put another in its place. */
    private static OkHttpClient plain;

    /** Starts the server with its seed data; the app's requests go out through its own client again (see intercept). */
    public static void startServer() throws Exception {
        // Reset follows start so the seed data is back even when the server is still running from
        // an earlier test.
        PartyServer.start();
        PartyServer.reset();
        // Puts back the client that intercept replaced, so an interceptor never outlives the test
        // that set it.
        if (plain != null) {
            client().set(null, plain);
            plain = null;
        }
    }

    /** Sends the app's requests through the interceptor until the next startServer. */
    public static void intercept(Interceptor interceptor) throws Exception {
        // Only the first call keeps the app's client; later calls build on that one, so
        // interceptors replace each other and never stack.
        if (plain == null) {
            plain = OkHttpUtils.getOkHttpClient();
        }
        client().set(null, plain.newBuilder().addInterceptor(interceptor).build());
    }

    private static Field client() throws Exception {
        // OkHttpUtils keeps its client in a static field, so the client is set on the class (null
        // target) and every later request uses it.
        Field f = OkHttpUtils.class.getDeclaredField("client");
        f.setAccessible(true);
        return f;
    }

    /** Stores the user as LogFragment does after a successful login. */
    public static void loggedIn(String uid, String auth, String grade) {
        SharedUtil.setUserKey(App.getContext(), uid);
        SharedUtil.setAuth(App.getContext(), auth);
        SharedUtil.setGrade(App.getContext(), grade);
        // The cache directory is per user id, as after a real login.
        App.getApplication().initCacheDir(uid);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(App.getContext(), cls);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper over the app's delays while the background work (HTTP) goes on. */
    public static void idle(long millis) {
        // Do-while runs at least one pass even when millis is 0.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass runs 100 ms of the main looper's clock, then sleeps 20 ms of real time so
            // HTTP threads can post their results.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until the condition holds; fails after 10 seconds. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // The 10 seconds are wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(App.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the given intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws Exception {
        // The intent must name its component; an intent without one fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger pressed on the middle of the view, moved dy pixels (down when positive) in ten steps and lifted. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i is at t + 10i ms and covers i tenths of dy, e.g. dy = 100 gives y+10 … y+100;
            // the lift at t+110 comes 10 ms after the last move.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The texts of the visible TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, texts included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the idle loops need no throws clause.
            throw new RuntimeException(e);
        }
    }
}

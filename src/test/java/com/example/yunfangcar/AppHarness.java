package com.example.yunfangcar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.yunfangcar.Model.userModel;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the back-end stand-in, started once in this process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private static final AtomicInteger MOBILES = new AtomicInteger();
    protected static BackendStub server;
    protected MyApplication app;

    @Before
    public void startBackEnd() throws Exception {
        if (server == null) {
            server = BackendStub.start(0);
        }
        constant.path = "http://127.0.0.1:" + server.port() + "/yfqc/rest/app/";
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Lets the main looper's clock run past the animations still running (the buyer count takes 1.5 s):
     * their handler keeps them in static lists, which would stall the next test's animations.
     */
    @After
    public void finishAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void stopQueue() {
        MyApplication.mQueue.stop();
    }

    /** Lets replies arrive and the main looper's clock run until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives the app time to send and receive whatever a step started. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given one asked for, after checking that it is the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of every shown TextView under root, one per line. */
    protected static String shown(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text: the nearest view that listens for clicks, or its row in a list. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " is not shown", view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names the list's rows show, as its adapter draws them, separated by spaces. */
    protected static String names(AbsListView list, int name) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(name) != null) {
                out.append(text(row, name)).append(' ');
            }
        }
        return out.toString().trim();
    }

    /** Calls the back end as the app does and decodes the reply with the app's own decoder. */
    protected static String call(String endpoint, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(constant.path + endpoint).openConnection();
        if (form != null) {
            http.setDoOutput(true);
            try (OutputStream body = http.getOutputStream()) {
                body.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner reply = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return Common_util.decode(reply.next());
        }
    }

    /** The last request line the back end logged for the endpoint: its method and URL, query included. */
    protected static String lastRequest(String endpoint) {
        String last = null;
        for (String line : new ArrayList<>(server.accessLog)) {
            if (line.matches("\\S+ /yfqc/rest/app/" + endpoint + "(\\?.*)?")) {
                last = line;
            }
        }
        return last;
    }

    protected static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + MOBILES.incrementAndGet()) % 100000000);
    }

    /** Registers a new user with the back end (through its SMS code) and returns the mobile. */
    protected static String register(String password) throws Exception {
        String mobile = newMobile();
        call("sendRegistSms?sendTime=" + URLEncoder.encode(constant.date, "utf-8") + "&mobile=" + mobile, null);
        call("regist", "mobile=" + mobile + "&passWord=" + password + "&smsCode=" + server.smsCode(mobile)
                + "&userName=" + URLEncoder.encode("测试用户", "utf-8"));
        return mobile;
    }

    /** A registered user, logged in the way the login screen leaves the app. */
    protected String loggedIn() throws Exception {
        String mobile = register("abc123");
        app.setUserModel(new userModel(app, "测试用户", mobile));
        return mobile;
    }
}

/*
 * Checks what the home screen does at start-up against the test back end: the buyer count on the
 * home tab, the silent login from saved credentials, the update dialog and its download, and
 * switching tabs with the back key. The count tests read the expected number from the same
 * userCount endpoint the screen calls, so they do not depend on how many users earlier tests
 * created. One test holds the server's monitor while the activity is created and recreated, so a
 * count requested by the first home tab arrives only after that tab is gone.
 */
package com.example.yunfangcar;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ListView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.SelectCar_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;
import com.example.yunfangcar.constant.constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and buyer count, the silent login, the update check, the tabs and the back key. */
public class StartTest extends AppHarness {

    @Test
    public void homeShowsTheBuyerCountTheServerCounts() throws Exception {
        register("abc123");
        // The regex keeps only the digits of data from the JSON reply.
        String count = call("userCount", null).replaceAll(".*\"data\":(\\d+).*", "$1");
        // The static city is set before the activity starts, so the home tab shows it.
        constant.city1 = "深圳";
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the count", () -> text(screen, R.id.home_text).equals(count + " 人正在这里买车"));
        assertEquals("深圳", text(screen, R.id.home_city));
        // No user is logged in here, so the home login entry is shown.
        assertTrue(screen.findViewById(R.id.home_login).isShown());
        screen.findViewById(R.id.home_car_select).performClick();
        follow(screen, SelectCar_activity.class);
    }

    /** A count answering a home tab that a recreated host (a turned screen) left is dropped; the new tab shows its own. */
    @Test
    public void countAnsweringALeftHomeTabIsDropped() throws Exception {
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class);
        // Both lifecycle steps run while the test holds the server's monitor, so a count request
        // from the first tab is answered only after recreate has replaced that tab.
        synchronized (server) {
            start.setup();
            start.recreate();
        }
        String count = call("userCount", null).replaceAll(".*\"data\":(\\d+).*", "$1");
        // start.get() returns the recreated activity, whose own count must show.
        waitFor("the count", () -> text(start.get(), R.id.home_text).equals(count + " 人正在这里买车"));
    }

    @Test
    public void savedAccountLogsInSilentlyAtStart() throws Exception {
        String mobile = register("abc123");
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("account", mobile).putString("password", "abc123").commit();
        // Calling onCreate again reruns the application's start-up with the saved account in
        // place, and the login then runs in the background.
        app.onCreate();
        waitFor("the login", () -> app.getUserModel() != null);
        assertEquals(mobile, app.getUserModel().getAccount());
        // The silent login is sent as a POST.
        assertEquals("POST /yfqc/rest/app/login", lastRequest("login"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update dialog lists three entries.
        assertEquals(3, ((ListView) dialog.findViewById(R.id.update_listview)).getAdapter().getCount());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming the update queues exactly one download request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://download.carapp.example/app-release.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void tabsSwitchAndBackReturnsHome() {
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen.findViewById(R.id.menu_find).performClick();
        // settle lets the tab switch run before the content is read.
        settle();
        assertTrue(shown(screen.findViewById(R.id.main_content)).contains("发现"));
        assertFalse(screen.findViewById(R.id.home_text).isShown());
        // onKeyDown is called directly with a back key; here it returns the screen to the home tab
        // instead of closing it.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.menu_home)).isChecked());
        assertTrue(screen.findViewById(R.id.home_text).isShown());
        assertNotNull(screen.findViewById(R.id.menu_mine));
    }
}

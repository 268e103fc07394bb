/*
 * Drives the mine tab of the home screen under Robolectric against the test back end, and each
 * test first logs a user in. One test walks the message list and each detail screen, then pauses
 * and resumes the home screen so the badge is read again. One test logs out from the tab itself
 * and checks that the saved credentials and panels are cleared. The last opens the settings,
 * checks the pages, store link and dial intent they start, and logs out there. The state that the
 * steps share is the home activity, the userInfo preferences and the app's user model.
 */
package com.example.yunfangcar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MessageActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MessageDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Setting_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: messages, logging out, the settings and the service line. */
public class MineTest extends AppHarness {

    /** The unread badge, the list and its details (line breaks kept); reading every message clears the badge. */
    @Test
    public void messagesShowAndReadingThemClearsTheBadge() throws Exception {
        loggedIn();
        // buildActivity is used here rather than launch because it keeps the controller, which the
        // end of the test needs to pause and resume the home screen.
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity home = start.get();
        tap(home, R.id.menu_mine);
        waitFor("the badge", () -> home.findViewById(R.id.mine_unread_msg).isShown());
        tap(home, R.id.mine_message);
        MessageActivity list = follow(home, MessageActivity.class);
        ListView rows = list.findViewById(R.id.message_lv);
        waitFor("the list", () -> rows.getAdapter() != null);
        // The new user must hold exactly two messages, because the loop below opens rows 0 and 1
        // only.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("欢迎注册", text(first, R.id.message_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.Msg_List_unread).getVisibility());
        // Each row is opened in turn, because the badge is expected to go only after every message
        // has been read.
        for (int row = 0; row < 2; row++) {
            String title = text(rows.getAdapter().getView(row, null, rows), R.id.message_title);
            // With a null view, performItemClick still calls the list's listener, passing the row
            // as both position and id.
            rows.performItemClick(null, row, row);
            MessageDetailActivity detail = follow(list, MessageDetailActivity.class);
            // The detail loads asynchronously, so the test waits until its title equals the row
            // title captured before the click.
            waitFor("the detail", () -> text(detail, R.id.message_detail_title).equals(title));
            // Both messages keep two full-width spaces of indentation, and only row 1 ends with
            // the two-line closing, so the assertion below expects false for row 0 and true for
            // row 1.
            assertTrue(text(detail, R.id.message_detail_content).startsWith("　　" + (row == 0 ? "欢迎您注册" : "选车型")));
            assertEquals(row == 1, text(detail, R.id.message_detail_content).endsWith("到店提车。\n全程可在我的订单中查看进度。"));
        }
        // The badge is only checked again after the home activity goes through pause and resume,
        // as it would on returning from the messages.
        start.pause().resume();
        waitFor("the badge to go", () -> !home.findViewById(R.id.mine_unread_msg).isShown());
    }

    /** Logging out in the mine tab: the saved account is emptied and the panels switch; then messages ask for a login. */
    @Test
    public void logOutInTheMineTab() throws Exception {
        String mobile = loggedIn();
        SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Both keys are stored with real values first, so the later check proves that logout
        // emptied them rather than that they were never set.
        prefs.edit().putString("account", mobile).putString("password", "abc123").commit();
        SplashActivity home = launch(SplashActivity.class, null);
        tap(home, R.id.menu_mine);
        assertEquals(mobile, text(home, R.id.mine_useraccount));
        waitFor("the badge", () -> home.findViewById(R.id.mine_unread_msg).isShown());
        tap(home, R.id.mine_login_out);
        assertTrue(home.findViewById(R.id.mine_Login).isShown());
        assertFalse(home.findViewById(R.id.mine_islogin).isShown());
        assertFalse(home.findViewById(R.id.mine_unread_msg).isShown());
        // Concatenating the two values covers both keys in one assertion, and it passes only if
        // each is an empty string; a removed key would yield the text "nullnull".
        assertEquals("", prefs.getString("account", null) + prefs.getString("password", null));
        tap(home, R.id.mine_message);
        // While logged out, the message entry leads to the login screen instead of the list.
        follow(home, Login_activity.class);
        tap(home, R.id.mine_service);
        // getNextStartedActivity also removes the dial intent from the queue, so later checks
        // start clean.
        assertEquals("tel:400-000-0000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** The settings icon opens the settings; their pages load, the service line dials and the logout button logs out there. */
    @Test
    public void settingsOpenTheirPagesDialAndLogOut() throws Exception {
        loggedIn();
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity home = start.get();
        tap(home, R.id.menu_mine);
        waitFor("the badge", () -> home.findViewById(R.id.mine_unread_msg).isShown());
        tap(home, R.id.setting);
        Setting_activity settings = follow(home, Setting_activity.class);
        // entries and pages are parallel arrays: tapping entries[i] must open a web page whose
        // loaded URL ends with pages[i].
        int[] entries = {R.id.setting_guide, R.id.setting_feedback, R.id.setting_about};
        String[] pages = {"html/Guide.htm", "feedback.aspx", "html/hmc.htm"};
        for (int i = 0; i < entries.length; i++) {
            tap(settings, entries[i]);
            WebViewActivity page = follow(settings, WebViewActivity.class);
            assertEquals("http://h5.carapp.example/" + pages[i],
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        tap(settings, R.id.setting_score);
        // The score entry opens a market link for the app's own package.
        assertEquals("market://details?id=com.example.yunfangcar", shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings, R.id.mine_service);
        Intent dial = shadowOf(settings).getNextStartedActivity();
        // Joining action and data in one assertion checks that the number is handed to the dialer
        // with ACTION_DIAL, not called directly.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());
        assertTrue(settings.findViewById(R.id.login_out).isShown());
        tap(settings, R.id.login_out);
        // After logout the button is INVISIBLE, which keeps its space in the layout, rather than
        // GONE.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.login_out).getVisibility());
        // The user model still exists after logout, but its account is the empty string.
        assertEquals("", app.getUserModel().getAccount());
        // The home screen, which sat beneath the settings, only shows its logged-out panel after
        // it resumes.
        start.pause().resume();
        assertTrue(home.findViewById(R.id.mine_unlogin).isShown());
        assertFalse(home.findViewById(R.id.mine_unread_msg).isShown());
    }
}

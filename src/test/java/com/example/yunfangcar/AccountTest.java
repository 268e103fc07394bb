/*
 * Drives the register, login and forget-password forms of Login_activity and checks what they say,
 * what the back end logged and what state the app keeps. Messages are read from the latest
 * dialog's dialog_text2 through said. Local form checks answer within tap, so they are asserted at
 * once, while anything needing a reply goes through waitFor. SMS codes come from server.smsCode
 * for the mobile just used, and wrong turns a code into a different one to provoke a refusal.
 */
package com.example.yunfangcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.constant.constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, logging in and resetting the password, with their checks. */
public class AccountTest extends AppHarness {

    /** A new user registers with the SMS code, then logs in with the new account. */
    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        Login_activity screen = launch(Login_activity.class, null);
        tap(screen, R.id.login_register);
        String mobile = newMobile();
        type(screen, R.id.register_account, mobile);
        tap(screen, R.id.register_get_msg);
        // The confirmation only appears once the code request's reply is back, so it is awaited
        // rather than asserted.
        waitFor("the code", () -> said().equals("验证码发送成功！"));
        type(screen, R.id.register_message, server.smsCode(mobile));
        type(screen, R.id.register_password, "abc123");
        type(screen, R.id.register_username, "小王");
        tap(screen, R.id.register_doRegister);
        waitFor("the welcome", () -> said().equals("恭喜你，注册成功！快去登录吧！"));
        // Closing the welcome dialog and idling the looper brings the login form back, which the
        // next assertion checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.Login_dologin).isShown());
        type(screen, R.id.Login_account, mobile);
        type(screen, R.id.Login_password, "abc123");
        tap(screen, R.id.Login_dologin);
        // A successful login is seen as the screen finishing.
        waitFor("the login", screen::isFinishing);
        assertEquals("POST /yfqc/rest/app/login", lastRequest("login"));
        assertEquals(mobile, app.getUserModel().getAccount());
        // The username typed at registration ends up in the userInfo preferences after login.
        assertEquals("小王", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("username", null));
    }

    /** The register form's checks in their order, the phone and password rules, and a wrong code refused by the server. */
    @Test
    public void registerChecksEachFieldInOrderAndTheCode() throws Exception {
        Login_activity screen = launch(Login_activity.class, null);
        tap(screen, R.id.login_register);
        tap(screen, R.id.register_doRegister);
        assertEquals("请填写手机号", said());
        // A 10-digit number, which the code button refuses by its format.
        type(screen, R.id.register_account, "1391234567");
        tap(screen, R.id.register_get_msg);
        assertEquals("请输入正确的手机号", said());
        // The register button does not repeat that format check: with a phone present it moves on
        // to the code.
        tap(screen, R.id.register_doRegister);
        assertEquals("请填写验证码", said());
        type(screen, R.id.register_message, "123456");
        tap(screen, R.id.register_doRegister);
        assertEquals("请填写密码", said());
        // Letters only break the password rule; abc123, mixing letters and digits, passes it.
        type(screen, R.id.register_password, "abcdefg");
        tap(screen, R.id.register_doRegister);
        assertEquals("密码为不少于6位数的英文加字母组合", said());
        type(screen, R.id.register_password, "abc123");
        tap(screen, R.id.register_doRegister);
        assertEquals("请填写用户名", said());
        type(screen, R.id.register_username, "小王");
        tap(screen, R.id.register_doRegister);
        // Every field is filled, but no code was requested from this form yet, and that is the
        // last check.
        assertEquals("请获取验证码", said());
        String mobile = newMobile();
        type(screen, R.id.register_account, mobile);
        tap(screen, R.id.register_get_msg);
        waitFor("the code", () -> said().equals("验证码发送成功！"));
        type(screen, R.id.register_message, wrong(server.smsCode(mobile)));
        tap(screen, R.id.register_doRegister);
        waitFor("the refusal", () -> said().equals("验证码错误"));
        // The refused code created no account: a direct login reports the number as unregistered.
        assertTrue(call("login?account=" + mobile + "&passWord=abc123", null).contains("该手机号未注册"));
    }

    /** The login form's empty-field checks, and a wrong password answered by the server with no one logged in. */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String mobile = register("abc123");
        Login_activity screen = launch(Login_activity.class, null);
        tap(screen, R.id.Login_dologin);
        assertEquals("请输入手机号码！", said());
        type(screen, R.id.Login_account, mobile);
        tap(screen, R.id.Login_dologin);
        assertEquals("请输入密码！", said());
        // One digit off the registered password, so the check is left to the server.
        type(screen, R.id.Login_password, "abc124");
        tap(screen, R.id.Login_dologin);
        waitFor("the refusal", () -> said().equals("密码错误"));
        // A refused login sets no user and leaves the screen open.
        assertNull(app.getUserModel());
        assertFalse(screen.isFinishing());
    }

    /** Resetting the password with its checks (no password rule), an unreadable reply, a wrong code, then the new password. */
    @Test
    public void resetThePasswordWithTheSmsCode() throws Exception {
        String mobile = register("abc123");
        Login_activity screen = launch(Login_activity.class, null);
        tap(screen, R.id.login_forget);
        // This form first requires that a code was sent, before it looks at the phone.
        tap(screen, R.id.forget_doforget);
        assertEquals("请点击发送验证码", said());
        tap(screen, R.id.forget_sendmsg);
        assertEquals("请填写手机号", said());
        type(screen, R.id.forget_account, "1391234567");
        tap(screen, R.id.forget_sendmsg);
        assertEquals("请输入正确的手机号", said());
        type(screen, R.id.forget_account, mobile);
        tap(screen, R.id.forget_sendmsg);
        waitFor("the code", () -> said().equals("验证码发送成功！"));
        tap(screen, R.id.forget_doforget);
        assertEquals("请填写验证码", said());
        // The code is not checked locally, so a wrong one moves on to the password prompt.
        type(screen, R.id.forget_sms, wrong(server.smsCode(mobile)));
        tap(screen, R.id.forget_doforget);
        assertEquals("请填写密码", said());
        // Digits only, and still accepted, since this form applies no password rule.
        type(screen, R.id.forget_password, "123456");
        String path = constant.path;
        // Points the endpoint at the img/car.png path, whose reply the app's decoder turns into an
        // empty string, as the direct call confirms.
        constant.path = path.replace("rest/app/", "img/car.png?");
        assertEquals("", call("forgetPwd", null));
        tap(screen, R.id.forget_doforget);
        waitFor("the error", () -> said().equals("网络异常！"));
        // The path is restored before retrying, so the next answer comes from forgetPwd again.
        constant.path = path;
        tap(screen, R.id.forget_doforget);
        waitFor("the refusal", () -> said().equals("验证码错误"));
        type(screen, R.id.forget_sms, server.smsCode(mobile));
        tap(screen, R.id.forget_doforget);
        waitFor("the change", () -> said().equals("密码修改成功!快去登录吧!"));
        assertEquals("POST /yfqc/rest/app/forgetPwd", lastRequest("forgetPwd"));
        // The new password now logs in, and the reply carries "is":1.
        assertTrue(call("login?account=" + mobile + "&passWord=123456", null).contains("\"is\":1"));
    }

    /** A login screen closed before the answer drops the answer. */
    @Test
    public void loginScreenClosedBeforeTheAnswerDropsIt() throws Exception {
        String mobile = register("abc123");
        ActivityController<Login_activity> controller = Robolectric.buildActivity(Login_activity.class).setup();
        Login_activity screen = controller.get();
        type(screen, R.id.Login_account, mobile);
        type(screen, R.id.Login_password, "abc123");
        // Tap and destroy run inside one block synchronized on server, so no code synchronized on
        // that object runs between them.
        synchronized (server) {
            tap(screen, R.id.Login_dologin);
            controller.pause().stop().destroy();
        }
        // Once the login request is logged, settle gives its answer time to reach the destroyed
        // screen, which must set no user.
        waitFor("the answer", () -> lastRequest("login") != null && lastRequest("login").equals("POST /yfqc/rest/app/login"));
        settle();
        assertNull(app.getUserModel());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns an empty string when no dialog or text view is found, so conditions calling equals
     * on it never meet null.
     */
    private static String said() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(R.id.dialog_text2);
        return content == null ? "" : content.getText().toString();
    }

    private static String wrong(String code) {
        // "000000" becomes "111111" and any other code becomes "000000", so the result never
        // equals the input.
        return code.equals("000000") ? "111111" : "000000";
    }
}

/*
 * Covers three login-screen paths: filling the form from a scanned QR code, opening the privacy
 * page of the configured server, and resetting a forgotten password with an SMS code before
 * logging in with it. A scan is simulated by capturing the ZXing SCAN intent that the screen
 * starts for a result, then answering it with a SCAN_RESULT extra. The SMS code is read back from
 * ReplacementServer.lastSmsCode. The finally block restores the account's password through the
 * same server endpoints, whatever the outcome.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ReplacementServer;

/** Login form from a QR code, privacy page, and forgotten password reset by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LoginQrAndForgetPwdTest extends UiTestBase {

    /**
     * Asserts that the scan was started with the SCAN action and the QRCODE request code before
     * feeding back the scanned text.
     */
    private static void scan(LoginActivity login, String code) {
        click(login.findViewById(R.id.tv_ttf_qrcode));
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals(AppConstant.RequestCode.QRCODE, scan.requestCode);
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void qrCodeFillsAddressAndUserAndAForeignCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A JSON code with address and userName fills both fields, and focus moves on to the
        // password.
        scan(login, "{\"address\":\"" + server.address() + "\",\"userName\":\"lisi\"}");
        assertEquals(server.address(), text(login, R.id.edit_address));
        assertEquals("lisi", text(login, R.id.edit_username));
        assertTrue(login.findViewById(R.id.edit_pwd).hasFocus());

        // A code that is not in that form is refused with a toast, and the fields keep their
        // earlier values.
        scan(login, "https://example.com/not-a-login-code");
        assertEquals(login.getString(R.string.text_login_qrcode_error), toast());
        assertEquals("lisi", text(login, R.id.edit_username));
    }

    @Test
    public void privacyLinkOpensThePolicyPageOfTheServer() {
        // back on the login screen after a session: AppConstant.HOST is this server
        loginAs("zhangsan");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_private));
        WebViewActivity web = next(WebViewActivity.class);
        String url = loadedUrl(web);
        assertEquals(server.address() + "/ext/resources/$/zhaocai2/html/yinsi.html", url);
        // The page is fetched from the server as well, to prove the URL really serves the policy.
        assertTrue(http(url, null, null).contains("<title>隐私政策</title>"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenTheNewOneLogsIn() {
        String phone = "13800000004";
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // With the address empty, the link only toasts and starts nothing.
            setText(login, R.id.edit_address, "");
            click(login.findViewById(R.id.tv_forget_password));
            assertEquals(login.getString(R.string.text_login_address_empty), toast());
            setText(login, R.id.edit_address, server.address().replace("http://", ""));
            click(login.findViewById(R.id.tv_forget_password));
            waitFor("forgot password page", () -> started() != null);
            assertEquals(server.address(), AppConstant.HOST);
            ForgetPwdActivity forget = next(ForgetPwdActivity.class);

            setText(forget, R.id.edit_phoneNumber, phone);
            click(forget.findViewById(R.id.tv_get_code));
            waitFor("SMS code", () -> "验证码已发送".equals(toast()));
            // Read only after the sent toast, so the code stored for this phone is the new one.
            String code = ReplacementServer.lastSmsCode(phone);
            // The empty, short and full codes each get their own response: two toasts, then the
            // move to page 1 of the pager, the new-password page.
            click(forget.findViewById(R.id.btn_next));
            assertEquals(forget.getString(R.string.text_input_code_empty), toast());
            setText(forget, R.id.edit_code, code.substring(0, 3));
            click(forget.findViewById(R.id.btn_next));
            assertEquals(forget.getString(R.string.text_input_code), toast());
            setText(forget, R.id.edit_code, code);
            click(forget.findViewById(R.id.btn_next));
            waitFor("new password page", () -> forget.viewPager.getCurrentItem() == 1);

            click(forget.findViewById(R.id.btn_ok));
            assertEquals(forget.getString(R.string.text_login_new_password_empty), toast());
            setText(forget, R.id.edit_pwd, "abc789");
            // Two passwords that differ are refused.
            setText(forget, R.id.edit_pwd2, "abc788");
            click(forget.findViewById(R.id.btn_ok));
            assertEquals(forget.getString(R.string.text_input_password_error_2), toast());
            setText(forget, R.id.edit_pwd2, "abc789");
            click(forget.findViewById(R.id.btn_ok));
            waitFor("reset", () -> "密码重置成功".equals(toast()));
            // Advances the looper 600 ms so the delayed close of the reset screen has run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(forget.isFinishing());

            setText(login, R.id.edit_username, "zhaoliu");
            setText(login, R.id.edit_pwd, "abc789");
            ((CheckBox) login.findViewById(R.id.cb_private)).setChecked(true);
            click(login.findViewById(R.id.btn_login));
            waitFor("main page", () -> started() != null);
            assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
            assertEquals("zhaoliu", DaoUtlis.getCurrentLoginUser(app()).getUserName());
        } finally {
            // give the seeded password back to the other tests of this JVM
            String base = server.address() + "/app/changepwd!";
            // sendmsg runs first so that lastSmsCode returns a fresh code for the resetpwd call.
            http(base + "sendmsg.mdo?phone=" + phone, null, null);
            http(base + "resetpwd.mdo?phone=" + phone + "&newPassword=123456&code="
                    + ReplacementServer.lastSmsCode(phone), null, null);
        }
    }
}

package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.view.OutLoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Silent re-login on code 202, logged in elsewhere, and logout from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends UiTestBase {

    /** Ends the app's server session from outside, as its expiry does. */
    private void expireSession() {
        // Logs out with the cookie the app has stored, so the app still holds it but the server no
        // longer accepts it.
        http(server.address() + "/app/logout!logout.mdo", DaoUtlis.getCurrentLoginUser(app()).getCookieStr(), null);
    }

    private boolean sessionAlive(String cookie) {
        // Any reply without the 202 code counts as a live session.
        return !http(server.address() + "/app/getnewtodolist!getTypelist.mdo", cookie, null).contains("\"code\":202");
    }

    private void waitForStart(Class<?> type) {
        waitFor(type.getSimpleName(), () -> started() != null && type.getName().equals(started().getComponent().getClassName()));
    }

    @Test
    public void expiredSessionLogsInAgainSilentlyAndRetriesTheCall() {
        String oldCookie = loginAs("zhangsan").getCookieStr();
        expireSession();
        // The coin screen's balance request meets the expired session. A balance of 100 appears
        // only once the app has logged in again and repeated the call.
        CoinActivity coin = Robolectric.buildActivity(CoinActivity.class).setup().get();
        waitFor("balance after re-login", () -> "100".equals(text(coin, R.id.tv_balance)));
        String cookie = DaoUtlis.getCurrentLoginUser(app()).getCookieStr();
        // The app now holds a new, working cookie, and no screen was started.
        assertNotEquals(oldCookie, cookie);
        assertTrue(sessionAlive(cookie));
        assertNull(started());

        // the re-login itself fails: back to the login screen with the reason
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(app());
        // A wrong stored password makes the silent re-login fail on the next expiry.
        user.setPassword("changed-elsewhere");
        DaoUtlis.saveUserInfo(app(), user);
        expireSession();
        Robolectric.buildActivity(CoinActivity.class).setup();
        waitForStart(LoginActivity.class);
        // The login screen is started with the session-error text as its tip.
        assertEquals(app().getString(R.string.text_login_session_error),
                started().getStringExtra(AppConstant.ExtraKey.TIP_CONTNET));
    }

    @Test
    public void loginOnAnotherDeviceShowsTheNoticeThenTheLoginScreen() {
        loginAs("zhangsan");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Clears the intents started while the main screen was set up, so only the notice is
        // found.
        shadowOf(app()).clearNextStartedActivities();
        // the same IM account signs in on another device
        http(server.address() + "/im/login", null, "{\"username\":\"im1001\",\"password\":\"123456\"}");
        waitForStart(OutLoginView.class);
        Intent notice = shadowOf(app()).getNextStartedActivity();
        // The notice screen is built from the captured intent. Pressing its button leads to login
        // and clears the current user's id.
        OutLoginView view = Robolectric.buildActivity(OutLoginView.class, notice).setup().get();
        clickText(view, "我知道了");
        waitForStart(LoginActivity.class);
        assertNull(DaoUtlis.getCurrentLoginUser(app()).getDbUserId());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndOpensLogin() {
        String cookie = loginAs("zhangsan").getCookieStr();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.btn_relogin));
        // Cancelling the logout dialog leaves the session alive and starts nothing.
        clickText(settings, settings.getString(R.string.text_cancel));
        assertNull(started());
        assertTrue(sessionAlive(cookie));

        click(settings.findViewById(R.id.btn_relogin));
        clickText(settings, settings.getString(R.string.text_confirm));
        waitForStart(LoginActivity.class);
        // The server session may end after the login screen has started, so this is polled.
        waitFor("server session ended", () -> !sessionAlive(cookie));
        // Logout also signs the IM client out and clears the stored user's id.
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(DaoUtlis.getCurrentLoginUser(app()).getDbUserId());
    }
}

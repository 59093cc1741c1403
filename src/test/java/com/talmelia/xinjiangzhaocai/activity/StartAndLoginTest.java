/*
 * Checks where the splash screen leads, and how the login form validates its input and logs in.
 * The splash tests first set up the stored user, its session cookie, the host and the network
 * state, then build SplashActivity and wait for the first started activity, reading it through
 * started() without taking it from the queue. The login test builds LoginActivity directly, steps
 * through each invalid field by its toast, then logs in and counts the tabs MainActivity creates.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.talmelia.xinjiangzhaocai.AppTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.fragment.ContactFragment;
import com.talmelia.xinjiangzhaocai.fragment.MeFragment;
import com.talmelia.xinjiangzhaocai.fragment.MessageFragment;
import com.talmelia.xinjiangzhaocai.fragment.WorkFragment;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start-up (the offline start uses the stored server) and log in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTestBase {

    /**
     * Peeks, so the intent stays queued for a later next() or getNextStartedActivity; returns null
     * while nothing has started.
     */
    private Intent started() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    @Test
    public void splashWithoutStoredUserOpensLogin() {
        // With no stored user the splash goes to login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("login page", () -> started() != null);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void splashWithStoredLoginLogsInAgainAndOpensMain() {
        // The user is logged in first, then its cookie is removed; detachAll empties the DAO
        // session's entity cache, so later reads load the saved row.
        UserInfoDao user = loginAs("zhangsan");
        DaoUtlis.getDaoSession(app()).getUserInfoDaoDao().detachAll();
        user.setCookieStr(null);
        DaoUtlis.saveUserInfo(app(), user);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("main page", () -> started() != null);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // the splash's own login stored the new session again
        assertTrue(DaoUtlis.getCurrentLoginUser(app()).getCookieStr().startsWith("JSESSIONID="));
    }

    @Test
    public void splashWithoutNetworkOpensMainOnTheStoredServer() {
        UserInfoDao user = loginAs("zhangsan");
        // The host is moved off the test server and the shadow reports no active network, so the
        // last assertion shows the splash set the host back from the stored user's address.
        AppConstant.HOST = "http://127.0.0.1:1";
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("main page", () -> started() != null);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(user.getAddress(), AppConstant.HOST);
    }

    private void fill(LoginActivity login, String address, String user, String pwd, boolean agreed) {
        ((EditText) login.findViewById(R.id.edit_address)).setText(address);
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.cb_private)).setChecked(agreed);
        // Each call sets all four inputs, including the consent box, before tapping login, so no
        // value is left over from the previous case.
        click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void loginChecksItsFieldsThenLogsInToServerAndImAndOpensFourTabs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String address = server.address();
        // The cases blank, in turn, the address, the user name and the password, then leave
        // consent unticked; each is answered by its own toast.
        fill(login, "", "zhangsan", "123456", true);
        assertEquals(login.getString(R.string.text_login_address_empty), toast());
        fill(login, address, "", "123456", true);
        assertEquals(login.getString(R.string.text_login_username_empty), toast());
        fill(login, address, "zhangsan", "", true);
        assertEquals(login.getString(R.string.text_login_password_empty), toast());
        fill(login, address, "zhangsan", "123456", false);
        assertTrue(toast().contains("使用协议与隐私政策"));
        // None of the refused forms stored a logged-in user, so the current user has no db user
        // id.
        assertNull(DaoUtlis.getCurrentLoginUser(app()).getDbUserId());

        fill(login, address, "zhangsan", "wrong", true);
        waitFor("login answer", () -> login.getString(R.string.text_login_username_password_error).equals(toast()));
        // A wrong password gets its toast and starts nothing.
        assertNull(started());

        fill(login, address.replace("http://", ""), "zhangsan", "123456", true);
        waitFor("main page", () -> started() != null);
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(app());
        assertEquals(address + "1001", user.getDbUserId());
        // Login also signs the account into the IM client under the stored IM id.
        assertEquals(user.getImId(), EMClient.getInstance().getCurrentUser());

        MainActivity main = next(MainActivity.class);
        idle();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only MyBaseFragment instances count as tabs, so any other fragment in the manager is
            // skipped.
            if (fragment instanceof MyBaseFragment) {
                tabs.add(fragment);
            }
        }
        // Exactly four tabs, in the order message, work, contacts, me.
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0) instanceof MessageFragment);
        assertTrue(tabs.get(1) instanceof WorkFragment);
        assertTrue(tabs.get(2) instanceof ContactFragment);
        assertTrue(tabs.get(3) instanceof MeFragment);
    }
}

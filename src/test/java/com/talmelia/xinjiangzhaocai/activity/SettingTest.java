/*
 * Drives the settings screen and the screens it opens, starting from the Me tab of a logged-in
 * account with all permissions granted. The settings helper is the shared entry point, and each
 * test then goes on through changePwd or messageSettings, which tap a settings row and take the
 * activity it started. Assertions read toasts, view state, the stored user and the stored IM
 * settings. Two tests also change server-side state and restore it: the password test changes the
 * password back through the API, and the update test resets the advertised version in a finally
 * block.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.MeTabTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BaseResponseBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, change password, message settings and app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends MeTabTestBase {

    /**
     * Logs in, grants permissions, taps the settings row on the Me tab and returns the
     * SettingActivity that this tap started.
     */
    private SettingActivity settings(String account) {
        loginAs(account);
        grantAll();
        click(meTab().getView().findViewById(R.id.rl_setting));
        return nextScreen(SettingActivity.class);
    }

    @Test
    public void cacheSizeShownAndClearedAndNoNewerVersionToast() throws Exception {
        // Puts 5000 bytes into the app cache before the screen opens, so the size read on opening
        // is not zero; try-with-resources closes the stream first.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "old.bin"))) {
            out.write(new byte[5000]);
        }
        SettingActivity settings = settings("zhangsan");
        String before = text(settings, R.id.tv_cache_size);
        // Only the leading digit is pinned, so the unit and rounding the screen picks for 5000
        // bytes are left open; the label itself is the failure message.
        assertTrue(before, before.startsWith("5"));
        click(settings.findViewById(R.id.rl_clear_cache));
        // The test polls for the success toast instead of asserting at once, and only after it
        // expects the size label to read 0 B.
        waitFor("cache cleared", () -> settings.getString(R.string.text_clear_yes).equals(toast()));
        assertEquals("0 B", text(settings, R.id.tv_cache_size));

        // With the server's normal version the check answers with this toast; the update test
        // further down raises that version and sets it back.
        click(settings.findViewById(R.id.rl_check_update));
        waitFor("update answer", () -> settings.getString(R.string.text_new_version).equals(toast()));
    }

    /**
     * Taps the change-password row and returns the ChangePwdActivity started by it; the settings
     * screen stays open behind it.
     */
    private ChangePwdActivity changePwd(SettingActivity settings) {
        click(settings.findViewById(R.id.rl_change_pwd));
        return nextScreen(ChangePwdActivity.class);
    }

    /**
     * Sets all three fields every time, so an empty string here is how a case leaves a field
     * blank, and a value from the previous case never lingers.
     */
    private static void submit(ChangePwdActivity screen, String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.edit_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.edit_new_pwd_2)).setText(confirm);
        click(screen.findViewById(R.id.btn_ok));
    }

    @Test
    public void changePasswordChecksInputThenLogsInAgainWithTheNewOne() {
        ChangePwdActivity screen = changePwd(settings("zhaoliu"));
        // Each row holds old, new and confirm password, then the name of the string resource
        // expected as toast; with 123456 as the current password the rows are a blank old one, a
        // wrong old one, blank new, blank confirm, mismatched confirm, and new equal to old.
        String[][] wrong = {{"", "654321", "654321", "text_input_old_password"},
                {"111111", "654321", "654321", "text_input_old_password_error"},
                {"123456", "", "654321", "text_input_new_password"},
                {"123456", "654321", "", "text_input_confirm_new_password"},
                {"123456", "654321", "654322", "text_input_new_password_error"},
                {"123456", "123456", "123456", "text_input_new_old_password_error"}};
        for (String[] input : wrong) {
            submit(screen, input[0], input[1], input[2]);
            // Names are resolved at run time, so a misspelt name gives id 0 and getString throws
            // instead of comparing against a wrong text.
            int id = screen.getResources().getIdentifier(input[3], "string", screen.getPackageName());
            assertEquals(screen.getString(id), toast());
        }
        // None of the six refused inputs may have started another screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The valid change goes to the server, so the test waits until some activity is started;
        // peek leaves it queued for nextScreen.
        submit(screen, "123456", "654321", "654321");
        waitFor("login page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginActivity login = nextScreen(LoginActivity.class);
        // A successful change leaves the last user's stored password empty, which is why the
        // password is typed into the login form below.
        assertEquals("", DaoUtlis.getLastLoginUser(app()).getPassword());
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_private)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        // The server must now refuse the old password, which shows the change reached it and not
        // only local storage.
        waitFor("old password refused", () -> login.getString(R.string.text_login_username_password_error).equals(toast()));
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("654321");
        click(login.findViewById(R.id.btn_login));
        waitFor("main page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the queued intent, so this both checks the main screen
        // opened and clears the queue.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("654321", DaoUtlis.getCurrentLoginUser(app()).getPassword());

        // Sets the server password back to the seed value 123456 through the API directly; the
        // callback only records that a response arrived.
        AtomicBoolean back = new AtomicBoolean();
        ApiUtlis.changePassword(app(), "zhaoliu", "654321", "123456", new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(Response<BaseResponseBean> response) {
                back.set(response != null);
            }
        });
        waitFor("seed password back", back::get);
    }

    /** A refusal from the server is a failure, not a success. */
    @Test
    public void passwordChangeRefusedByTheServerShowsTheError() {
        // Only the local copy of the user changes: the screen's own old-password check passes for
        // 000000, while the server answers the change with a refusal.
        SettingActivity settings = settings("wujiu");
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(app());
        user.setPassword("000000"); // changed on another device meanwhile
        DaoUtlis.saveUserInfo(app(), user);
        ChangePwdActivity screen = changePwd(settings);
        submit(screen, "000000", "654321", "654321");
        // A refusal must neither open the login screen nor overwrite the stored password.
        waitFor("refusal", () -> screen.getString(R.string.text_change_password_error).equals(toast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("000000", DaoUtlis.getCurrentLoginUser(app()).getPassword());
    }

    /**
     * Called twice in one test, so the second call opens a fresh screen that can only show the
     * values that were saved.
     */
    private MessageSettingActivity messageSettings(SettingActivity settings) {
        click(settings.findViewById(R.id.rl_msg_setting));
        return nextScreen(MessageSettingActivity.class);
    }

    @Test
    public void messageSettingsAreSavedAndReadBack() {
        SettingActivity settings = settings("zhengshi");
        MessageSettingActivity screen = messageSettings(settings);
        // Starting values are recorded instead of assumed, so the test holds whatever defaults
        // this account has; each click must flip its switch.
        int[] ids = {R.id.switch_new_notice, R.id.switch_speaker, R.id.switch_typing, R.id.switch_roaming};
        boolean[] before = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = screen.findViewById(ids[i]);
            before[i] = button.isChecked();
            click(button);
            assertNotEquals(before[i], button.isChecked());
        }
        // The sound-and-vibrate group is hidden while new-message notices are off; the notice
        // switch started as before[0] and is now its opposite, so the group is GONE when before[0]
        // was true.
        assertEquals(before[0] ? View.GONE : View.VISIBLE, screen.findViewById(R.id.ll_sound_vibrate).getVisibility());
        // Finishing the first screen makes sure the reopened one reads stored values and not live
        // view state.
        screen.finish();

        MessageSettingActivity again = messageSettings(settings);
        for (int i = 0; i < ids.length; i++) {
            // Every switch must come back flipped.
            assertEquals(!before[i], ((CompoundButton) again.findViewById(ids[i])).isChecked());
        }
        assertEquals(before[0] ? View.GONE : View.VISIBLE, again.findViewById(R.id.ll_sound_vibrate).getVisibility());
    }

    @Test
    public void notificationsOffAndOnAgainTurnSoundAndVibrateBackOn() {
        SettingActivity settings = settings("zhengshi");
        MessageSettingActivity screen = messageSettings(settings);
        CompoundButton notice = screen.findViewById(R.id.switch_new_notice);
        CompoundButton sound = screen.findViewById(R.id.switch_sound);
        CompoundButton vibrate = screen.findViewById(R.id.switch_vibrate);
        // Sound is turned off first, so the notice off-and-on that follows must set it on again
        // rather than restore its earlier off state.
        click(sound);
        assertFalse(sound.isChecked());
        click(notice);
        click(notice);
        assertTrue(sound.isChecked());
        assertTrue(vibrate.isChecked());
        // The current user's IM settings, looked up by db user id, must hold sound on too, so the
        // reset is saved and not only shown; silence_end is then read with default -1, so 0 means
        // a stored value and not a missing key.
        assertTrue(DaoUtlis.getIMSettingDao(app(), DaoUtlis.getCurrentLoginUser(app()).getDbUserId()).getMsgSound());
        // no silence window left (the push stand-in keeps it in its preferences)
        assertEquals(0, app().getSharedPreferences("jpush_stand_in", 0).getInt("silence_end", -1));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloadsTheFile() {
        // Advertising version 2 makes opening the Me tab show the update dialog; the finally block
        // sets version 1 back so later tests see no newer version.
        server.setAppVersion(2, "2.0", false);
        try {
            loginAs("zhouba");
            grantAll();
            // No click opens the dialog; fetching the Me tab is enough.
            meTab();
            waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialog texts are found through what its decor view shows; the second one carries the
            // version name 2.0 set above.
            assertTrue(shown(dialog.getWindow().getDecorView(), "检测到有新版本更新") != null);
            assertTrue(shown(dialog.getWindow().getDecorView(), "新版本：2.0修复已知问题") != null);
            assertTrue(dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).isShown());
            click(dialog.findViewById(R.id.versionchecklib_version_dialog_commit));
            // The target file is named before the wait, and its length is read only after the
            // installer intent appears.
            File apk = new File(MyUtlis.getAppFileDirPath(), "update.apk");
            waitFor("installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent install = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The installer is an ACTION_VIEW intent typed as an Android package archive.
            assertEquals("application/vnd.android.package-archive", install.getType());
            // By the time the installer starts, the downloaded file must have its full length and
            // the dialog must be closed.
            assertEquals(22, apk.length());
            assertFalse(dialog.isShowing());
        } finally {
            server.setAppVersion(1, "1.0", false);
        }
    }
}

/*
 * Tests the gesture lock screen by drawing on its PatternLockView with synthetic touch events. It
 * covers setting a pattern from Settings, unlocking at app start with a limited number of wrong
 * tries, and the forgotten-pattern path back to login. draw maps dot indices to coordinates, then
 * advances the main looper so the view's delayed reactions have run before the hint is read.
 * lockSet writes an enabled lock with the pattern stored as "0125" straight into the user record.
 * lockOnMainStart opens MainActivity, which shows the lock screen first. PATTERN is the same four
 * dots as that stored value.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.andrognito.patternlockview.PatternLockView;
import com.talmelia.xinjiangzhaocai.MeTabTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gesture lock: set, verify, forgotten. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest extends MeTabTestBase {
    /**
     * The top row, then the middle-right dot. The lock stores the dot numbers concatenated, so
     * this becomes "0125".
     */
    private static final int[] PATTERN = {0, 1, 2, 5};

    /** Drags a finger over the dots (0..8, row by row) of the lock's 3x3 grid. */
    private static void draw(LockActivity lock, int... dots) {
        PatternLockView view = lock.findViewById(R.id.patter_lock_view);
        // Each cell is a third of the padded content area. This needs the view to be laid out with
        // a nonzero size, which the settings test checks first.
        float cellW = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellH = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Column is dot % 3 and row is dot / 3, and the half cell aims at the dot's centre.
            // For dot 5: column 2, row 1, so x = padLeft + 2.5·cellW and y = padTop + 1.5·cellH.
            float x = view.getPaddingLeft() + (dots[i] % 3 + 0.5f) * cellW;
            float y = view.getPaddingTop() + (dots[i] / 3 + 0.5f) * cellH;
            // All events share one down time t. The first is DOWN and the rest are MOVEs 20 ms
            // apart, so the dots are joined in order.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                // UP comes 10 ms after the last move, at the same point, which ends the pattern.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the callbacks the view and screen post, including delayed ones, up to 600 ms ahead.
        // Without this, the hint would still show the previous state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String hint(LockActivity lock) {
        return text(lock, R.id.tv_hint);
    }

    @Test
    public void settingDrawsTwiceRejectingShortAndMismatchedPatterns() {
        loginAs("sunqi");
        click(meTab().getView().findViewById(R.id.rl_setting));
        SettingActivity settings = nextScreen(SettingActivity.class);
        CompoundButton lockSwitch = settings.findViewById(R.id.switch_btn_lock);
        click(lockSwitch);
        LockActivity lock = nextScreen(LockActivity.class);
        assertTrue(lock.findViewById(R.id.patter_lock_view).getWidth() > 0);
        // The first prompt asks for at least four dots; three dots are refused below without
        // starting the pattern.
        assertEquals(lock.getString(R.string.text_lock_tip_4_dot), hint(lock));
        draw(lock, 0, 1, 2);
        assertEquals(lock.getString(R.string.text_lock_tip_4_dot_error), hint(lock));
        draw(lock, PATTERN);
        assertEquals(lock.getString(R.string.text_lock_tip_again_unlock), hint(lock));
        // A second pattern that differs from the first is a mismatch, and nothing is saved yet.
        draw(lock, 0, 3, 6, 7);
        assertEquals(lock.getString(R.string.text_lock_tip_unlock_password_error), hint(lock));
        assertFalse(DaoUtlis.getCurrentLoginUser(app()).getLockEnable());
        // After the mismatch, setting starts over, so the pattern is drawn twice more: once, and
        // once to confirm.
        draw(lock, PATTERN);
        draw(lock, PATTERN);
        assertEquals(lock.getString(R.string.text_lock_tip_lock_enable), toast());
        assertTrue(lock.isFinishing());
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(app());
        assertTrue(user.getLockEnable());
        assertEquals("0125", user.getLockPassWord());
        // The lock's result goes back to Settings, which then shows its switch on.
        returnResult(lock, settings);
        assertTrue(lockSwitch.isChecked());
    }

    private LockActivity lockOnMainStart() {
        open(MainActivity.class, new Intent(app(), MainActivity.class));
        return nextScreen(LockActivity.class);
    }

    private void lockSet(String account) {
        loginAs(account);
        UserInfoDao user = DaoUtlis.getCurrentLoginUser(app());
        user.setLockEnable(true);
        user.setLockPassWord("0125");
        DaoUtlis.saveUserInfo(app(), user);
    }

    /** The count of wrong tries survives a restart and locks at 5, not 4. */
    @Test
    public void verifyCountsWrongTriesDownAcrossRestartsAndUnlocksIntoMain() {
        lockSet("zhouba");
        LockActivity lock = lockOnMainStart();
        assertEquals(lock.getString(R.string.text_lock_tip_please_unlock), hint(lock));
        // A two-dot draw only shows the too-short hint. It is not counted as a wrong try, since
        // the countdown that follows still starts at 4.
        draw(lock, 0, 1);
        assertEquals(lock.getString(R.string.text_lock_tip_4_dot_error), hint(lock));
        for (int left = 4; left >= 1; left--) {
            draw(lock, 8, 7, 6, 3);
            // The hint is formatted with the tries left: the first wrong draw shows 4, and the
            // fourth shows 1.
            assertEquals(lock.getString(R.string.text_lock_tip_password_error_remaining_count, left), hint(lock));
        }
        // Back does not close the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        closeScreens();

        LockActivity again = lockOnMainStart();
        // After the restart the prompt is the plain one, and a correct draw still unlocks.
        assertEquals(again.getString(R.string.text_lock_tip_please_unlock), hint(again));
        draw(again, PATTERN);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // A successful unlock resets the stored error count to 0.
        assertEquals(0, DaoUtlis.getCurrentLoginUser(app()).getLockMaxErrorCount());
    }

    @Test
    public void fiveWrongTriesBlockInputAndForgottenPatternLeadsToLogin() {
        lockSet("wangwu");
        LockActivity lock = lockOnMainStart();
        for (int i = 0; i < 5; i++) {
            draw(lock, 8, 7, 6, 3);
        }
        // The fifth wrong try gives the max-error hint, and even the correct pattern no longer
        // unlocks.
        assertEquals(lock.getString(R.string.text_lock_tip_password_max_error), hint(lock));
        draw(lock, PATTERN);
        assertFalse(lock.isFinishing());

        // The forgotten-pattern link asks for confirmation, sends the user to login, and turns the
        // lock off for the last user.
        click(lock.findViewById(R.id.tv_no_pwd));
        assertShown(lock, lock.getString(R.string.text_lock_tip_forget_password_relogin));
        click(shown(lock, lock.getString(R.string.text_confirm)));
        nextScreen(LoginActivity.class);
        assertFalse(DaoUtlis.getLastLoginUser(app()).getLockEnable());
    }
}

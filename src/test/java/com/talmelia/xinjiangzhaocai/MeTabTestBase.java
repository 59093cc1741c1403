package com.talmelia.xinjiangzhaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.fragment.MeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the Me tab and the screens it leads to, and closes them after each test. */
public abstract class MeTabTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();


    /** Closes every screen opened so far, as when the app is ended. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
    }

    protected void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Main as it opens after login, and its Me tab. */
    protected MeFragment meTab() {
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        idle();
        View title = shown(main, main.getString(R.string.title_me));
        click((View) title.getParent().getParent());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return (MeFragment) fragment;
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The screen the app started last (as AppTestBase.next), closed after the test. */
    protected <T extends Activity> T nextScreen(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** A press and release on the view, as a finger gives it. */
    protected static void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** The shown view holding this text, or text that starts with it when prefix is set (AlertView lays its texts over the screen), or null. */
    protected static View find(View root, String text, boolean prefix) {
        if (root instanceof TextView && root.isShown()) {
            String shown = ((TextView) root).getText().toString();
            if (prefix ? shown.startsWith(text) : shown.equals(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text, prefix);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    protected static View shown(View root, String text) {
        return find(root, text, false);
    }

    protected static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    protected static void assertShown(Activity activity, String text) {
        if (shown(activity, text) == null) {
            fail("not shown: " + text);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

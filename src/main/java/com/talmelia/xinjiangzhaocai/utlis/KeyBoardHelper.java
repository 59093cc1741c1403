/*
 * Detects the soft keyboard by comparing the decor view's visible frame with the root view height
 * on each global layout pass, and reports only changes to one listener. The caller registers the
 * layout listener with onCreate and removes it with onDestory. keyBoardHeight holds the last
 * reported height, or 0 while closed, so repeated layout passes at the same height produce no
 * callbacks.
 */
package com.talmelia.xinjiangzhaocai.utlis;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible window height of an activity and reports when the soft keyboard opens
 * (with its height) and closes (with the height it had).
 */
public class KeyBoardHelper {

    public interface OnKeyBoardStatusChangeListener {
        void OnKeyBoardPop(int keyBoardheight);

        void OnKeyBoardClose(int oldKeyBoardheight);
    }

    private final Activity activity;
    private OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener;
    /**
     * Last height passed to OnKeyBoardPop, or 0 while closed; it lets onGlobalLayout skip repeats
     * and hand the closing callback the old height.
     */
    private int keyBoardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View decor = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decor.getWindowVisibleDisplayFrame(rect);
            int screenHeight = decor.getRootView().getHeight();
            // Height of the strip below the visible frame. Example: root 2000 px and visible
            // bottom 1200 give 800, which is above 2000/4 = 500, so it counts as a keyboard.
            int height = screenHeight - rect.bottom;
            // Less than a quarter of the screen is a navigation bar, not a keyboard.
            if (height > screenHeight / 4) {
                // A keyboard whose height changes while open is reported again as a pop with the
                // new height; an unchanged height is skipped.
                if (height != keyBoardHeight) {
                    keyBoardHeight = height;
                    if (onKeyBoardStatusChangeListener != null) {
                        onKeyBoardStatusChangeListener.OnKeyBoardPop(height);
                    }
                }
            } else if (keyBoardHeight != 0) {
                int old = keyBoardHeight;
                keyBoardHeight = 0;
                if (onKeyBoardStatusChangeListener != null) {
                    onKeyBoardStatusChangeListener.OnKeyBoardClose(old);
                }
            }
        }
    };

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Removes the same layoutListener instance that onCreate added; until this is called,
     * callbacks keep coming while the decor view lives.
     */
    public void onDestory() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        this.onKeyBoardStatusChangeListener = listener;
    }
}

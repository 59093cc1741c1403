/*
 * Intercepts every touch to follow a rightward drag that starts within 20 dp of the left edge. The
 * whole window moves with the finger, and the activity closes when the finger is lifted past a
 * third of the width. Once a drag is recognised, the children get one ACTION_CANCEL and no further
 * events from that gesture, so a list or button under the finger stops reacting.
 */
package com.talmelia.xinjiangzhaocai.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Activity that closes when the user swipes right from the left edge. setSwipeBackEnable turns
 * the gesture off and on (on by default).
 */
public abstract class MyBaseSwipeBackActivity extends MyBaseActivity {

    private boolean swipeBackEnable = true;
    /**
     * True while the current gesture began in the edge strip with the gesture enabled.
     */
    private boolean tracking;
    /**
     * True once the gesture has passed the 10 dp threshold; from then on its events are consumed
     * here.
     */
    private boolean dragging;
    private float downX;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: at density 3 the edge strip is 60 px wide.
                tracking = swipeBackEnable && ev.getX() <= 20 * getResources().getDisplayMetrics().density;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                float dx = ev.getX() - downX;
                // Needs more than 10 dp to the right and more horizontal than vertical travel, so
                // a vertical scroll that starts at the edge stays with the children.
                if (!dragging && dx > 10 * getResources().getDisplayMetrics().density
                        && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // A finger moving left of the down point is clamped to zero, so the window
                    // never slides past its left edge.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    tracking = false;
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getX() - downX > content.getWidth() / 3f) {
                        back(false);
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                // A gesture that never became a drag passes through unchanged.
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

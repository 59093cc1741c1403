/*
 * Checks the three ways of leaving the camera screen. Each case builds a fresh screen, acts on one
 * of its overlay buttons, found by its label, and reads the result the screen set through its
 * Robolectric shadow. A tap must give type 1 and a non-empty image file. A hold must give type 2
 * with non-empty video and image files. Closing must give a cancel with no data.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.AppTestBase;
import com.talmelia.xinjiangzhaocai.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The camera screen hands back a photo, or a video with its first frame, or nothing. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends AppTestBase {

    /**
     * Looks only at the direct children of the camera view and returns the first TextView whose
     * text is equal; a changed label fails with the label named.
     */
    private static View button(CameraActivity camera, String text) {
        ViewGroup view = camera.findViewById(R.id.jcameraview);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView && text.equals(((TextView) view.getChildAt(i)).getText().toString())) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Any value of how other than tap or hold presses the close button. A new activity is built on
     * each call, so no state from one case reaches the next.
     */
    private static ShadowActivity take(String how) {
        // as the chat's camera item starts it: photos and videos
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("cameraType", 259)).setup().get();
        View shutter = button(camera, "拍摄");
        if ("tap".equals(how)) {
            shutter.performClick();
        } else if ("hold".equals(how)) {
            shutter.performLongClick();
            // performLongClick starts the hold, and this up event ends it, as lifting the finger
            // does.
            shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        } else {
            button(camera, "✕").performClick();
        }
        // Every path must finish the screen; only after that is its result read from the shadow.
        assertTrue(camera.isFinishing());
        return shadowOf(camera);
    }

    @Test
    public void tapTakesAPhotoHoldRecordsAVideoAndCloseGivesNothing() {
        ShadowActivity photo = take("tap");
        assertEquals(Activity.RESULT_OK, photo.getResultCode());
        // getIntExtra falls back to 0 when type is missing, so a result with no type fails here.
        assertEquals(1, photo.getResultIntent().getIntExtra("type", 0));
        assertTrue(new File(photo.getResultIntent().getStringExtra("path_image")).length() > 0);

        ShadowActivity video = take("hold");
        assertEquals(Activity.RESULT_OK, video.getResultCode());
        assertEquals(2, video.getResultIntent().getIntExtra("type", 0));
        assertTrue(new File(video.getResultIntent().getStringExtra("path_video")).length() > 0);
        assertTrue(new File(video.getResultIntent().getStringExtra("path_image")).length() > 0);

        ShadowActivity closed = take("close");
        assertEquals(Activity.RESULT_CANCELED, closed.getResultCode());
        assertNull(closed.getResultIntent());
    }
}

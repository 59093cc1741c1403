/*
 * Checks that VideoActivity, started the way a video message tap starts it, plays a local file in
 * its NiceVideoPlayer. It also checks that a Home key broadcast followed by stop pauses the player
 * and holds its position, that coming back resumes it, and that leaving any other way sets the
 * player idle. The 60 s duration comes from ShadowMediaMetadataRetriever rather than the file's
 * bytes, and playback time passes only as the main looper is idled.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.talmelia.xinjiangzhaocai.AppTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The video screen plays a local file; Home pauses it and coming back goes on. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest extends AppTestBase {

    @Test
    public void playsTheFilePausesOnHomeAndGoesOnAfter() throws Exception {
        File clip = new File(app().getExternalFilesDir(null), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // the device's decoder knows a 60 s clip
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");

        // as a tap on a video message starts it
        VideoActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), clip.getAbsolutePath(), null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        NiceVideoPlayer player = controller.get().findViewById(R.id.viedeoView);
        // Advancing the main looper's clock by 3 s is what moves the position to at least 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.isPlaying());
        assertEquals(clip.getAbsolutePath(), player.getUrl());
        assertEquals(60000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 3000);

        // Android sends this broadcast with reason "homekey" when Home is pressed; idle() delivers
        // it before the stop, so the activity sees the stop as caused by Home.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        controller.pause().stop();
        assertTrue(player.isPaused());
        long at = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An unchanged position after 2 more seconds shows the player is really paused, not just
        // flagged.
        assertEquals(at, player.getCurrentPosition());

        controller.restart().start().resume();
        assertTrue(player.isPlaying());

        // leaving for another screen (not Home) lets the player go
        controller.pause().stop();
        // This stop had no Home broadcast before it, so the player goes idle instead of pausing.
        assertTrue(player.isIdle());
    }
}

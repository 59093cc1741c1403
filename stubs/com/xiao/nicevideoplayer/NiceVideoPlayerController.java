/* Stand-in for NiceVideoPlayerController: the view over the player that the player tells of its
 * state (onPlayStateChanged), mode (onPlayModeChanged), resets, and asks to show progress. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /** One of NiceVideoPlayer.STATE_*. */
    protected abstract void onPlayStateChanged(int playState);

    /** One of NiceVideoPlayer.MODE_*. */
    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the look before playing (the player was released). */
    protected abstract void reset();

    /** Called about twice a second while playing; getCurrentPosition()/getDuration() tell where. */
    protected void updateProgress() {
    }
}

/* Stand-in for NiceVideoPlayerManager: the one player that plays now, for the host's lifecycle. */
package com.xiao.nicevideoplayer;

public final class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    public void suspendNiceVideoPlayer() {
        if (current != null && current.isPlaying()) current.pause();
    }

    public void resumeNiceVideoPlayer() {
        if (current != null && current.isPaused()) current.restart();
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = current;
        current = null;
        if (player != null) player.release();
    }

    void forget(NiceVideoPlayer player) {
        if (current == player) current = null;
    }

    /** Leaves full screen; false when the player was not full screen (the host handles back). */
    public boolean onBackPressd() {
        return current != null && current.isFullScreen() && current.exitFullScreen();
    }
}

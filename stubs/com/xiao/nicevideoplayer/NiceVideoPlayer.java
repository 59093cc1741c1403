/* Plain stand-in for NiceVideoPlayer (the video renderer): keeps the URL, a play clock and the play
 * state, and tells its controller of every state and mode change; it decodes and draws no video.
 * The duration is read with MediaMetadataRetriever where the platform can; playback resumes from the
 * position NiceUtil saved for the URL. */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    private final FrameLayout container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            if (duration > 0 && getCurrentPosition() >= duration) {
                positionBase = duration;
                setState(STATE_COMPLETED);
                return;
            }
            if (controller != null) controller.updateProgress();
            handler.postDelayed(this, 500);
        }
    };
    private NiceVideoPlayerController controller;
    private String url;
    private int playerType = TYPE_NATIVE;
    private int state = STATE_IDLE;
    private int mode = MODE_NORMAL;
    private long duration;
    private long positionBase;
    private long playingSince;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) container.removeView(this.controller);
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (state != STATE_IDLE) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        setState(STATE_PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) return;
                if (!openable(url)) {
                    setState(STATE_ERROR);
                    return;
                }
                duration = readDuration(url);
                setState(STATE_PREPARED);
                positionBase = NiceUtil.getSavedPlayPosition(getContext(), url);
                if (duration > 0 && positionBase >= duration) positionBase = 0;
                play();
            }
        });
    }

    /** Continues after pause, or plays again from the start after completion or an error. */
    public void restart() {
        if (state == STATE_PAUSED) {
            play();
        } else if (state == STATE_COMPLETED) {
            positionBase = 0;
            play();
        } else if (state == STATE_ERROR || state == STATE_IDLE) {
            state = STATE_IDLE;
            start();
        }
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        positionBase = getCurrentPosition();
        setState(STATE_PAUSED);
    }

    public void seekTo(long pos) {
        positionBase = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        playingSince = SystemClock.elapsedRealtime();
    }

    public void release() {
        if (url != null && state != STATE_IDLE) {
            NiceUtil.savePlayPosition(getContext(), url, isCompleted() ? 0 : getCurrentPosition());
        }
        if (isFullScreen()) exitFullScreen();
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        positionBase = 0;
        if (controller != null) controller.reset();
        NiceVideoPlayerManager.instance().forget(this);
    }

    private void play() {
        playingSince = SystemClock.elapsedRealtime();
        setState(STATE_PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 500);
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) controller.onPlayStateChanged(newState);
    }

    /** A web address, or a file that exists. */
    private static boolean openable(String url) {
        if (url == null || url.isEmpty()) return false;
        return url.contains("://") && !url.startsWith("file://") || new java.io.File(url.replaceFirst("^file://", "")).isFile();
    }

    private static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url.replaceFirst("^file://", ""));
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null ? Long.parseLong(ms) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        long pos = state == STATE_PLAYING ? positionBase + SystemClock.elapsedRealtime() - playingSince : positionBase;
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    /** Moves the picture over the whole activity. */
    public void enterFullScreen() {
        Activity activity = activity();
        if (isFullScreen() || activity == null) return;
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mode = MODE_FULL_SCREEN;
        if (controller != null) controller.onPlayModeChanged(mode);
    }

    public boolean exitFullScreen() {
        if (!isFullScreen()) return false;
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mode = MODE_NORMAL;
        if (controller != null) controller.onPlayModeChanged(mode);
        return true;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }
}

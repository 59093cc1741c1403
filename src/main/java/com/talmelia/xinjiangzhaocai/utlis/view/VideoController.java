/*
 * Builds a player overlay in code and keeps it in step with the attached player. The player
 * reports state changes to onPlayStateChanged, which switches the cover, spinner and centre text
 * and then refreshes progress through updateProgress. The seek bar and a tap on the overlay drive
 * the player back through mNiceVideoPlayer. The tap, seek and progress paths leave the player
 * alone while none is attached.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

import java.util.Locale;

/**
 * Controls over the video player: a cover picture until the video plays, a spinner while it
 * loads, a play button when it is paused or done, and a seek bar with the time. A tap pauses or
 * plays.
 */
public class VideoController extends NiceVideoPlayerController implements View.OnClickListener {

    private final ImageView image;
    private final ProgressBar loading;
    private final TextView center;
    private final SeekBar seekBar;
    private final TextView time;

    /**
     * Children are added back to front, so the cover lies under the spinner and the centre text,
     * and the bottom bar is drawn over the cover's lower edge.
     */
    public VideoController(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.BLACK);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        center = new TextView(context);
        center.setTextColor(Color.WHITE);
        center.setTextSize(40);
        center.setText("\u25B6");
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x80000000);
        seekBar = new SeekBar(context);
        // A weight of 1 with zero width lets the seek bar take all the width that the time label
        // leaves.
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        time.setTextSize(12);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        time.setPadding(padding, padding, padding, padding);
        bottom.addView(time);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, because updateProgress sets the bar on every refresh and
                // seeking on those would jump to a rounded-down copy of the position. Progress
                // runs from 0 to 100, so 25 of a 200000 ms video seeks to 50000 ms.
                if (fromUser && mNiceVideoPlayer != null) {
                    mNiceVideoPlayer.seekTo(mNiceVideoPlayer.getDuration() * progress / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setOnClickListener(this);
    }

    /** The cover picture while the video is not playing. */
    public void setImage(int drawableRes) {
        image.setImageResource(drawableRes);
    }

    /** Uses a frame of the video at videoPath as the cover picture. */
    public void setImagePath(String videoPath) {
        try {
            // frame(0) asks for the frame at time zero as the cover.
            Glide.with(getContext()).load(videoPath).apply(new RequestOptions().frame(0)).into(image);
        } catch (IllegalArgumentException e) {
            // the activity is already destroyed
        }
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        // A playing video pauses and an idle one starts. Any other state, such as paused,
        // completed or error, goes through restart().
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else if (mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // The spinner shows only while preparing, and the cover hides only while playing or
        // paused. The centre text shows when paused, completed, in error or idle, and it switches
        // to the error text at a smaller size.
        loading.setVisibility(playState == NiceVideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
        image.setVisibility(playState == NiceVideoPlayer.STATE_PLAYING || playState == NiceVideoPlayer.STATE_PAUSED ? GONE : VISIBLE);
        center.setVisibility(playState == NiceVideoPlayer.STATE_PAUSED || playState == NiceVideoPlayer.STATE_COMPLETED
                || playState == NiceVideoPlayer.STATE_ERROR || playState == NiceVideoPlayer.STATE_IDLE ? VISIBLE : GONE);
        center.setText(playState == NiceVideoPlayer.STATE_ERROR ? "播放失败" : "\u25B6");
        center.setTextSize(playState == NiceVideoPlayer.STATE_ERROR ? 16 : 40);
        // updateProgress leaves the bar alone once playback is completed, so the bar is filled
        // here.
        if (playState == NiceVideoPlayer.STATE_COMPLETED) {
            seekBar.setProgress(100);
        }
        updateProgress();
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void reset() {
        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
        // Zeroed after onPlayStateChanged, because its updateProgress call could set the bar from
        // the old position.
        seekBar.setProgress(0);
    }

    @Override
    protected void updateProgress() {
        if (mNiceVideoPlayer == null) {
            time.setText(format(0) + " / " + format(0));
            return;
        }
        long duration = mNiceVideoPlayer.getDuration();
        long position = mNiceVideoPlayer.getCurrentPosition();
        // The duration check avoids dividing by zero before the length is known. Example: 90500 ms
        // of 200000 ms gives progress 45 and the text 01:30 / 03:20.
        if (duration > 0 && !mNiceVideoPlayer.isCompleted()) {
            seekBar.setProgress((int) (position * 100 / duration));
        }
        time.setText(format(position) + " / " + format(duration));
    }

    private static String format(long ms) {
        // Minutes do not wrap into hours: 3725000 ms gives 62:05.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

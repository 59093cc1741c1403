/* Plain stand-in for JCameraView (the camera device): a dark preview area with a capture button.
 * A tap takes a "photo" (a drawn Bitmap), holding records until release and writes a small file into
 * the save path; both are handed to the JCameraListener. */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    private final TextView tip;
    private final TextView captureButton;
    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private boolean previewing = true;
    private long recordStart;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0x20, 0x24, 0x2a));
        float dp = getResources().getDisplayMetrics().density;

        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ((LayoutParams) tip.getLayoutParams()).bottomMargin = (int) (130 * dp);

        captureButton = new TextView(context);
        captureButton.setGravity(Gravity.CENTER);
        captureButton.setText("拍摄");
        captureButton.setTextColor(Color.BLACK);
        setButtonColor(Color.WHITE);
        LayoutParams lp = new LayoutParams((int) (72 * dp), (int) (72 * dp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (40 * dp);
        addView(captureButton, lp);
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewing && features != BUTTON_STATE_ONLY_RECORDER) capture();
            }
        });
        captureButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!previewing || features == BUTTON_STATE_ONLY_CAPTURE) return false;
                recordStart = System.currentTimeMillis();
                setButtonColor(Color.RED);
                captureButton.setText("录制中");
                return true;
            }
        });
        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (recordStart > 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    stopRecord();
                    return true;
                }
                return false;
            }
        });

        addView(sideButton("✕", Gravity.START, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) leftClickListener.onClick();
            }
        }));
        addView(sideButton("⋯", Gravity.END, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) rightClickListener.onClick();
            }
        }));
    }

    private TextView sideButton(String text, int side, OnClickListener click) {
        float dp = getResources().getDisplayMetrics().density;
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(24);
        b.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams((int) (56 * dp), (int) (56 * dp), Gravity.BOTTOM | side);
        lp.bottomMargin = (int) (48 * dp);
        lp.leftMargin = lp.rightMargin = (int) (40 * dp);
        b.setLayoutParams(lp);
        b.setOnClickListener(click);
        return b;
    }

    private void setButtonColor(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        captureButton.setBackground(oval);
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /** BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    /** Bit rate of recordings; this stand-in records no real video. */
    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    public void onResume() {
        // Only sets a flag; the real view opens the camera and starts its preview here.
        previewing = true;
    }

    public void onPause() {
        // Only blocks taps and drops a running recording; the real view stops the camera preview
        // here.
        previewing = false;
        if (recordStart > 0) {
            recordStart = 0;
            resetButton();
        }
    }

    private void resetButton() {
        setButtonColor(Color.WHITE);
        captureButton.setText("拍摄");
    }

    /** The picture the stand-in camera "sees": a plain frame stamped with the time. */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0x46, 0x6e, 0x8c));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()), 240, 320, paint);
        return bitmap;
    }

    private void capture() {
        // Hands the frame over at once; the real view first shows the picture with confirm and
        // cancel buttons and calls captureSuccess on confirm.
        if (jCameraListener != null) jCameraListener.captureSuccess(frame());
    }

    private void stopRecord() {
        // A hold of any length is saved; the real view drops recordings shorter than its minimum
        // time.
        long duration = System.currentTimeMillis() - recordStart;
        recordStart = 0;
        resetButton();
        File dir = new File(saveVideoPath != null ? saveVideoPath : getContext().getCacheDir().getPath());
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
            try (OutputStream out = new FileOutputStream(file)) {
                // Writes a short text note under an .mp4 name, not video data; the real view
                // records from the camera through MediaRecorder.
                out.write(("JCameraView stand-in recording, " + duration + " ms\n").getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // errorListener hears only of this file failure here; the real view calls it when the
            // camera cannot be opened.
            if (errorListener != null) errorListener.onError();
            return;
        }
        if (jCameraListener != null) jCameraListener.recordSuccess(file.getAbsolutePath(), frame());
    }
}

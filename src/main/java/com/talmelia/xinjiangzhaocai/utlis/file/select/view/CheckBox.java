/*
 * Draws a round check box whose size follows the view's width and height, and implements
 * Checkable. setChecked repaints only when the state actually changes. The two-argument form also
 * runs a short scale-up from 70% to full size over 150 ms. onDraw builds the ring, the disc and
 * the tick from the smaller side, so the box stays round in a non-square view.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.talmelia.xinjiangzhaocai.R;

/**
 * Round check box of the file rows: a grey ring when unchecked, a blue disc with a white tick when
 * checked. setChecked(checked, true) pops the box while it changes.
 */
public class CheckBox extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (animate) {
            // The pop runs whenever animate is true, even when the state did not change.
            setScaleX(0.7f);
            setScaleY(0.7f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping invalidate on an unchanged state avoids redraws when list rows rebind.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The stroke is one twelfth of the smaller side, at least 2 px. Example: for a 48 px view,
        // stroke 4 and r = 24 - 4 = 20. For an 18 px view, 1.5 is raised to 2.
        float stroke = Math.max(2f, Math.min(w, h) / 12f);
        float r = Math.min(w, h) / 2f - stroke;
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_logo));
            // A stroked ring of radius r reaches out to r + stroke/2, so the filled disc uses that
            // radius. Both states then have the same outer edge: 22 px in the 48 px example.
            canvas.drawCircle(w / 2f, h / 2f, r + stroke / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            tick.reset();
            // The tick points scale with r. For r = 20 centred at (24,24), the path runs (14,24)
            // to (22,32) to (35,17).
            tick.moveTo(w / 2f - r * 0.5f, h / 2f);
            tick.lineTo(w / 2f - r * 0.1f, h / 2f + r * 0.4f);
            tick.lineTo(w / 2f + r * 0.55f, h / 2f - r * 0.35f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.gray_8f));
            canvas.drawCircle(w / 2f, h / 2f, r, paint);
        }
    }
}

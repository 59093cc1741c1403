// Stand-in for com.andrognito PatternLockView: a dotCount x dotCount grid drawn on a View; a finger drag
// (or setPattern from code) selects dots and the listeners get onStarted/onProgress/onComplete.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /**
     * Only CORRECT and WRONG exist here, while the library's PatternViewMode also has AUTO_DRAW
     * (1).
     */
    public static class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int WRONG = 2;
    }

    /**
     * Only the height-bias constant exists here, while the library also defines the square and
     * width-bias ratios.
     */
    public static class AspectRatio {
        public static final int ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    public static class Dot {
        private final int row;
        private final int column;

        /**
         * Dots come from a public constructor with no range check, while the library hands them
         * out through Dot.of, which rejects a row or column outside the grid.
         */
        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int dotNormalSize;
    private int dotSelectedSize;
    private int pathWidth;
    private boolean aspectRatioEnabled;
    private int aspectRatio;
    private int viewMode = PatternViewMode.CORRECT;
    private int normalStateColor = Color.LTGRAY;
    private int correctStateColor = Color.DKGRAY;
    private int wrongStateColor = Color.RED;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    private boolean drawing;
    private float touchX = -1, touchY = -1;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = (int) (10 * density);
        dotSelectedSize = (int) (24 * density);
        pathWidth = (int) (3 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // ---- settings ----

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        clearPattern();
        requestLayout();
    }

    public void setDotNormalSize(int dotNormalSize) {
        this.dotNormalSize = dotNormalSize;
        invalidate();
    }

    public void setDotSelectedSize(int dotSelectedSize) {
        this.dotSelectedSize = dotSelectedSize;
        invalidate();
    }

    public void setPathWidth(int pathWidth) {
        this.pathWidth = pathWidth;
        invalidate();
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setViewMode(int patternViewMode) {
        viewMode = patternViewMode;
        invalidate();
    }

    /** Dots are drawn at once; kept for callers. */
    public void setDotAnimationDuration(int dotAnimationDuration) {
    }

    /** The path is drawn at once; kept for callers. */
    public void setPathEndAnimationDuration(int pathEndAnimationDuration) {
    }

    public void setCorrectStateColor(int correctStateColor) {
        this.correctStateColor = correctStateColor;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    // ---- pattern ----

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    /** Enters a pattern from code, as a drawn one: the listeners get it like a finished drag. */
    public void setPattern(int patternViewMode, List<Dot> dots) {
        pattern.clear();
        viewMode = patternViewMode;
        // The library's setPattern only stores and shows the dots. This stub also fires onStarted,
        // an onProgress for each added dot and onComplete, and adds the dots that lie between two
        // given ones.
        for (PatternLockViewListener l : listeners) l.onStarted();
        for (Dot dot : dots) {
            addDot(dot);
        }
        invalidate();
        for (PatternLockViewListener l : listeners) l.onComplete(new ArrayList<>(pattern));
    }

    private void addDot(Dot dot) {
        if (!pattern.isEmpty()) {
            // dots lying exactly on the line from the last dot are passed through and selected too
            Dot last = pattern.get(pattern.size() - 1);
            int dr = dot.row - last.row, dc = dot.column - last.column;
            int steps = gcd(Math.abs(dr), Math.abs(dc));
            for (int k = 1; k < steps; k++) {
                Dot middle = new Dot(last.row + dr / steps * k, last.column + dc / steps * k);
                if (!pattern.contains(middle)) pattern.add(middle);
            }
        }
        if (pattern.contains(dot)) return;
        pattern.add(dot);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        for (PatternLockViewListener l : listeners) l.onProgress(new ArrayList<>(pattern));
    }

    private static int gcd(int a, int b) {
        return b == 0 ? Math.max(a, 1) : gcd(b, a % b);
    }

    // ---- geometry ----

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    private Dot hitDot(float x, float y) {
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) return null;
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        float dx = x - getCenterXForColumn(column), dy = y - getCenterYForRow(row);
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stored aspectRatio is never read, so every enabled ratio gives a square here, while
        // the library sizes the view by the chosen ratio.
        if (!aspectRatioEnabled) return;
        // a square grid that fits the space given
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int stateColor = viewMode == PatternViewMode.WRONG ? wrongStateColor : correctStateColor;
        boolean showSelection = !inStealthMode || viewMode == PatternViewMode.WRONG;
        if (showSelection && !pattern.isEmpty()) {
            pathPaint.setColor(stateColor);
            pathPaint.setStrokeWidth(pathWidth);
            for (int i = 1; i < pattern.size(); i++) {
                Dot a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(getCenterXForColumn(a.column), getCenterYForRow(a.row),
                        getCenterXForColumn(b.column), getCenterYForRow(b.row), pathPaint);
            }
            if (drawing && touchX >= 0) {
                Dot last = pattern.get(pattern.size() - 1);
                canvas.drawLine(getCenterXForColumn(last.column), getCenterYForRow(last.row), touchX, touchY, pathPaint);
            }
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = showSelection && pattern.contains(new Dot(row, column));
                dotPaint.setColor(selected ? stateColor : normalStateColor);
                canvas.drawCircle(getCenterXForColumn(column), getCenterYForRow(row),
                        (selected ? dotSelectedSize : dotNormalSize) / 2f, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                for (PatternLockViewListener l : listeners) l.onStarted();
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        Dot dot = hitDot(event.getHistoricalX(i), event.getHistoricalY(i));
                        if (dot != null) addDot(dot);
                    }
                    trackTouch(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    trackTouch(event);
                    drawing = false;
                    invalidate();
                    if (!pattern.isEmpty()) {
                        for (PatternLockViewListener l : listeners) l.onComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    clearPattern();
                }
                return true;
            default:
                return true;
        }
    }

    private void trackTouch(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        Dot dot = hitDot(touchX, touchY);
        if (dot != null) addDot(dot);
        invalidate();
    }
}

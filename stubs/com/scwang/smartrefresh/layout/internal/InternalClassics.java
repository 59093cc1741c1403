// Stand-in for SmartRefreshLayout 1.x internal.InternalClassics: the arrow + title (+ time line) row of the classic header/footer.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout {
    protected TextView mArrowView;
    protected TextView mTitleText;
    protected LinearLayout mCenterLayout;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        mArrowView = new TextView(context);
        mArrowView.setTextColor(Color.GRAY);
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.DKGRAY);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mCenterLayout.addView(mTitleText);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(12);
        addView(mCenterLayout, lp);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public View getView() {
        return this;
    }

    public int onFinish(RefreshLayout layout, boolean success) {
        mArrowView.setVisibility(GONE);
        return mFinishDuration;
    }

    /** Shows the arrow pointing down (true) or up (false); null hides it. */
    protected void showArrow(Boolean down) {
        mArrowView.setVisibility(down == null ? GONE : VISIBLE);
        if (down != null) {
            mArrowView.setText(down ? "\u2193" : "\u2191");
        }
    }

    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return (T) this;
    }

    public T setDrawableArrowSize(float dp) {
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        return (T) this;
    }

    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }
}

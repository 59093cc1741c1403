/*
 * Draws sticky section headers for a list whose rows carry a tag. getItemOffsets reserves a
 * title-high gap above each row that starts a new tag group, onDraw paints the header into that
 * gap beneath the rows, and onDrawOver paints the current group's header over the top edge,
 * pushing it up when the next group arrives. Every step reads tags live from the shared list
 * through getTag, so the list must match the adapter's order and size.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;

import java.util.List;

/**
 * Draws the index letter of a contact list as a title bar above the first row of each letter,
 * and keeps the current letter's bar pinned to the top while scrolling.
 */
public class MySuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read on every layout and draw pass, so replacing it through setmDatas or changing its
     * contents takes effect on the next pass.
     */
    private List<ContactBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for each text measurement, so drawing a header allocates nothing.
     */
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;
    private int mColorTitleBg = 0xFFEEEEEE;
    private int mColorTitleFont = 0xFF666666;

    public MySuspensionDecoration(Context context, List<ContactBean> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are converted once from dp, and the text size from sp: at density 2 the bar is 60
        // px high and the text starts 32 px in.
        mTitleHeight = (int) (30 * density);
        mPaddingLeft = (int) (16 * density);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public MySuspensionDecoration setmDatas(List<ContactBean> datas) {
        mDatas = datas;
        return this;
    }

    public MySuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public MySuspensionDecoration setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    /**
     * A null result means no header: no list, a position out of range, or a row that does not show
     * a suspension tag.
     */
    private String getTag(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        ContactBean bean = mDatas.get(position);
        return bean.isShowSuspension() ? bean.getSuspensionTag() : null;
    }

    /**
     * A row starts a group when it has a tag that differs from the row above. Tags A, A, B give
     * starts at 0 and 2, and a tagged row below a tagless row also starts one.
     */
    private boolean isGroupStart(int position) {
        String tag = getTag(position);
        return !TextUtils.isEmpty(tag) && (position == 0 || !tag.equals(getTag(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupStart(position)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        String tag = getTag(position);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Example: with a 60 px bar and no top padding, if the first visible row's bottom is at 40
        // and the next row has another tag, the bar is drawn from -20 to 40 and slides off as the
        // new group's header comes up.
        int top = parent.getPaddingTop();
        // The next group's title pushes the pinned one up.
        String next = getTag(position + 1);
        if (next != null && !next.equals(tag) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        // One Paint serves both the fill and the text, so its colour must be set again before each
        // draw call.
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits at top plus half of the bar height plus the text height, so a 60 px
        // bar with 20 px text gets its baseline at top + 40, which centres the glyphs.
        c.drawText(tag, left + mPaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}

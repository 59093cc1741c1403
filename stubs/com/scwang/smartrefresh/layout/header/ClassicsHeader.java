// Stand-in for SmartRefreshLayout 1.x header.ClassicsHeader: arrow, state title and "last update" line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    protected String mTextPulling = "下拉可以刷新";
    protected String mTextRelease = "释放立即刷新";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextFinish = "刷新完成";
    protected String mTextFailed = "刷新失败";
    protected DateFormat mLastUpdateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.getDefault());
    protected TextView mLastUpdateText;
    protected Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(Color.GRAY);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLastUpdateText.setVisibility(GONE);
        mCenterLayout.addView(mLastUpdateText);
        mTitleText.setText(mTextPulling);
        showArrow(true);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText(mLastUpdateFormat.format(time));
        mLastUpdateText.setVisibility(VISIBLE);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float size) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                showArrow(true);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                showArrow(false);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                showArrow(null);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        if (success) {
            setLastUpdateTime(new Date());
        }
        return super.onFinish(layout, success);
    }
}

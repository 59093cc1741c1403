/*
 * Pull-to-refresh header that sets its own release text and sizes and picks the last-update time
 * format by whether the time is today.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.blankj.utilcode.util.TimeUtils;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyClassicsHeader extends ClassicsHeader {
    public MyClassicsHeader(Context context) {
        super(context);
        init();
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Public and called from each constructor; mTextRelease is written straight to the inherited
     * field.
     */
    public void init(){
        mTextRelease="松开立即刷新";
        setTextSizeTitle(14);
        setTextSizeTime(12);
        setDrawableArrowSize(18);
    }

    @Override
    public ClassicsHeader setLastUpdateTime(Date time) {
        boolean whetherToday = TimeUtils.isToday(time);
        mLastUpdateFormat = new SimpleDateFormat(whetherToday ? "上次更新 今天 HH:mm" : "上次更新 M-d HH:mm", Locale.getDefault());
        return super.setLastUpdateTime(time);
    }
}

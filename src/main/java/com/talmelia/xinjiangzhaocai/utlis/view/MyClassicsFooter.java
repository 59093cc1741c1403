/*
 * Refresh-layout footer that applies the same fixed title size, arrow size and finish duration in
 * every constructor.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MyClassicsFooter extends ClassicsFooter {
    public MyClassicsFooter(Context context) {
        super(context);
        init();
    }

    public MyClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super in each constructor so these values replace the ones the superclass set up;
     * a finish duration of 0 means no delay is configured after loading ends.
     */
    private void init(){
        setTextSizeTitle(14);
        setDrawableArrowSize(18);
        setFinishDuration(0);
    }
}

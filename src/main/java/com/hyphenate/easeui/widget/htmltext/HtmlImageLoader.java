package com.hyphenate.easeui.widget.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * html 行中图片异步加载器
 */
public interface HtmlImageLoader {

    /**
     * 加载失败默认图片
     * @return
     */
    Drawable getErrorDrawable();

    /**
     * 加载中默认图片
     * @return
     */
    Drawable getDefaultDrawable();

    /**
     * 最大宽度(像素)
     * @return
     */
    int getMaxWidth();

    /**
     * 是否自动适应宽度(当GifImage宽度大于屏幕宽度时,是否等比例缩小至屏幕宽度 )
     * @return
     */
    boolean fitWidth();

    /**
     * @param address       图片地址
     * @param callback      回调接口
     */
    void loadImage(String address, Callback callback);


    /**
     * 异步加载回调
     */
    interface Callback {
        /**
         * 图片加载完毕
         * @param bitmap
         */
        void onLoadComplete(Bitmap bitmap);

        /**
         * 图片加载失败
         */
        void onLoadFailed();
    }
}

package com.hyphenate.easeui.widget.htmltext;

import android.content.Context;

import java.util.List;

/**
 * html 行中标签点击回调
 */
public interface OnTagClickListener {

    /**
     * 图片被点击回调
     * @param context
     * @param imageList 当前文本段落所有图片列表
     * @param position
     */
    void onImageClick(Context context, List<String> imageList, int position);

    /**
     * 链接被点击回调
     * @param context
     * @param url
     */
    void onLinkClick(Context context, String url);

}

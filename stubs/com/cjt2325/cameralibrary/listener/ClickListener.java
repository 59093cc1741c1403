/* Stand-in for JCameraView's ClickListener (its left/right buttons). */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}

/* Stand-in for EaseUI (com.hyphenate.easeui.widget): the chat screen's title bar (back, title, details). */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {
    private final View leftLayout;
    private final View rightLayout;
    private final TextView titleView;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        // No custom XML attributes are read here, while EaseUI's title bar takes its title, icons
        // and background from them.
        setBackgroundResource(R.color.ease_title_bg);
        leftLayout = findViewById(R.id.ease_title_left);
        rightLayout = findViewById(R.id.ease_title_right);
        titleView = (TextView) findViewById(R.id.ease_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }
}

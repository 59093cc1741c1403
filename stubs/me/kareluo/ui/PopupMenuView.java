/* Stand-in for kareluo's PopupMenuView: a dark popup of text items above (or below) the anchor;
 * a click goes to the listener, and the popup closes when it returns true. */
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

public class PopupMenuView extends PopupWindow {
    private final OptionMenuView menuView;
    private OptionMenuView.OnOptionMenuClickListener listener;

    public PopupMenuView(Context context) {
        super(context);
        menuView = new OptionMenuView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xdd, 0x22, 0x22, 0x22));
        bg.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        menuView.setBackground(bg);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new GradientDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        menuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                if (listener != null && listener.onOptionMenuClick(position, menu)) dismiss();
                return true;
            }
        });
    }

    public void setMenuItems(List<OptionMenu> menus) {
        menuView.setOptionMenus(menus);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu centred over the anchor, below it when there is no room above. */
    public void show(View anchor) {
        if (menuView.getOptionMenus().isEmpty()) return;
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = menuView.getMeasuredWidth();
        int h = menuView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int x = Math.max(0, loc[0] + (anchor.getWidth() - w) / 2);
        int y = loc[1] - h >= 0 ? loc[1] - h : loc[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }
}

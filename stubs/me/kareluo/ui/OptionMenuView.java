/* Stand-in for kareluo's OptionMenuView: a row of text menu items; a click reports position and item. */
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuView extends LinearLayout {
    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    private final List<OptionMenu> menus = new ArrayList<>();
    private OnOptionMenuClickListener listener;

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOptionMenus(List<OptionMenu> optionMenus) {
        menus.clear();
        if (optionMenus != null) menus.addAll(optionMenus);
        removeAllViews();
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(menus.get(i).getTitle());
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onOptionMenuClick(position, menus.get(position));
                }
            });
            addView(item);
        }
    }

    public List<OptionMenu> getOptionMenus() {
        return menus;
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        this.listener = listener;
    }
}

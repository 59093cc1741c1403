// Stand-in for PickerView's OptionsPickerView: a bottom panel over the activity with up to three option columns
// (tap an option to select it), "取消" and "确定"; "确定" reports the selected indexes to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private static final int SELECTED = 0xFF057DFF;

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final FrameLayout rootView;
    private final TextView titleView;
    private final LinearLayout columnsView;
    private final List<List<T>> columns = new ArrayList<>();
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", SELECTED);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = text("", Color.BLACK);
        TextView submit = text("确定", SELECTED);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (OptionsPickerView.this.listener != null) {
                    OptionsPickerView.this.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        panel.addView(bar);

        columnsView = new LinearLayout(context);
        panel.addView(columnsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView text(String s, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /** Independent columns; a null list means no such column. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        columns.clear();
        columns.add(options1Items);
        columns.add(options2Items);
        columns.add(options3Items);
        for (int i = 0; i < 3; i++) {
            List<T> column = columns.get(i);
            if (column == null || selected[i] >= column.size()) selected[i] = 0;
        }
    }

    private void buildColumns() {
        columnsView.removeAllViews();
        for (int c = 0; c < columns.size(); c++) {
            List<T> column = columns.get(c);
            if (column == null) continue;
            final int col = c;
            ScrollView scroll = new ScrollView(context);
            final LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            for (int i = 0; i < column.size(); i++) {
                T item = column.get(i);
                final TextView option = text(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item),
                        i == selected[c] ? SELECTED : Color.GRAY);
                final int index = i;
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) list.getChildAt(selected[col])).setTextColor(Color.GRAY);
                        selected[col] = index;
                        option.setTextColor(SELECTED);
                    }
                });
                list.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
            }
            columnsView.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void show() {
        if (isShowing()) return;
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) return;
        buildColumns();
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * The library's dismiss plays an exit animation and removes the panel only when it ends; here
     * the panel is removed at once, so isShowing is false as soon as this returns.
     */
    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}

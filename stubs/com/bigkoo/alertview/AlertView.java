// Stand-in for com.bigkoo AlertView (Alert style): a dialog box laid over the activity's content view.
// Button positions: destructive buttons 0.., then the other buttons, the cancel button -1.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    /**
     * Only Alert exists here, and the style argument given to the constructor is ignored; the
     * library also offers an ActionSheet style.
     */
    public enum Style {
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final LinearLayout extContainer;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private boolean cancelable = true;
    private boolean showing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) dismiss();
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        contentContainer.setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rootView.addView(contentContainer, lp);

        if (!TextUtils.isEmpty(title)) {
            TextView tv = text(title, 18, Color.BLACK);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setPadding(dp(16), dp(16), dp(16), TextUtils.isEmpty(msg) ? dp(12) : dp(4));
            contentContainer.addView(tv);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = text(msg, 15, Color.DKGRAY);
            tv.setPadding(dp(16), dp(4), dp(16), dp(16));
            contentContainer.addView(tv);
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(extContainer);

        int destructiveCount = destructive == null ? 0 : destructive.length;
        int othersCount = others == null ? 0 : others.length;
        int total = destructiveCount + othersCount + (cancel == null ? 0 : 1);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(total == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        contentContainer.addView(buttons);
        // two buttons side by side with cancel on the left; otherwise a column with cancel last
        if (cancel != null && total == 2) {
            addButton(buttons, cancel, CANCELPOSITION, 0xFF007AFF, true);
        }
        for (int i = 0; i < destructiveCount; i++) {
            addButton(buttons, destructive[i], i, 0xFFFF3B30, false);
        }
        for (int i = 0; i < othersCount; i++) {
            addButton(buttons, others[i], destructiveCount + i, 0xFF007AFF, false);
        }
        if (cancel != null && total != 2) {
            addButton(buttons, cancel, CANCELPOSITION, 0xFF007AFF, true);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void addButton(LinearLayout parent, String label, final int position, int color, boolean bold) {
        TextView button = text(label, 17, color);
        if (bold) button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        boolean row = parent.getOrientation() == LinearLayout.HORIZONTAL;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(row ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, dp(46), row ? 1 : 0);
        parent.addView(button, lp);
    }

    public AlertView addExtView(View extView) {
        if (extView.getParent() instanceof ViewGroup) {
            ((ViewGroup) extView.getParent()).removeView(extView);
        }
        extContainer.addView(extView);
        return this;
    }

    public void setMarginBottom(int marginBottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        lp.bottomMargin = marginBottom;
        contentContainer.setLayoutParams(lp);
    }

    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        if (showing) return;
        ViewGroup decor = contentRoot(context);
        if (decor == null) return;
        // The box appears at once with no entry animation, where the library animates it in on
        // show.
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * Dismissing never animates here, so this does the same as dismiss; in the library dismiss
     * animates the box out first and this method removes it at once.
     */
    public void dismissImmediately() {
        dismiss();
    }

    private static ViewGroup contentRoot(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }
}

/*
 * Builds a loading dialog entirely in code: a rounded, translucent dark box holding a spinner and
 * a text line that is hidden when empty. show is skipped when the dialog's context unwraps to a
 * finishing activity. dismiss does nothing when the dialog is not showing, and it ignores the
 * exception raised once the window has already gone with its activity. getActivity walks the
 * ContextWrapper chain to find that activity.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading indicator: a spinner with an optional line of text. The boolean of the
 * constructors says whether the back key may cancel it.
 */
public class LoadingDialog extends Dialog {

    private final TextView tv_text;

    public LoadingDialog(Context context, boolean cancelable) {
        // An empty text hides the text line, leaving only the spinner.
        this(context, cancelable, "");
    }

    public LoadingDialog(Context context, boolean cancelable, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and converted with the screen density. At density 2 this gives 40
        // px padding, a 220 px minimum width and a 16 px corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        // Black with alpha CC out of FF, so what is behind the box shows through slightly.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        tv_text = new TextView(context);
        tv_text.setTextColor(Color.WHITE);
        tv_text.setTextSize(14);
        tv_text.setGravity(Gravity.CENTER);
        tv_text.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(tv_text);
        setContentView(layout);
        if (getWindow() != null) {
            // The transparent window background lets only the rounded box show, not the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        // Touches outside never cancel the dialog. When cancelable is true, only the back key can
        // cancel it.
        setCanceledOnTouchOutside(false);
        setText(text);
    }

    public void setText(String text) {
        tv_text.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty, and either hides the line.
        tv_text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void hideLoading() {
        dismiss();
    }

    @Override
    public void show() {
        Activity activity = getActivity();
        // Showing a dialog over a finishing activity can fail with a bad window token. A context
        // with no activity in its chain still shows.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already removed with its activity
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Activity is itself a ContextWrapper, so it is tested before unwrapping. The loop ends
        // with null at the first base context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

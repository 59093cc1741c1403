/*
 * Binds the views of a web-view screen's layout to fields of the given activity and wires the back
 * and close text views to the activity's tv_back and tv_close methods. The constructor looks up
 * each view by id in the source view and assigns it to the target. unbind nulls those fields,
 * removes the two click listeners and clears the target. Because of that last step, unbind can run
 * only once after construction.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    /**
     * Held until unbind. Null afterwards marks the bindings as cleared, and a second unbind call
     * then throws.
     */
    protected T target;

    /**
     * Kept apart from the target's field so unbind can still detach the click listener after the
     * target field has been nulled.
     */
    private View tvBackView;
    private View tvCloseView;


    @UiThread
    public WebViewActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class );
        View view;
        // The description string names both the field and the method, so a missing view reports
        // which binding failed. findRequiredView throws rather than returning null.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
        target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class );
        tvBackView=view;
        // A debouncing listener ignores a click that arrives before the previous click's handling
        // has re-enabled it, so tv_back runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'tv_close'");
        target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", TextView.class );
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_close();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class );
        target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class );
        target.action_bar_rootview = Utils.findRequiredViewAsType(source, R.id.action_bar_rootview, "field 'action_bar_rootview'", LinearLayout.class );
    }


    @Override
    @CallSuper
    public   void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end of this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ll_webview = null;
        target.tv_back = null;
        target.tv_close = null;
        target.tv_title = null;
        target.ll_menu = null;
        target.action_bar_rootview = null;

        // Removing the listeners drops the anonymous classes' reference to target, so the views no
        // longer keep the activity reachable.
        tvBackView.setOnClickListener(null);
        tvBackView = null;

        tvCloseView.setOnClickListener(null);
        tvCloseView = null;


        this.target = null;
    }

}

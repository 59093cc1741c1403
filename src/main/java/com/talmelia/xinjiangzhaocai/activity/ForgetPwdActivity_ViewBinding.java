/*
 * Binds ForgetPwdActivity's back button, title, custom pager and two radio buttons from an
 * inflated layout. The back button also gets a debounced click listener that calls `tv_back` on
 * the activity. `unbind` nulls the fields, detaches that listener and can run only once.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.view.CustomScrollViewPager;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  private View view2131755213;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is both stored on the activity and given a click handler, so its reference is
    // also kept privately for `unbind`.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The cast requires the `viewPager` layout view to be a CustomScrollViewPager; any other type
    // makes the constructor throw.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomScrollViewPager.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio2'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because `target` is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.viewPager = null;
    target.radio1 = null;
    target.radio2 = null;

    // Removing the listener drops the captured activity reference held by the anonymous listener.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;

    this.target = null;
  }
}

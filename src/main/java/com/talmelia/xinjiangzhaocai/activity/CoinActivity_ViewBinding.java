/*
 * Binds CoinActivity to its layout with ButterKnife. The constructor looks up each view in the
 * source hierarchy, assigns the six TextView fields on the target, and attaches
 * DebouncingOnClickListeners that forward clicks to the activity's handler methods. unbind
 * reverses this: it nulls the target's fields, detaches each listener and clears the target. The
 * order matters because a second unbind is rejected once the target is null.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class CoinActivity_ViewBinding<T extends CoinActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the next three keep the clickable views for tv_back, rl_recharge,
   * rl_recharge_record and rl_consume_detail, so unbind can remove their listeners later.
   */
  private View view2131755213;

  private View view2131755260;

  private View view2131755263;

  private View view2131755266;

  @UiThread
  public CoinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, ButterKnife's lookup throws, and its message names the
    // field and method from this description string.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one's
    // reset has run, so rapid taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    // These rows have no click handler, so they are only looked up and cast to TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_ttf_recharge_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_recharge_r, "field 'tv_ttf_recharge_r'", TextView.class);
    target.tv_ttf_recharge_record_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_recharge_record_r, "field 'tv_ttf_recharge_record_r'", TextView.class);
    target.tv_ttf_consume_detail_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_consume_detail_r, "field 'tv_ttf_consume_detail_r'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    // The three row layouts are not stored on the activity; they are bound only to its methods, so
    // this class holds the only reference needed for cleanup.
    view = Utils.findRequiredView(source, R.id.rl_recharge, "method 'rl_recharge'");
    view2131755260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge_record, "method 'rl_recharge_record'");
    view2131755263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_recharge_record();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_consume_detail, "method 'rl_consume_detail'");
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_consume_detail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here, because the last step clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references means the activity no longer holds views from the old layout.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_ttf_recharge_r = null;
    target.tv_ttf_recharge_record_r = null;
    target.tv_ttf_consume_detail_r = null;
    target.tv_balance = null;

    // Each listener is removed before its reference is dropped, so these views cannot call back
    // into the activity after unbinding.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755263.setOnClickListener(null);
    view2131755263 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;

    this.target = null;
  }
}

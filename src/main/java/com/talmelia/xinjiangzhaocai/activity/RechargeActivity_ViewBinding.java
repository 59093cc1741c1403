/*
 * Binds RechargeActivity's views by resource id into its fields, and connects the back and pay
 * views' clicks to the activity's tv_back and btn_recharge_pay methods. unbind undoes all of this
 * once. A second call throws, because target is then null.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View tvBackView;
  private View btnRechargePayView;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener drops a repeated click that comes before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edit_recharge_amount = Utils.findRequiredViewAsType(source, R.id.edit_recharge_amount, "field 'edit_recharge_amount'", EditText.class);
    target.tv_coin_count = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tv_coin_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge_pay, "field 'btn_recharge_pay' and method 'btn_recharge_pay'");
    target.btn_recharge_pay = Utils.castView(view, R.id.btn_recharge_pay, "field 'btn_recharge_pay'", Button.class);
    btnRechargePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_recharge_pay();
      }
    });
    target.radio_alipay = Utils.findRequiredViewAsType(source, R.id.radio_alipay, "field 'radio_alipay'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.edit_recharge_amount = null;
    target.tv_coin_count = null;
    target.btn_recharge_pay = null;
    target.radio_alipay = null;

    // Listeners are removed so the views no longer point back to the activity through the click
    // callbacks.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnRechargePayView.setOnClickListener(null);
    btnRechargePayView = null;

    this.target = null;
  }
}

/*
 * Binds the SMS verification form: the phone number and code inputs, the get-code label and the
 * next button. Taps go to the fragment's tv_get_code and btn_next methods. tv_get_code is both a
 * field and a click target, so its view is looked up once and then cast. unbind clears the three
 * fields, removes both listeners, and throws if it is called twice.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class SMSVerifyFragment_ViewBinding<T extends SMSVerifyFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove this view's listener.
   */
  private View tvGetCodeView;

  private View btnNextView;

  @UiThread
  public SMSVerifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edit_phoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phoneNumber, "field 'edit_phoneNumber'", EditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    // castView throws, naming the field, if the view under this id is not a TextView.
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_get_code();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'btn_next'");
    btnNextView = view;
    // Debounced like the get-code label, so a double tap calls btn_next once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_phoneNumber = null;
    target.edit_code = null;
    target.tv_get_code = null;

    // The listeners are removed before the references are dropped, so the views stop pointing at
    // the fragment.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    this.target = null;
  }
}

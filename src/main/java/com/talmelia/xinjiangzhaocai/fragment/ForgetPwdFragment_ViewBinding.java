/*
 * Connects ForgetPwdFragment to its layout. The constructor looks up both password fields and the
 * OK button in the source view and sends button clicks to btn_ok through a debouncing listener.
 * unbind undoes this by clearing the fields and the listener, and it can succeed only once per
 * binding.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class ForgetPwdFragment_ViewBinding<T extends ForgetPwdFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the OK button so that unbind can detach its click listener.
   */
  private View view2131755227;

  @UiThread
  public ForgetPwdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    target.edit_pwd2 = Utils.findRequiredViewAsType(source, R.id.edit_pwd2, "field 'edit_pwd2'", EditText.class);
    // findRequiredView throws if the id is absent from the layout; the text names the method for
    // that error.
    View view = Utils.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
    view2131755227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_pwd = null;
    target.edit_pwd2 = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the fragment.
    view2131755227.setOnClickListener(null);
    view2131755227 = null;

    this.target = null;
  }
}

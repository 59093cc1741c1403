/*
 * Binds the password-change screen's views from a source view into fields of a ChangePwdActivity
 * and wires the back and OK click handlers. unbind undoes this once: it clears the fields and
 * listeners and then drops the target, so a second call throws.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared, which unbind checks before doing
   * anything.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back view.
   */
  private View view2131755213;

  private View view2131755227;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    // The debouncing listener ignores a quick repeated click, so a double tap does not call
    // tv_back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edit_old_pwd = Utils.findRequiredViewAsType(source, R.id.edit_old_pwd, "field 'edit_old_pwd'", EditText.class);
    target.edit_new_pwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'edit_new_pwd'", EditText.class);
    target.edit_new_pwd_2 = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd_2, "field 'edit_new_pwd_2'", EditText.class);
    // The OK button is bound only for its click and the target has no field for it, so this class
    // holds the only reference.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.edit_old_pwd = null;
    target.edit_new_pwd = null;
    target.edit_new_pwd_2 = null;

    // Listeners are detached because each one captures target, and views keeping them would keep
    // the activity reachable.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755227.setOnClickListener(null);
    view2131755227 = null;

    this.target = null;
  }
}

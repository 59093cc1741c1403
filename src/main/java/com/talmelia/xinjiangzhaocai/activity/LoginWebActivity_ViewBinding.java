/*
 * Binds a LoginWebActivity's login button, back button, name, title and text labels and avatar
 * image into its fields. btn_login and tv_back forward clicks to the activity's methods of the
 * same name through debouncing listeners. unbind nulls all six fields, detaches both listeners and
 * releases the target, and may run only once.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class LoginWebActivity_ViewBinding<T extends LoginWebActivity> implements Unbinder {
  protected T target;

  /**
   * Kept for unbind; the activity's btn_login field is cleared before the listener is removed.
   */
  private View btnLoginView;

  private View tvBackView;

  @UiThread
  public LoginWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up without a type first so one view can serve as the field and the click source.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'btn_login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // Debounced so a quick double tap on login calls btn_login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_login = null;
    target.tv_back = null;
    target.tv_name = null;
    target.tv_title = null;
    target.tv_text = null;
    target.iv_avatar = null;

    // Removing listeners lets the views drop their reference to the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}

/*
 * Wires LoginActivity's views and handlers to the inflated layout with ButterKnife. The
 * constructor looks up each view by id in source and assigns it to the matching field on target.
 * It attaches debounced click listeners, plus a touch listener on the root, that call the
 * same-named target methods. Views that carry a listener are also kept in this object's own fields
 * so that unbind() can detach every listener and null every target field. unbind() succeeds only
 * once, because it clears target at the end.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EditViewNoEmoji;
import com.talmelia.xinjiangzhaocai.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Held until unbind(); a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each of these view fields keeps one view that got a listener in the constructor, so unbind()
   * can remove that listener; views bound only to target fields are not kept here.
   */
  private View view2131755328;

  private View view2131755324;

  private View view2131755338;

  private View view2131755327;

  private View view2131755331;

  private View view2131755335;

  private View view2131755334;

  private View view2131755337;

  private View view2131755339;

  private View view2131755322;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'edit_username'", EditViewNoEmoji.class);
    target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", EditText.class);
    // One lookup serves both the field and the click handler: findRequiredView fetches the view,
    // castView checks it is a TextView before assigning it, and the same instance receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_ttf_qrcode, "field 'tv_ttf_qrcode' and method 'tv_ttf_qrcode'");
    target.tv_ttf_qrcode = Utils.castView(view, R.id.tv_ttf_qrcode, "field 'tv_ttf_qrcode'", TextView.class);
    view2131755328 = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap calls tv_ttf_qrcode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_ttf_qrcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'iv_logo' and method 'iv_logo'");
    target.iv_logo = Utils.castView(view, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    view2131755324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_logo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'btn_login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131755338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_login();
      }
    });
    view = Utils.findRequiredView(source, R.id.ttf_address_delete, "field 'ttf_address_delete' and method 'ttf_address_delete'");
    target.ttf_address_delete = Utils.castView(view, R.id.ttf_address_delete, "field 'ttf_address_delete'", TextView.class);
    view2131755327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttf_address_delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ttf_username_delete, "field 'ttf_username_delete' and method 'ttf_username_delete'");
    target.ttf_username_delete = Utils.castView(view, R.id.ttf_username_delete, "field 'ttf_username_delete'", TextView.class);
    view2131755331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttf_username_delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ttf_pwd_show, "field 'ttf_pwd_show' and method 'ttf_pwd_show'");
    target.ttf_pwd_show = Utils.castView(view, R.id.ttf_pwd_show, "field 'ttf_pwd_show'", TextView.class);
    view2131755335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttf_pwd_show();
      }
    });
    view = Utils.findRequiredView(source, R.id.ttf_pwd_delete, "field 'ttf_pwd_delete' and method 'ttf_pwd_delete'");
    target.ttf_pwd_delete = Utils.castView(view, R.id.ttf_pwd_delete, "field 'ttf_pwd_delete'", TextView.class);
    view2131755334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttf_pwd_delete();
      }
    });
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.rl_address = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
    target.rl_username = Utils.findRequiredViewAsType(source, R.id.rl_username, "field 'rl_username'", RelativeLayout.class);
    target.rl_pwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rl_pwd'", RelativeLayout.class);
    target.cb_private = Utils.findRequiredViewAsType(source, R.id.cb_private, "field 'cb_private'", CheckBox.class);
    // tv_private, tv_forget_password and the root view get only a handler and no target field, so
    // they appear in unbind() solely as listener removals.
    view = Utils.findRequiredView(source, R.id.tv_private, "method 'tv_private'");
    view2131755337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_private();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'tv_forget_password'");
    view2131755339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_forget_password();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootview, "method 'onTouch'");
    view2131755322 = view;
    // The boolean from target.onTouch is returned as is; true consumes the touch on the root view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the field clearing work on one reference; a second
    // call finds this.target null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_pwd = null;
    target.edit_username = null;
    target.edit_address = null;
    target.tv_ttf_qrcode = null;
    target.iv_logo = null;
    target.btn_login = null;
    target.ttf_address_delete = null;
    target.ttf_username_delete = null;
    target.ttf_pwd_show = null;
    target.ttf_pwd_delete = null;
    target.layout_bottom = null;
    target.layout_content = null;
    target.rl_address = null;
    target.rl_username = null;
    target.rl_pwd = null;
    target.cb_private = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners that capture target.
    view2131755328.setOnClickListener(null);
    view2131755328 = null;
    view2131755324.setOnClickListener(null);
    view2131755324 = null;
    view2131755338.setOnClickListener(null);
    view2131755338 = null;
    view2131755327.setOnClickListener(null);
    view2131755327 = null;
    view2131755331.setOnClickListener(null);
    view2131755331 = null;
    view2131755335.setOnClickListener(null);
    view2131755335 = null;
    view2131755334.setOnClickListener(null);
    view2131755334 = null;
    view2131755337.setOnClickListener(null);
    view2131755337 = null;
    view2131755339.setOnClickListener(null);
    view2131755339 = null;
    view2131755322.setOnTouchListener(null);
    view2131755322 = null;

    // Clearing target last makes any further unbind() call fail the check above.
    this.target = null;
  }
}

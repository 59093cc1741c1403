/*
 * Connects SettingActivity's annotated fields and click methods to views found under a given root
 * view, and undoes that in unbind. The constructor looks up each required view by id, assigns the
 * fields, and wraps each click method in a DebouncingOnClickListener. It keeps every clicked view
 * in its own field so unbind can reach it again. unbind clears the target's fields, detaches the
 * listeners and drops the target, so a second call throws.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.talmelia.xinjiangzhaocai.R;

/**
 * The type bound lets the same binding serve subclasses of SettingActivity.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps one clickable view only so unbind can remove its listener.
   */
  private View view2131755213;

  private View view2131755337;

  private View view2131755392;

  private View view2131755395;

  private View view2131755398;

  private View view2131755402;

  private View view2131755391;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type. The quoted
    // string names the field in that error.
    target.tv_ttf_change_pwd_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_change_pwd_r, "field 'tv_ttf_change_pwd_r'", TextView.class);
    target.tv_ttf_msg_setting_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_msg_setting_r, "field 'tv_ttf_msg_setting_r'", TextView.class);
    target.tv_ttf_clear_cache_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_clear_cache_r, "field 'tv_ttf_clear_cache_r'", TextView.class);
    target.tv_ttf_check_update_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_check_update_r, "field 'tv_ttf_check_update_r'", TextView.class);
    // tv_back is both a field and a click target, so it is found once as a View, cast for the
    // field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled. isFastDoubleClick in the activity is a separate, second filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.switch_btn_lock = Utils.findRequiredViewAsType(source, R.id.switch_btn_lock, "field 'switch_btn_lock'", SwitchButton.class);
    // tv_private binds only a click method, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_private, "method 'tv_private'");
    view2131755337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_private();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_pwd, "method 'rl_change_pwd'");
    view2131755392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_change_pwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg_setting, "method 'rl_msg_setting'");
    view2131755395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_msg_setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'rl_clear_cache'");
    view2131755398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_clear_cache();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'rl_check_update'");
    view2131755402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_check_update();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relogin, "method 'reLogin'");
    view2131755391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed constructor left target null, throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbind.
    target.tv_ttf_change_pwd_r = null;
    target.tv_ttf_msg_setting_r = null;
    target.tv_ttf_clear_cache_r = null;
    target.tv_ttf_check_update_r = null;
    target.tv_back = null;
    target.tv_title = null;
    target.tv_cache_size = null;
    target.switch_btn_lock = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the activity before the reference is dropped.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755337.setOnClickListener(null);
    view2131755337 = null;
    view2131755392.setOnClickListener(null);
    view2131755392 = null;
    view2131755395.setOnClickListener(null);
    view2131755395 = null;
    view2131755398.setOnClickListener(null);
    view2131755398 = null;
    view2131755402.setOnClickListener(null);
    view2131755402 = null;
    view2131755391.setOnClickListener(null);
    view2131755391 = null;

    this.target = null;
  }
}

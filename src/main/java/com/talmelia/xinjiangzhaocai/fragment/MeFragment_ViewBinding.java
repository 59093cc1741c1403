/*
 * Binds MeFragment's views and click targets. The constructor finds ten views by id and stores
 * them on the fragment, then attaches debouncing click listeners that call iv_avatar, rl_setting,
 * rl_sing and rl_fzb. The avatar is both a field and a click target, so it is looked up once and
 * cast. unbind nulls every field, removes the four listeners and clears target; a second call
 * throws.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * These four View fields each hold one clicked view from the constructor, so unbind can detach
   * that view's listener later.
   */
  private View view2131755230;

  private View view2131755611;

  private View view2131755412;

  private View view2131755607;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field for that error.
    target.tv_ttf_setting = Utils.findRequiredViewAsType(source, R.id.tv_ttf_setting, "field 'tv_ttf_setting'", TextView.class);
    target.tv_ttf_setting_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_setting_r, "field 'tv_ttf_setting_r'", TextView.class);
    target.tv_ttf_sign = Utils.findRequiredViewAsType(source, R.id.tv_ttf_sign, "field 'tv_ttf_sign'", TextView.class);
    target.tv_ttf_sign_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_sign_r, "field 'tv_ttf_sign_r'", TextView.class);
    target.tv_ttf_fzb = Utils.findRequiredViewAsType(source, R.id.tv_ttf_fzb, "field 'tv_ttf_fzb'", TextView.class);
    target.tv_ttf_fzb_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_fzb_r, "field 'tv_ttf_fzb_r'", TextView.class);
    target.tv_dept_name = Utils.findRequiredViewAsType(source, R.id.tv_dept_name, "field 'tv_dept_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    // The avatar lookup names both the field and the method, because this one view fills iv_avatar
    // and also carries the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'iv_avatar'");
    // castView checks that the view already found is an ImageView before it is stored on the
    // fragment.
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    view2131755230 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_avatar();
      }
    });
    // The local view variable is reused for each click-only target; these three ids have no field
    // on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'rl_setting'");
    view2131755611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_setting();
      }
    });
    // The row rl_sign is routed to the fragment method as it is spelled there, rl_sing.
    view = Utils.findRequiredView(source, R.id.rl_sign, "method 'rl_sing'");
    view2131755412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_sing();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fzb, "method 'rl_fzb'");
    view2131755607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_fzb();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is nulled so the fragment holds no views after unbinding; access after
    // this point sees null.
    target.tv_ttf_setting = null;
    target.tv_ttf_setting_r = null;
    target.tv_ttf_sign = null;
    target.tv_ttf_sign_r = null;
    target.tv_ttf_fzb = null;
    target.tv_ttf_fzb_r = null;
    target.tv_dept_name = null;
    target.tv_name = null;
    target.tv_position = null;
    target.iv_avatar = null;

    // Each listener is removed before its reference is dropped, so no row or avatar click reaches
    // the fragment after unbinding.
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755611.setOnClickListener(null);
    view2131755611 = null;
    view2131755412.setOnClickListener(null);
    view2131755412 = null;
    view2131755607.setOnClickListener(null);
    view2131755607 = null;

    // Clearing target last marks this binding as used up for the check above.
    this.target = null;
  }
}

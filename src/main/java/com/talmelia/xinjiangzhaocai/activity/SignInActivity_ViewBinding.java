/*
 * Binds SignInActivity's annotated fields to views in the given source view and routes taps on
 * three views to the activity's handlers. The constructor finds each required view, casts it to
 * the field's type, and keeps the clickable views so that unbind() can later null the fields and
 * detach the listeners.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.talmelia.xinjiangzhaocai.R;

public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  private View rlSetLoactionView;

  private View llMapView;

  /**
   * The back label and the location row are both field and click target. The map area is only a
   * click target, so no field is set for it. The location row and the map area both call
   * rl_set_loaction(). No click listener is set on rl_sign here.
   */
  @UiThread
  public SignInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_loaction = Utils.findRequiredViewAsType(source, R.id.tv_loaction, "field 'tv_loaction'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_ttf_set_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_set_r, "field 'tv_ttf_set_r'", TextView.class);
    target.tv_ttf_time = Utils.findRequiredViewAsType(source, R.id.tv_ttf_time, "field 'tv_ttf_time'", TextView.class);
    target.tv_ttf_sign = Utils.findRequiredViewAsType(source, R.id.tv_ttf_sign, "field 'tv_ttf_sign'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.rl_sign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
    target.iv_sign_bg = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg, "field 'iv_sign_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_set_loaction, "field 'rl_set_loaction' and method 'rl_set_loaction'");
    target.rl_set_loaction = Utils.castView(view, R.id.rl_set_loaction, "field 'rl_set_loaction'", RelativeLayout.class);
    rlSetLoactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_set_loaction();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_map, "method 'rl_set_loaction'");
    llMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_set_loaction();
      }
    });
  }

  /**
   * Calling this a second time throws, because the first call clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.tv_loaction = null;
    target.tv_time = null;
    target.tv_ttf_set_r = null;
    target.tv_ttf_time = null;
    target.tv_ttf_sign = null;
    target.tv_sign = null;
    target.mMapView = null;
    target.rl_sign = null;
    target.iv_sign_bg = null;
    target.rl_set_loaction = null;

    // Listeners are removed through the kept view references, because the target's fields have
    // already been nulled above.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    rlSetLoactionView.setOnClickListener(null);
    rlSetLoactionView = null;
    llMapView.setOnClickListener(null);
    llMapView = null;

    this.target = null;
  }
}

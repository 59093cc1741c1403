/*
 * Binds a LoactionAdjustActivity's title, search icon, back button, RecyclerView and MapView into
 * its fields and wires three click handlers: tv_ttf_serach, tv_back and tv_ok. tv_ok has a
 * listener but no field on the activity, so this binder is the only holder of that view. unbind
 * clears the fields, detaches all three listeners and drops the target, throwing on a second call.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.talmelia.xinjiangzhaocai.R;

public class LoactionAdjustActivity_ViewBinding<T extends LoactionAdjustActivity> implements Unbinder {
  protected T target;

  private View tvTtfSerachView;

  private View tvBackView;

  private View tvOkView;

  @UiThread
  public LoactionAdjustActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The search icon is both a field and a click target, so it is found once untyped and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_ttf_serach, "field 'tv_ttf_serach' and method 'tv_ttf_serach'");
    target.tv_ttf_serach = Utils.castView(view, R.id.tv_ttf_serach, "field 'tv_ttf_serach'", TextView.class);
    tvTtfSerachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_ttf_serach();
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    // Only a method is bound here, so the view is not cast and no activity field is set.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'tv_ok'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_ttf_serach = null;
    target.tv_back = null;
    target.mRecyclerView = null;
    target.mMapView = null;

    tvTtfSerachView.setOnClickListener(null);
    tvTtfSerachView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    // tvOkView must be detached here because the activity has no field that would let it reach
    // this view.
    tvOkView.setOnClickListener(null);
    tvOkView = null;

    this.target = null;
  }
}

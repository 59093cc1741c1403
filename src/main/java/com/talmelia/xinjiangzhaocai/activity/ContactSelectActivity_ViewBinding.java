/*
 * Binds the views of an inflated ContactSelectActivity layout to the activity's view fields and
 * wires six clickable views to its handler methods. The constructor finds each view under
 * `source`, casts it where the field has a specific type, and stores it on `target`. For each
 * clickable view it also keeps a private reference so `unbind` can later detach the listener.
 * `unbind` reverses both steps and may run only once per binding; a second call throws. Clicks are
 * routed through `DebouncingOnClickListener`, which drops rapid repeat clicks before calling the
 * handler.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talmelia.xinjiangzhaocai.R;

/**
 * The type parameter lets the same binding serve ContactSelectActivity or any subclass of it.
 */
public class ContactSelectActivity_ViewBinding<T extends ContactSelectActivity> implements Unbinder {
  /**
   * Holds the bound activity until `unbind`, which sets it to null; null therefore means the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * This field and the five like it each hold one clickable view, set once in the constructor, so
   * that `unbind` can remove its listener.
   */
  private View view2131755213;

  private View view2131755274;

  private View view2131755215;

  private View view2131755279;

  private View view2131755280;

  private View view2131755281;

  @UiThread
  public ContactSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The shared `view` local is reused for each clickable view, because these views need both a
    // field assignment and a click handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    // The anonymous listener captures the final `target`, so it keeps a reference to the activity
    // until `unbind` replaces it with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_select_type = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tv_select_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_type, "field 'll_select_type' and method 'll_select_type'");
    target.ll_select_type = Utils.castView(view, R.id.ll_select_type, "field 'll_select_type'", LinearLayout.class);
    view2131755274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_select_type();
      }
    });
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_current_path = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'tv_current_path'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.scrollView_path = Utils.findRequiredViewAsType(source, R.id.scrollView_path, "field 'scrollView_path'", HorizontalScrollView.class);
    // `actionbar_line` is bound as a plain View with no cast, so any view type is accepted here;
    // `view_bg` below is bound the same way.
    target.actionbar_line = Utils.findRequiredView(source, R.id.actionbar_line, "field 'actionbar_line'");
    // The layout id `refreshLayout` fills the field `mRefreshLayout`, cast to the RefreshLayout
    // type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'showSwitchCompanyPop'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    view2131755215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSwitchCompanyPop();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_has_select, "field 'tv_has_select' and method 'tv_has_select'");
    target.tv_has_select = Utils.castView(view, R.id.tv_has_select, "field 'tv_has_select'", TextView.class);
    view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_has_select();
      }
    });
    target.tv_ttf_serach = Utils.findRequiredViewAsType(source, R.id.tv_ttf_serach, "field 'tv_ttf_serach'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.rl_path = Utils.findRequiredViewAsType(source, R.id.rl_path, "field 'rl_path'", RelativeLayout.class);
    // This view and `tv_select_no` get only a click handler and no activity field, so the private
    // reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.tv_select_ok, "method 'tv_select_ok'");
    view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_select_ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_no, "method 'tv_select_no'");
    view2131755281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_select_no();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast if `unbind` runs again after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the views, even while the activity
    // object itself lives on.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_select_type = null;
    target.ll_select_type = null;
    target.edit_search = null;
    target.tv_current_path = null;
    target.iv_delete = null;
    target.scrollView_path = null;
    target.actionbar_line = null;
    target.mRefreshLayout = null;
    target.tv_right = null;
    target.mRecyclerView = null;
    target.tv_has_select = null;
    target.tv_ttf_serach = null;
    target.ll_top = null;
    target.view_bg = null;
    target.rl_path = null;

    // Removing the listeners drops the anonymous listeners, and with them the captured `target`
    // reference, from the views.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755274.setOnClickListener(null);
    view2131755274 = null;
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755280.setOnClickListener(null);
    view2131755280 = null;
    view2131755281.setOnClickListener(null);
    view2131755281 = null;

    // Cleared last, so that any later call hits the guard above.
    this.target = null;
  }
}

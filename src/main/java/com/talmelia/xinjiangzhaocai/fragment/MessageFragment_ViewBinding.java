/*
 * Binds MessageFragment's views from a source view onto the fragment's fields and wires two
 * debounced click handlers. The click handlers call the fragment's tv_right and ll_serach methods.
 * unbind reverses everything: it nulls the fields, detaches both listeners and drops the target. A
 * second unbind call throws instead of failing silently.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talmelia.xinjiangzhaocai.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_right view so unbind can detach its click listener after the target's own field
   * has been nulled.
   */
  private View view2131755215;

  /**
   * Holds the ll_serach view, which has no matching target field, so this reference is the only
   * way unbind can reach it.
   */
  private View view2131755283;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    View view;
    // findRequiredView throws when the id is absent from source. The quoted description names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    view2131755215 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the click to the
    // fragment's tv_right method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_right();
      }
    });
    target.ll_connect_state = Utils.findRequiredViewAsType(source, R.id.ll_connect_state, "field 'll_connect_state'", LinearLayout.class);
    target.actionbar_line = Utils.findRequiredView(source, R.id.actionbar_line, "field 'actionbar_line'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tv_ttf_connect_state = Utils.findRequiredViewAsType(source, R.id.tv_ttf_connect_state, "field 'tv_ttf_connect_state'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // This view is bound only for its click handler, so nothing is assigned to the target here.
    view = Utils.findRequiredView(source, R.id.ll_serach, "method 'll_serach'");
    view2131755283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_serach();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings as already released, so a second unbind call fails loudly
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.tv_right = null;
    target.ll_connect_state = null;
    target.actionbar_line = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tv_ttf_connect_state = null;
    target.tv_search = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755283.setOnClickListener(null);
    view2131755283 = null;

    this.target = null;
  }
}

/*
 * Binds the group contacts layout to the fragment's fields and sends taps on the top row to its
 * ll_top method; unbind undoes both. Every lookup is required, so a layout without one of these
 * ids throws during construction with a message naming the field or method. After unbind the
 * fields are null, and a second unbind throws.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talmelia.xinjiangzhaocai.R;

public class ContactGroupFragment_ViewBinding<T extends ContactGroupFragment> implements Unbinder {
  /**
   * Null after unbind; this is also how unbind detects that the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the fragment has no field for this row.
   */
  private View llTopView;

  @UiThread
  public ContactGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tv_ttf_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_r, "field 'tv_ttf_r'", TextView.class);
    target.tv_ttf_create_group = Utils.findRequiredViewAsType(source, R.id.tv_ttf_create_group, "field 'tv_ttf_create_group'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_top, "method 'll_top'");
    llTopView = view;
    // The debouncing listener ignores taps that come before the previous one has been handled, so
    // a quick double tap calls ll_top once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_top();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tv_ttf_r = null;
    target.tv_ttf_create_group = null;

    // Removing the listener drops the view's reference to the fragment.
    llTopView.setOnClickListener(null);
    llTopView = null;

    this.target = null;
  }
}

/*
 * Attaches the to-do layout's list and pull-to-refresh container to the fragment's fields and
 * clears them on unbind. Both ids are required; a missing one throws during construction.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talmelia.xinjiangzhaocai.R;

public class TodoFragment_ViewBinding<T extends TodoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TodoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared fields let the views be collected while the fragment object remains.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}

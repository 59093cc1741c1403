/*
 * Attaches the work layout's refresh container, toolbar and web view holder to the fragment's
 * fields and nulls them on unbind. Each id is required and checked against its widget type, so a
 * missing view or the wrong widget throws during construction.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talmelia.xinjiangzhaocai.R;

public class WorkFragment_ViewBinding<T extends WorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    // Binds only the LinearLayout holder; no web view is created here.
    target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mToolBar = null;
    target.ll_webview = null;

    this.target = null;
  }
}

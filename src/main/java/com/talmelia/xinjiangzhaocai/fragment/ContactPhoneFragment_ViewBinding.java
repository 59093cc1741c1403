/*
 * Connects the phone contacts layout's hint text, index bar and list to the fragment's fields, and
 * clears them on unbind. It binds fields only, with no click handlers. A missing id or a view of
 * the wrong type throws during construction.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.talmelia.xinjiangzhaocai.R;

public class ContactPhoneFragment_ViewBinding<T extends ContactPhoneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContactPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_sideBarHint = Utils.findRequiredViewAsType(source, R.id.tv_sideBarHint, "field 'tv_sideBarHint'", TextView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected while the fragment object lives on.
    target.tv_sideBarHint = null;
    target.mIndexBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

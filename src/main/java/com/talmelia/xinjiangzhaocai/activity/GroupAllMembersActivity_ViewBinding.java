/*
 * Binds a GroupAllMembersActivity's back button, title and RecyclerView into its fields, with the
 * back button calling the activity's tv_back method. unbind clears those fields, removes the click
 * listener and releases the target; calling it twice throws. A missing or mistyped view throws
 * while binding.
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

import com.talmelia.xinjiangzhaocai.R;

public class GroupAllMembersActivity_ViewBinding<T extends GroupAllMembersActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  @UiThread
  public GroupAllMembersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // Debounced, so rapid repeat taps call tv_back only once before the listener is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.mRecyclerView = null;

    // Detaching the listener stops the view's callback from holding the activity after unbind.
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}

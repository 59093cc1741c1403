/*
 * Binds nine views of a GroupMembersSelectActivity into its fields and wires tv_back and tv_right
 * to the activity's methods of the same name. mRecyclerViewSelect and mRecyclerViewMakeSelect are
 * two RecyclerViews taken from different ids. unbind nulls all nine fields, detaches both
 * listeners and drops the target, and throws if called again.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class GroupMembersSelectActivity_ViewBinding<T extends GroupMembersSelectActivity> implements Unbinder {
  protected T target;

  /**
   * Held only for unbind, which must detach the listener after the activity field is nulled.
   */
  private View tvBackView;

  private View tvRightView;

  @UiThread
  public GroupMembersSelectActivity_ViewBinding(final T target, View source) {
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
    // The debug text names both the field and the method, so a missing tv_right view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_right();
      }
    });
    target.mRecyclerViewSelect = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'mRecyclerViewSelect'", RecyclerView.class);
    // No cast: line_rv_select is kept as a plain View, so any view type with that id is accepted.
    target.line_rv_select = Utils.findRequiredView(source, R.id.line_rv_select, "field 'line_rv_select'");
    // Field name and id differ here: mRecyclerViewMakeSelect comes from R.id.recyclerView, not
    // from recyclerView_select.
    target.mRecyclerViewMakeSelect = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewMakeSelect'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_ttf_serach = Utils.findRequiredViewAsType(source, R.id.tv_ttf_serach, "field 'tv_ttf_serach'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.mRecyclerViewSelect = null;
    target.line_rv_select = null;
    target.mRecyclerViewMakeSelect = null;
    target.edit_search = null;
    target.tv_ttf_serach = null;
    target.iv_delete = null;

    // Both listeners are removed before the references go, so the views no longer call into the
    // activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    this.target = null;
  }
}

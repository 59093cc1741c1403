/*
 * Connects SearchAllActivity's annotated fields and click handlers to the views under a given
 * root. The constructor looks up each required view by id, casts it and stores it on the target,
 * and for tv_back and tv_right it installs a DebouncingOnClickListener that calls the method of
 * the same name. unbind reverses this by nulling every field, removing both click listeners and
 * dropping the target.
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

public class SearchAllActivity_ViewBinding<T extends SearchAllActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the tv_back click listener; the next field does the same
   * for tv_right.
   */
  private View view2131755213;

  private View view2131755215;

  @UiThread
  public SearchAllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent from source, and the quoted text names the field and
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tv_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    view2131755215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tv_right();
      }
    });
    target.mRecyclerViewResult = Utils.findRequiredViewAsType(source, R.id.recyclerViewResult, "field 'mRecyclerViewResult'", RecyclerView.class);
    target.mRecyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerViewMenu, "field 'mRecyclerViewMenu'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_ttf_serach = Utils.findRequiredViewAsType(source, R.id.tv_ttf_serach, "field 'tv_ttf_serach'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the target is dropped, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_right = null;
    target.mRecyclerViewResult = null;
    target.mRecyclerViewMenu = null;
    target.edit_search = null;
    target.tv_ttf_serach = null;
    target.iv_delete = null;

    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755215.setOnClickListener(null);
    view2131755215 = null;

    this.target = null;
  }
}

/*
 * Binds GroupDetailsActivity's view fields to views found under a source view and sends clicks on
 * six of those views to the activity's methods of the same names. The constructor looks up each
 * view by id and casts it where the field needs a specific type. It also keeps each clickable view
 * in a field of its own so that unbind can later remove that view's listener. unbind clears the
 * activity's fields, removes the six listeners and drops the target. Because the target is then
 * null, a second unbind call throws.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.talmelia.xinjiangzhaocai.R;

public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled only at the end of unbind; unbind checks for that null to
   * refuse a repeated call.
   */
  protected T target;

  /**
   * Clickable views held only so unbind can remove their listeners; four of them have no field on
   * the activity at all.
   */
  private View tvBackView;

  private View rlUpdateOwnerView;

  private View rlMessageSearchView;

  private View rlGroupNameView;

  private View tvMessageEmptyView;

  private View tvQuitGroupView;

  @UiThread
  public GroupDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a lookup failure for this id
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // The debouncing listener filters rapid repeat taps before they reach target.tv_back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.tv_ttf_message_search_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_message_search_r, "field 'tv_ttf_message_search_r'", TextView.class);
    target.tv_ttf_update_owner_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_update_owner_r, "field 'tv_ttf_update_owner_r'", TextView.class);
    target.tv_ttf_group_name_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_group_name_r, "field 'tv_ttf_group_name_r'", TextView.class);
    target.switch_message_top = Utils.findRequiredViewAsType(source, R.id.switch_message_top, "field 'switch_message_top'", SwitchButton.class);
    target.switch_message_no_disturb = Utils.findRequiredViewAsType(source, R.id.switch_message_no_disturb, "field 'switch_message_no_disturb'", SwitchButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // This view is kept as a plain View with no cast.
    target.line_update_owner = Utils.findRequiredView(source, R.id.line_update_owner, "field 'line_update_owner'");
    view = Utils.findRequiredView(source, R.id.rl_update_owner, "field 'rl_update_owner' and method 'rl_update_owner'");
    target.rl_update_owner = Utils.castView(view, R.id.rl_update_owner, "field 'rl_update_owner'", RelativeLayout.class);
    rlUpdateOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_update_owner();
      }
    });
    // Only a click method is bound for this id, so the view is kept here for unbind but never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.rl_message_search, "method 'rl_message_search'");
    rlMessageSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_message_search();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_name, "method 'rl_group_name'");
    rlGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_group_name();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message_empty, "method 'tv_message_empty'");
    tvMessageEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_message_empty();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit_group, "method 'tv_quit_group'");
    tvQuitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_quit_group();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of this method, so this check is what stops a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbinding, the activity keeps no references to its views.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_group_name = null;
    target.tv_ttf_message_search_r = null;
    target.tv_ttf_update_owner_r = null;
    target.tv_ttf_group_name_r = null;
    target.rl_update_owner = null;
    target.switch_message_top = null;
    target.switch_message_no_disturb = null;
    target.mRecyclerView = null;
    target.line_update_owner = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    rlUpdateOwnerView.setOnClickListener(null);
    rlUpdateOwnerView = null;
    rlMessageSearchView.setOnClickListener(null);
    rlMessageSearchView = null;
    rlGroupNameView.setOnClickListener(null);
    rlGroupNameView = null;
    tvMessageEmptyView.setOnClickListener(null);
    tvMessageEmptyView = null;
    tvQuitGroupView.setOnClickListener(null);
    tvQuitGroupView = null;

    // This is cleared last, after every field and listener above has been released.
    this.target = null;
  }
}

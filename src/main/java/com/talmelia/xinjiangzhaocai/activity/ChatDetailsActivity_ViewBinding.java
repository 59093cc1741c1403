/*
 * Looks up the chat detail screen's views in a source view, assigns them to ChatDetailsActivity's
 * fields, and attaches debounced click listeners for back, message search, empty chat and create
 * group. unbind reverses this: it nulls every field, detaches each listener and drops the target,
 * so a second call throws.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.talmelia.xinjiangzhaocai.R;

public class ChatDetailsActivity_ViewBinding<T extends ChatDetailsActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These four view fields keep the clicked views so unbind can remove their listeners; the three
   * rows are referenced only here, because the activity has no field for them.
   */
  private View view2131755213;

  private View view2131755234;

  private View view2131755236;

  private View view2131755245;

  @UiThread
  public ChatDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_back is both a field and a click source, so it is found once and cast, instead of going
    // through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_english_name = Utils.findRequiredViewAsType(source, R.id.tv_english_name, "field 'tv_english_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_ttf_message_empty_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_message_empty_r, "field 'tv_ttf_message_empty_r'", TextView.class);
    target.tv_ttf_message_search_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_message_search_r, "field 'tv_ttf_message_search_r'", TextView.class);
    target.tv_ttf_create_group_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_create_group_r, "field 'tv_ttf_create_group_r'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.switch_message_top = Utils.findRequiredViewAsType(source, R.id.switch_message_top, "field 'switch_message_top'", SwitchButton.class);
    target.switch_message_no_disturb = Utils.findRequiredViewAsType(source, R.id.switch_message_no_disturb, "field 'switch_message_no_disturb'", SwitchButton.class);
    // The rows are looked up without a type because only their clicks are bound; a missing id
    // throws with this description.
    view = Utils.findRequiredView(source, R.id.rl_message_search, "method 'rl_message_search'");
    view2131755236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_message_search();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message_empty, "method 'rl_message_empty'");
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_message_empty();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create_group, "method 'rl_create_group'");
    view2131755234 = view;
    // Each listener captures the final target and calls the activity's matching @OnClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_create_group();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these lines any use of the views by the activity meets null.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_english_name = null;
    target.tv_gender = null;
    target.tv_ttf_message_empty_r = null;
    target.tv_ttf_message_search_r = null;
    target.tv_ttf_create_group_r = null;
    target.iv_avatar = null;
    target.switch_message_top = null;
    target.switch_message_no_disturb = null;

    // Listeners are removed because they hold target, and views keeping them would keep the
    // activity reachable.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755236.setOnClickListener(null);
    view2131755236 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;
    view2131755234.setOnClickListener(null);
    view2131755234 = null;

    this.target = null;
  }
}

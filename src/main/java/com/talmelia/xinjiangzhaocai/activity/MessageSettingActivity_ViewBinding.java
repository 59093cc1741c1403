/*
 * Connects MessageSettingActivity's view fields to the views in its layout, and later undoes that.
 * The constructor finds each required view in source by id, casts it to the field's type and
 * stores it on the target. The back view also gets a debounced click listener that calls
 * target.tv_back(). unbind clears every field, removes that listener and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.talmelia.xinjiangzhaocai.R;

public class MessageSettingActivity_ViewBinding<T extends MessageSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove the click listener set in the constructor.
   */
  private View view2131755213;

  @UiThread
  public MessageSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id isn't found, the lookup fails with this description, which names both the field
    // and the method bound to that view.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls tv_back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.switch_new_notice = Utils.findRequiredViewAsType(source, R.id.switch_new_notice, "field 'switch_new_notice'", SwitchButton.class);
    target.switch_sound = Utils.findRequiredViewAsType(source, R.id.switch_sound, "field 'switch_sound'", SwitchButton.class);
    target.switch_vibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'switch_vibrate'", SwitchButton.class);
    target.switch_speaker = Utils.findRequiredViewAsType(source, R.id.switch_speaker, "field 'switch_speaker'", SwitchButton.class);
    target.switch_typing = Utils.findRequiredViewAsType(source, R.id.switch_typing, "field 'switch_typing'", SwitchButton.class);
    target.switch_roaming = Utils.findRequiredViewAsType(source, R.id.switch_roaming, "field 'switch_roaming'", SwitchButton.class);
    target.ll_sound_vibrate = Utils.findRequiredViewAsType(source, R.id.ll_sound_vibrate, "field 'll_sound_vibrate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_title = null;
    target.switch_new_notice = null;
    target.switch_sound = null;
    target.switch_vibrate = null;
    target.switch_speaker = null;
    target.switch_typing = null;
    target.switch_roaming = null;
    target.ll_sound_vibrate = null;

    view2131755213.setOnClickListener(null);
    view2131755213 = null;

    this.target = null;
  }
}

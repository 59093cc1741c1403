/*
 * Links LockActivity's @BindView fields and @OnClick methods to the views under a given root, and
 * reverses that in unbind. The constructor looks up each view by id, fails if a required view is
 * missing or has the wrong type, and adds click listeners that call tv_no_pwd and tv_back on the
 * target. unbind clears the fields and the listeners, and throws IllegalStateException if it is
 * called a second time.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.talmelia.xinjiangzhaocai.R;

public class LockActivity_ViewBinding<T extends LockActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the tv_no_pwd view.
   */
  private View view2131755321;

  /**
   * Kept so that unbind can remove the click listener from the tv_back view.
   */
  private View view2131755213;

  @UiThread
  public LockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_pwd, "field 'tv_no_pwd' and method 'tv_no_pwd'");
    target.tv_no_pwd = Utils.castView(view, R.id.tv_no_pwd, "field 'tv_no_pwd'", TextView.class);
    view2131755321 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_no_pwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_actionbar = Utils.findRequiredViewAsType(source, R.id.rl_actionbar, "field 'rl_actionbar'", RelativeLayout.class);
    target.actionbar_line = Utils.findRequiredView(source, R.id.actionbar_line, "field 'actionbar_line'");
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'mPatternLockView'", PatternLockView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_hint = null;
    target.tv_no_pwd = null;
    target.tv_back = null;
    target.tv_name = null;
    target.rl_actionbar = null;
    target.actionbar_line = null;
    target.mPatternLockView = null;

    view2131755321.setOnClickListener(null);
    view2131755321 = null;
    view2131755213.setOnClickListener(null);
    view2131755213 = null;

    // target is cleared last; this is why a second unbind call hits the null check and throws.
    this.target = null;
  }
}

/*
 * Binds views from a layout into fields of a FileSDCardActivity and routes clicks on tv_send and
 * tv_back to the activity's methods of the same names. The constructor looks up each view by id
 * and fails if a required view is missing or has the wrong type. unbind clears those fields and
 * the two click listeners, and can run only once.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class FileSDCardActivity_ViewBinding<T extends FileSDCardActivity> implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings have been cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View tvSendView;

  private View tvBackView;

  @UiThread
  public FileSDCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rlv_sd_card = Utils.findRequiredViewAsType(source, R.id.rlv_sd_card, "field 'rlv_sd_card'", RecyclerView.class);
    target.tv_path = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
    target.tv_all_size = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tv_all_size'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'tv_send'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not call tv_send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_send();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlv_sd_card = null;
    target.tv_path = null;
    target.tv_all_size = null;
    target.tv_send = null;
    target.tv_title = null;
    target.tv_back = null;

    // Removing the listeners drops the anonymous click handlers that hold a reference to the
    // activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}

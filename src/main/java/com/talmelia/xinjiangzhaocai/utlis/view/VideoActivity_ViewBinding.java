/*
 * Binds VideoActivity's player and back views into its fields and routes debounced clicks on the
 * back view to tv_back. unbind clears the fields and the listener and may run only once.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  @UiThread
  public VideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id or it is not a NiceVideoPlayer.
    target.mNiceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.viedeoView, "field 'mNiceVideoPlayer'", NiceVideoPlayer.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNiceVideoPlayer = null;
    target.tv_back = null;

    // The listener captures the activity, so it is detached before the reference is dropped.
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}

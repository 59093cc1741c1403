/*
 * Binds a CameraActivity's JCameraView and loading RelativeLayout from the given view tree into
 * its fields, and unbind sets both fields and the held target back to null.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.talmelia.xinjiangzhaocai.R;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming the field in the message, if the id is missing or the view is not a
    // JCameraView.
    target.jCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jCameraView = null;
    target.rl_loading = null;

    this.target = null;
  }
}

/*
 * Binds FileSelectActivity's pager, back and title views into its fields and fails if any of them
 * is missing from the layout. A click on the back view calls target.tv_back() through a debouncing
 * listener. unbind() clears the three fields and the listener.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.CustomViewPager;

public class FileSelectActivity_ViewBinding<T extends FileSelectActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  @UiThread
  public FileSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.main_viewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'main_viewpager'", CustomViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    // The back view is kept so that unbind() can remove its click listener.
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind(), so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.main_viewpager = null;
    target.tv_back = null;
    target.tv_title = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}

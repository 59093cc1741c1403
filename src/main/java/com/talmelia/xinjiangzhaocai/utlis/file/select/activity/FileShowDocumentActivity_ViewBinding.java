/*
 * Connects a FileShowDocumentActivity to its layout. It looks up each view by id, stores it in the
 * activity's fields, and sends clicks on tv_back and tv_send to the activity methods of the same
 * names. The constructor must run before the activity touches those fields. unbind undoes
 * everything, nulling the fields and removing the listeners, and may run only once.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class FileShowDocumentActivity_ViewBinding<T extends FileShowDocumentActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  /**
   * The clicked views are kept so unbind can still remove their listeners after the activity
   * fields are nulled.
   */
  private View tvBackView;

  private View tvSendView;

  @UiThread
  public FileShowDocumentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time.
    target.rlv_sd_card = Utils.findRequiredViewAsType(source, R.id.rlv_sd_card, "field 'rlv_sd_card'", RecyclerView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops clicks that come too close together, so a quick double tap
    // does not run tv_back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_path = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
    target.tv_all_size = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tv_all_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'tv_send'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlv_sd_card = null;
    target.ll_top = null;
    target.tv_back = null;
    target.tv_title = null;
    target.tv_path = null;
    target.tv_all_size = null;
    target.tv_send = null;

    // Listeners are removed so the views no longer reach the activity through them.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;

    this.target = null;
  }
}

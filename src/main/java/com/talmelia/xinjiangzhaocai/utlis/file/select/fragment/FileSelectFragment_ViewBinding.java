/*
 * Wires a FileSelectFragment's layout to the fragment. The constructor looks up views in the given
 * root view and stores three of them in the fragment's fields. It attaches a debounced click
 * listener to nine views, each forwarding to the fragment method of the same name. The nine
 * clicked views are kept in private fields so unbind can detach their listeners. Construction
 * belongs on the UI thread once the layout exists, and unbind may run only once, after which the
 * fragment's bound fields are null again.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class FileSelectFragment_ViewBinding<T extends FileSelectFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled in; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Each of these private View fields holds a view that received a click listener, including views
   * the fragment has no field for, so unbind can remove the listener from it.
   */
  private View tvSendView;

  private View rlPhotoView;

  private View rlQqView;

  private View rlVxView;

  private View rlMobileMemoryView;

  private View rlDocumentView;

  private View rlOtherView;

  private View rlExtendedMemoryView;

  private View rlSdCardView;

  @UiThread
  public FileSelectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not a TextView;
    // the quoted text only names the member in that error message.
    target.tv_all_size = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tv_all_size'", TextView.class);
    // tv_send is both a field and a click target, so the view is looked up once, cast for the
    // field, and kept as the raw reference for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'tv_send'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    // The listener captures target, so it keeps the fragment reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_send();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'rl_photo'");
    target.rl_photo = Utils.castView(view, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    rlPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_photo();
      }
    });
    // From here on the views only get click listeners; the fragment holds no fields for them, so
    // no cast is done.
    view = Utils.findRequiredView(source, R.id.rl_qq, "method 'rl_qq'");
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_qq();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vx, "method 'rl_vx'");
    rlVxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_vx();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mobile_memory, "method 'rl_mobile_memory'");
    rlMobileMemoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_mobile_memory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_document, "method 'rl_document'");
    rlDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_document();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "method 'rl_other'");
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_other();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_extended_memory, "method 'rl_extended_memory'");
    rlExtendedMemoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_extended_memory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sd_card, "method 'rl_sd_card'");
    rlSdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_sd_card();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below use one reference.
    T target = this.target;
    // A second call stops here instead of reaching the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the three views injected into fields are nulled on the fragment; the other six were
    // never assigned to it.
    target.tv_all_size = null;
    target.tv_send = null;
    target.rl_photo = null;

    // Each listener is removed before its reference is dropped so the view no longer points back
    // at the fragment.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    rlPhotoView.setOnClickListener(null);
    rlPhotoView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    rlVxView.setOnClickListener(null);
    rlVxView = null;
    rlMobileMemoryView.setOnClickListener(null);
    rlMobileMemoryView = null;
    rlDocumentView.setOnClickListener(null);
    rlDocumentView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
    rlExtendedMemoryView.setOnClickListener(null);
    rlExtendedMemoryView = null;
    rlSdCardView.setOnClickListener(null);
    rlSdCardView = null;

    // Cleared last, which makes any later unbind call throw.
    this.target = null;
  }
}

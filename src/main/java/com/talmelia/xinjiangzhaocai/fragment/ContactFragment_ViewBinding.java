/*
 * Binds ContactFragment's search button, pager, tab strip and divider line to its fields, and
 * routes debounced clicks on the search button to tv_search. unbind clears the fields and the
 * listener and may run only once.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ContactFragment_ViewBinding<T extends ContactFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the search button's click listener.
   */
  private View view2131755581;

  @UiThread
  public ContactFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view fills the tv_search field and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'tv_search'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    view2131755581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_search();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    // Bound as a plain View with no cast, since only its visibility is changed.
    target.view_contact_home_line = Utils.findRequiredView(source, R.id.view_contact_home_line, "field 'view_contact_home_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a repeat call throws instead of failing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_search = null;
    target.mViewPager = null;
    target.magicIndicator = null;
    target.view_contact_home_line = null;

    view2131755581.setOnClickListener(null);
    view2131755581 = null;

    this.target = null;
  }
}

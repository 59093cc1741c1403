/*
 * Binds a ContactDepartmentFragment's layout views to its fields and routes clicks on three of
 * them to the fragment's handler methods. The constructor does all lookups against the given
 * source root, and unbind reverses every assignment and listener. The three view fields exist only
 * so unbind can reach the clicked views again. unbind may run once per binding: it nulls target at
 * the end, and a second call throws.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talmelia.xinjiangzhaocai.R;

public class ContactDepartmentFragment_ViewBinding<T extends ContactDepartmentFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the ll_switch_company view so unbind can remove its click listener.
   */
  private View view2131755583;

  /**
   * Holds the tv_ttf_contact_home view for the same reason.
   */
  private View view2131755587;

  /**
   * Holds the tv_switch view, which has no fragment field, so this is the only reference to it
   * here.
   */
  private View view2131755586;

  @UiThread
  public ContactDepartmentFragment_ViewBinding(final T target, View source) {
    // target is stored first because unbind treats a null target as already unbound.
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tv_current_company = Utils.findRequiredViewAsType(source, R.id.tv_current_company, "field 'tv_current_company'", TextView.class);
    target.tv_current_path = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'tv_current_path'", TextView.class);
    target.scrollView_path = Utils.findRequiredViewAsType(source, R.id.scrollView_path, "field 'scrollView_path'", HorizontalScrollView.class);
    target.rl_path = Utils.findRequiredViewAsType(source, R.id.rl_path, "field 'rl_path'", RelativeLayout.class);
    // Stored as a plain View with no cast, unlike tv_ttf_contact_home below, which is cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.ll_switch_company, "field 'll_switch_company' and method 'll_switch_company'");
    target.ll_switch_company = view;
    view2131755583 = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so a fast double tap runs ll_switch_company only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_switch_company();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ttf_contact_home, "field 'tv_ttf_contact_home' and method 'tv_ttf_contact_home'");
    target.tv_ttf_contact_home = Utils.castView(view, R.id.tv_ttf_contact_home, "field 'tv_ttf_contact_home'", TextView.class);
    view2131755587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_ttf_contact_home();
      }
    });
    // Bound only to a method: no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_switch, "method 'tv_switch'");
    view2131755586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_switch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets the views be released while the fragment object lives
    // on.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tv_current_company = null;
    target.tv_current_path = null;
    target.scrollView_path = null;
    target.rl_path = null;
    target.ll_switch_company = null;
    target.tv_ttf_contact_home = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // anonymous listener classes.
    view2131755583.setOnClickListener(null);
    view2131755583 = null;
    view2131755587.setOnClickListener(null);
    view2131755587 = null;
    view2131755586.setOnClickListener(null);
    view2131755586 = null;

    this.target = null;
  }
}

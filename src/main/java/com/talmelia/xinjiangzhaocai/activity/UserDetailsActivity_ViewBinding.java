/*
 * Connects UserDetailsActivity's annotated fields and handlers to views found under a source view,
 * and undoes that in unbind. The constructor looks up each required view by id and casts it to the
 * field's type. Clickable rows get a DebouncingOnClickListener that calls the matching activity
 * method, and six rows also get a long-click listener that forwards to onLongClick. Views carrying
 * listeners are kept in private fields so unbind can detach them. unbind nulls the activity's
 * fields, clears those listeners, then drops the target, so a second call throws
 * IllegalStateException.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmelia.xinjiangzhaocai.R;

public class UserDetailsActivity_ViewBinding<T extends UserDetailsActivity> implements Unbinder {
  /**
   * Activity receiving the views; set to null at the end of unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Holds the tv_back view so unbind can clear its click listener.
   */
  private View view2131755213;

  /**
   * Holds the ll_send_msg row for unbind.
   */
  private View view2131755437;

  /**
   * Holds the ll_othe_department row, which has both click and long-click listeners.
   */
  private View view2131755434;

  /**
   * Holds the ll_mobile_phone row; the activity has no field for it, so this is its only
   * reference.
   */
  private View view2131755420;

  /**
   * Holds the ll_phone row, which has no activity field either.
   */
  private View view2131755422;

  /**
   * Holds the ll_email row, which has no activity field.
   */
  private View view2131755425;

  /**
   * Holds the ll_position row, which has no activity field.
   */
  private View view2131755427;

  /**
   * Holds the ll_department row, which has no activity field.
   */
  private View view2131755430;

  @UiThread
  public UserDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the source view; the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'tv_back'");
    // castView checks the found view against TextView before assigning it to the activity's field.
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    view2131755213 = view;
    // Butter Knife's debouncing listener keeps rapid repeat taps from each running the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_back();
      }
    });
    // Views with no handler are found and cast in one call and are not kept here, since there is
    // no listener to detach.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_english_name = Utils.findRequiredViewAsType(source, R.id.tv_english_name, "field 'tv_english_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_mobile_phone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'tv_mobile_phone'", TextView.class);
    target.tv_ttf_mobile_phone_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_mobile_phone_r, "field 'tv_ttf_mobile_phone_r'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_ttf_phone_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_phone_r, "field 'tv_ttf_phone_r'", TextView.class);
    target.tv_ttf_othe_department_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_othe_department_r, "field 'tv_ttf_othe_department_r'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_ttf_email_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_email_r, "field 'tv_ttf_email_r'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_ttf_position_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_position_r, "field 'tv_ttf_position_r'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.tv_othe_department = Utils.findRequiredViewAsType(source, R.id.tv_othe_department, "field 'tv_othe_department'", TextView.class);
    target.tv_ttf_department_r = Utils.findRequiredViewAsType(source, R.id.tv_ttf_department_r, "field 'tv_ttf_department_r'", TextView.class);
    target.tv_ttf_send_msg = Utils.findRequiredViewAsType(source, R.id.tv_ttf_send_msg, "field 'tv_ttf_send_msg'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_msg, "field 'll_send_msg' and method 'll_send_msg'");
    target.ll_send_msg = Utils.castView(view, R.id.ll_send_msg, "field 'll_send_msg'", LinearLayout.class);
    view2131755437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_send_msg();
      }
    });
    // This row is both a field and a click and long-click target, so one lookup serves all three.
    view = Utils.findRequiredView(source, R.id.ll_othe_department, "field 'll_othe_department', method 'll_othe_department', and method 'onLongClick'");
    target.ll_othe_department = Utils.castView(view, R.id.ll_othe_department, "field 'll_othe_department'", LinearLayout.class);
    view2131755434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_othe_department();
      }
    });
    // Returns the activity's result, which is always true, so a long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Stored as a plain View because the field's type is View.
    target.line_othe_department = Utils.findRequiredView(source, R.id.line_othe_department, "field 'line_othe_department'");
    // Mobile row is only a listener target, so the lookup result goes into the private field
    // alone.
    view = Utils.findRequiredView(source, R.id.ll_mobile_phone, "method 'll_mobile_phone' and method 'onLongClick'");
    view2131755420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_mobile_phone();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'll_phone' and method 'onLongClick'");
    view2131755422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_phone();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'll_email' and method 'onLongClick'");
    view2131755425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_email();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_position, "method 'll_position' and method 'onLongClick'");
    view2131755427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_position();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_department, "method 'll_department' and method 'onLongClick'");
    view2131755430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_department();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
  }

  /**
   * Must run on a bound instance; it clears everything the constructor set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_english_name = null;
    target.tv_gender = null;
    target.tv_mobile_phone = null;
    target.tv_ttf_mobile_phone_r = null;
    target.tv_phone = null;
    target.tv_ttf_phone_r = null;
    target.tv_ttf_othe_department_r = null;
    target.tv_email = null;
    target.tv_ttf_email_r = null;
    target.tv_position = null;
    target.tv_ttf_position_r = null;
    target.tv_department = null;
    target.tv_othe_department = null;
    target.tv_ttf_department_r = null;
    target.tv_ttf_send_msg = null;
    target.iv_avatar = null;
    target.ll_send_msg = null;
    target.ll_othe_department = null;
    target.line_othe_department = null;

    // tv_back and the send-message row had only click listeners; the remaining six rows also had
    // long-click listeners to clear.
    view2131755213.setOnClickListener(null);
    view2131755213 = null;
    view2131755437.setOnClickListener(null);
    view2131755437 = null;
    view2131755434.setOnClickListener(null);
    view2131755434.setOnLongClickListener(null);
    view2131755434 = null;
    view2131755420.setOnClickListener(null);
    view2131755420.setOnLongClickListener(null);
    view2131755420 = null;
    view2131755422.setOnClickListener(null);
    view2131755422.setOnLongClickListener(null);
    view2131755422 = null;
    view2131755425.setOnClickListener(null);
    view2131755425.setOnLongClickListener(null);
    view2131755425 = null;
    view2131755427.setOnClickListener(null);
    view2131755427.setOnLongClickListener(null);
    view2131755427 = null;
    view2131755430.setOnClickListener(null);
    view2131755430.setOnLongClickListener(null);
    view2131755430 = null;

    // Cleared last so the guard at the top rejects any later call.
    this.target = null;
  }
}

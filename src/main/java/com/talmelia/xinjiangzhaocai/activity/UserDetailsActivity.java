/*
 * Displays one person's contact card, looked up from ids in the launching Intent, and lets the
 * user call, copy or start a chat. initData reads the extras and loads the person and the
 * logged-in user. It leaves with a toast when either is missing, and otherwise calls setData to
 * fill the views. The phone, mobile and email rows pass through MyUtlis checks keyed on the
 * person's showField and fieldName, and the click handlers repeat the same checks. Long presses on
 * six rows map to copy actions, and four of them reuse the tap handlers.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;

public class UserDetailsActivity extends MyBaseSwipeBackActivity {

    /**
     * Person shown on this screen, loaded in initData; every click handler below reads its fields.
     */
    PersonDao personDao;
    /**
     * True when opened from a chat; setData then hides the send-message row.
     */
    boolean isFormChat;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_english_name)
    TextView tv_english_name;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_mobile_phone)
    TextView tv_mobile_phone;
    @BindView(R.id.tv_ttf_mobile_phone_r)
    TextView tv_ttf_mobile_phone_r;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_ttf_phone_r)
    TextView tv_ttf_phone_r;
    @BindView(R.id.tv_ttf_othe_department_r)
    TextView tv_ttf_othe_department_r;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_ttf_email_r)
    TextView tv_ttf_email_r;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_ttf_position_r)
    TextView tv_ttf_position_r;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_othe_department)
    TextView tv_othe_department;
    @BindView(R.id.tv_ttf_department_r)
    TextView tv_ttf_department_r;
    @BindView(R.id.tv_ttf_send_msg)
    TextView tv_ttf_send_msg;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.ll_send_msg)
    LinearLayout ll_send_msg;
    @BindView(R.id.ll_othe_department)
    LinearLayout ll_othe_department;
    @BindView(R.id.line_othe_department)
    View line_othe_department;
    UserInfoDao currentLoginUser;

    @Override
    public void initUI() {
        // The layout is set before super.initUI(), and the bound TextViews get the MyUtlis
        // typeface only after that call.
        setContentView(R.layout.activity_user_details);
        super.initUI();
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_phone_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_mobile_phone_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_department_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_email_r.setTypeface(MyUtlis.getTTF());
        tv_title.setText(getString(R.string.title_user_details));
        tv_ttf_send_msg.setTypeface(MyUtlis.getTTF());
        tv_ttf_othe_department_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_position_r.setTypeface(MyUtlis.getTTF());


    }

    @Override
    public void initData() {
        // Keys must match the ones written by start(); isFormChat defaults to false when absent.
        String dbId = getIntent().getStringExtra("dbId");
        String dbUserId = getIntent().getStringExtra("dbUserId");
        isFormChat = getIntent().getBooleanExtra("isFormChat", false);
        // Argument order is dbUserId first, then dbId.
        personDao = DaoUtlis.getPersonById(this, dbUserId, dbId);
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        // Either lookup failing ends the screen, and the return keeps setData from running with a
        // null person or user.
        if (personDao == null || currentLoginUser == null) {
            MyUtlis.showToast(this, getString(R.string.text_no_get_user_info));
            super.back();
            return;
        }
        setData();
    }

    private void setData() {
        // The send row is hidden when opened from chat, when the person's IM id equals the current
        // user from DemoHelper or EMClient, or when either IM name is empty.
        if (isFormChat || DemoHelper.getInstance().getCurrentUsernName().equals(personDao.getImid())
                || EMClient.getInstance().getCurrentUser().equals(personDao.getImid())
                || TextUtils.isEmpty(DemoHelper.getInstance().getCurrentUsernName())
                || TextUtils.isEmpty(personDao.getImid())) {
            ll_send_msg.setVisibility(View.GONE);
        }
        MyUtlis.loadAvatar(this, personDao.getAvatar(), iv_avatar);
        tv_name.setText(personDao.getNickName());
        tv_english_name.setText(MyUtlis.getStringNull(personDao.getEnglishName(), ""));
        tv_gender.setText(MyUtlis.getGender(personDao.getGender()));
        // Each contact row passes showField, fieldName, a field key and the raw value to
        // getPersonFieldValue; the keys "mobilePhone", "phone" and "email" must match the ones the
        // click handlers check.
        tv_mobile_phone.setText(MyUtlis.getPersonFieldValue(personDao.getShowField(), personDao.getFieldName(), "mobilePhone", personDao.getMobilePhone()));
        tv_phone.setText(MyUtlis.getPersonFieldValue(personDao.getShowField(), personDao.getFieldName(), "phone", personDao.getPhone()));
        tv_email.setText(MyUtlis.getPersonFieldValue(personDao.getShowField(), personDao.getFieldName(), "email", personDao.getEmail()));
        tv_department.setText(personDao.getDepartmentName());
        tv_position.setText(MyUtlis.getStringNull(personDao.getPosition()));
        // The other-departments row and its divider line appear together, only when that name is
        // non-empty.
        if (!TextUtils.isEmpty(personDao.getOtherDepartmentsName())) {
            tv_othe_department.setText(personDao.getOtherDepartmentsName());
            ll_othe_department.setVisibility(View.VISIBLE);
            line_othe_department.setVisibility(View.VISIBLE);
        } else {

            ll_othe_department.setVisibility(View.GONE);
            line_othe_department.setVisibility(View.GONE);
        }
        // Blue text marks a number that a tap will dial; the condition is the same one ll_phone
        // and ll_mobile_phone use.
        if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "phone")
                && !TextUtils.isEmpty(personDao.getPhone())) {
            tv_phone.setTextColor(Color.BLUE);
        }
        if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "mobilePhone")
                && !TextUtils.isEmpty(personDao.getMobilePhone())) {
            tv_mobile_phone.setTextColor(Color.BLUE);
        }

    }

    @OnClick(R.id.ll_mobile_phone)
    public void ll_mobile_phone() {
        // Dials only when the field passes checkShowField and the number is non-empty; otherwise
        // the tap does nothing.
        if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "mobilePhone")
                && !TextUtils.isEmpty(personDao.getMobilePhone())) {
            MyUtlis.call(this, personDao.getMobilePhone(), true);
        }
    }

    @OnClick(R.id.ll_phone)
    public void ll_phone() {
        if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "phone")
                && !TextUtils.isEmpty(personDao.getPhone())) {
            MyUtlis.call(this, personDao.getPhone(), true);
        }
    }

    @OnClick(R.id.ll_email)
    public void ll_email() {
        // Email is copied rather than opened, and the toast shows only when copyText returns true.
        if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "email")
                && MyUtlis.copyText(this, personDao.getEmail())) {
            MyUtlis.showToast(this, getString(R.string.text_emial_copy));
        }
    }

    @OnClick(R.id.ll_position)
    public void ll_position() {
        // Position and both department rows copy without any showField check.
        if (MyUtlis.copyText(this, personDao.getPosition())) {
            MyUtlis.showToast(this, getString(R.string.text_position_copy));
        }
    }

    @OnClick(R.id.ll_department)
    public void ll_department() {
        if (MyUtlis.copyText(this, personDao.getDepartmentName())) {
            MyUtlis.showToast(this, getString(R.string.text_department_copy));
        }
    }

    @OnClick(R.id.ll_othe_department)
    public void ll_othe_department() {
        if (MyUtlis.copyText(this, personDao.getOtherDepartmentsName())) {
            MyUtlis.showToast(this, getString(R.string.text_othe_department_copy));
        }
    }

    /**
     * Mobile and phone copy their number on long press, while a tap dials it; the other four rows
     * run their tap handler, so tap and long press behave the same there.
     */
    @OnLongClick({R.id.ll_position, R.id.ll_mobile_phone, R.id.ll_phone, R.id.ll_email, R.id.ll_department,R.id.ll_othe_department})
    public boolean onLongClick(View view) {

        switch (view.getId()) {
            case R.id.ll_mobile_phone:
                if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "mobilePhone")
                        && MyUtlis.copyText(this, personDao.getMobilePhone())) {
                    MyUtlis.showToast(this, getString(R.string.text_mobile_phone_copy));
                }

                break;
            case R.id.ll_phone:
                if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "phone")
                        && MyUtlis.copyText(this, personDao.getPhone())) {
                    MyUtlis.showToast(this, getString(R.string.text_phone_copy));

                }

                break;
            case R.id.ll_email:
                ll_email();
                break;
            case R.id.ll_position:
                ll_position();
                break;
            case R.id.ll_department:
                ll_department();

                break;
            case R.id.ll_othe_department:
                ll_othe_department();
                break;

        }
        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true;
    }


    @OnClick(R.id.ll_send_msg)
    public void ll_send_msg() {
        // Chat access is gated on the "mobilePhone" show-field check; with it passed, an empty IM
        // id gives a toast instead of opening ChatActivity.
        if (MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "mobilePhone")) {
            if (!TextUtils.isEmpty(personDao.getImid())) {
                ChatActivity.start(this, personDao.getImid(), EaseConstant.CHATTYPE_SINGLE);
            } else {
                MyUtlis.showToast(this, getString(R.string.text_user_no_open_chat));
            }

        } else {
            MyUtlis.showToast(this, getString(R.string.text_user_no_open_chat_permissions));
        }

    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }


    /**
     * Opens the screen with isFormChat false, so the send-message row can show.
     */
    public static void start(Context context, String dbUserId, String toDbId) {
        start(context, dbUserId, toDbId, false);
    }

    public static void start(Context context, String dbUserId, String toDbId, boolean isFormChat) {
        Intent intent = new Intent(context, UserDetailsActivity.class);
        // toDbId goes under "dbId" and dbUserId under "dbUserId", the keys initData reads.
        intent.putExtra("dbId", toDbId);
        intent.putExtra("dbUserId", dbUserId);
        intent.putExtra("isFormChat", isFormChat);
        context.startActivity(intent);
    }


}

/*
 * Screen for changing the logged-in user's password. initData loads the current user from the
 * local store. The OK button validates the input in a fixed order and stops at the first failed
 * check with a toast. It then calls the change-password API with the user name, old password and
 * new password. A loading dialog covers the request, and on success MyUtlis.relogin is called with
 * the server's message. currentLoginUser must be loaded before btn_ok runs, because the old
 * password is compared against its stored password.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BaseResponseBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

public class ChangePwdActivity extends MyBaseSwipeBackActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.edit_old_pwd)
    EditText edit_old_pwd;
    @BindView(R.id.edit_new_pwd)
    EditText edit_new_pwd;
    @BindView(R.id.edit_new_pwd_2)
    EditText edit_new_pwd_2;
    UserInfoDao currentLoginUser;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_change_pwd);
        super.initUI();
        tv_title.setText(getString(R.string.text_change_pwd));
        tv_back.setTypeface(MyUtlis.getTTF());

        // The keyboard opens on the old-password field after a 300 ms delay rather than at once in
        // initUI.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_old_pwd);
            }
        }, 300);


    }

    @Override
    public void initData() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    @OnClick(R.id.btn_ok)
    public void btn_ok() {
        // Quick repeated taps are ignored, so a burst of clicks sends at most one request.
        if (!MyUtlis.isFastDoubleClick()) {
            KeyboardUtils.hideSoftInput(ChangePwdActivity.this);
            String oldPwd = edit_old_pwd.getText().toString();
            String newPwd = edit_new_pwd.getText().toString();
            String newPwd2 = edit_new_pwd_2.getText().toString();

            if (TextUtils.isEmpty(oldPwd)) {
                MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_input_old_password));
                return;
            }
            // The old password is checked against the locally stored value before any network
            // call, and a mismatch stops here.
            if (!oldPwd.equals(currentLoginUser.getPassword())) {
                MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_input_old_password_error));
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_input_new_password));
                return;
            }
            if (TextUtils.isEmpty(newPwd2)) {
                MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_input_confirm_new_password));
                return;
            }

            // Checks run in this order: empty fields first, then whether the two new entries
            // match, then whether the new password differs from the old one. For example, old "a1"
            // with new "a1" and confirm "a1" passes the match check but fails the last one.
            if (!newPwd.equals(newPwd2)) {
                MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_input_new_password_error));
                return;
            }
            if (oldPwd.equals(newPwd)) {
                MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_input_new_old_password_error));
                return;
            }

            // The dialog is created here, shown in onStart and dismissed in onFinish, so it stays
            // up for the whole request.
            final LoadingDialog loading = new LoadingDialog(context, false);
            ApiUtlis.changePassword(this, currentLoginUser.getUserName(), oldPwd, newPwd, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                @Override
                public void onSuccess(Response<BaseResponseBean> response) {
                    // A null response shows the failure toast. A non-null response is treated as
                    // success, and its body's message is passed to relogin.
                    if (response != null) {
                        MyUtlis.relogin(ChangePwdActivity.this, true,response.body().getMessage());
                    } else {
                        MyUtlis.showToast(ChangePwdActivity.this, getString(R.string.text_change_password_error));
                    }
                }

                @Override
                public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                    super.onStart(request);
                    loading.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loading.dismiss();
                }
            });
        }
    }
}

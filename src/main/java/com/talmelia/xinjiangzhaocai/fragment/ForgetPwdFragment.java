/*
 * Final step of a password reset: the user types a new password twice, and a match is sent
 * together with the phone number and code held by the host ForgetPwdActivity. initData caches the
 * host activity, so it must run before the button is pressed. While the request runs, a loading
 * dialog covers the screen. On a response the server message is toasted and the host's back() runs
 * half a second later. clearPWD and showKeyboard are public helpers that empty both fields and
 * raise the keyboard on the first field.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ForgetPwdActivity;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BaseResponseBean;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

public class ForgetPwdFragment extends MyBaseFragment {


    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.edit_pwd2)
    EditText edit_pwd2;
    /**
     * Created in the request's onStart on first use and then reused for every later press.
     */
    LoadingDialog mLoading;

    /**
     * Set in initData by casting getActivity(), so the fragment must sit in a ForgetPwdActivity.
     */
    ForgetPwdActivity forgetPwdActivity;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initData() {
        forgetPwdActivity = (ForgetPwdActivity) getActivity();
    }

    @Override
    public void addListeners() {

    }

    @OnClick(R.id.btn_ok)
    public void btn_ok(){
        // The two entries must both be non-empty and exactly equal, with no trimming: "abc" and
        // "abc " are rejected as a mismatch.
        String pwd1 = edit_pwd.getText().toString();
        String pwd2 = edit_pwd2.getText().toString();
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            MyUtlis.showToast(getContext(),getString(R.string.text_login_new_password_empty));
            return;
        }
        if (!pwd1.equals(pwd2)) {
            MyUtlis.showToast(getContext(),getString(R.string.text_input_password_error_2));
            return;
        }

        // The phone number and code are read from the host at press time, not stored in this
        // fragment.
        ApiUtlis.resetPwd(getContext(), forgetPwdActivity.getPhoneNumber(), forgetPwdActivity.getCode(), pwd1, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(Response<BaseResponseBean> response) {
                if (response != null) {
                    MyUtlis.showToast(getContext(), response.body().getMessage());
                    mLoading.dismiss();
                    // back() is posted to run 500 ms later, after the toast is shown and the
                    // dialog is dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forgetPwdActivity.back();
                        }
                    }, 500);
                }
            }

            @Override
            public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                super.onStart(request);
                KeyboardUtils.hideSoftInput(getActivity());
                if (mLoading == null) {
                    mLoading = new LoadingDialog(getContext(), true);
                }
                mLoading.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoading.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void clearPWD() {
        // The views are null before binding and after unbinding, so both are checked before
        // clearing.
        if (edit_pwd != null && edit_pwd2 != null) {
            edit_pwd.setText("");
            edit_pwd2.setText("");
        }
    }

    public void showKeyboard(){
        // The keyboard is raised 300 ms later. The null check covers the views having been unbound
        // by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (edit_pwd != null) {
                    KeyboardUtils.showSoftInput(edit_pwd);
                }
            }
        }, 300);
    }

}

/*
 * Verifies a phone number by SMS code and passes the phone and code to the hosting
 * ForgetPwdActivity, which then moves its pager to page 1. tv_get_code validates the number,
 * requests a code, and starts a 60-second CountDownTimer only after success. The timer's ticks are
 * posted as Handler messages that disable the button and show the remaining seconds. When the
 * timer finishes, the button is re-enabled. btn_next relies on initData having cached the host
 * activity, and onDestroy cancels the timer and purges pending messages.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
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

public class SMSVerifyFragment extends MyBaseFragment {
    @BindView(R.id.edit_phoneNumber)
    EditText edit_phoneNumber;
    @BindView(R.id.edit_code)
    EditText edit_code;

    @BindView(R.id.tv_get_code)
    TextView tv_get_code;

    /**
     * These are the message codes for mHandler. A LEFT_TIME message carries the remaining
     * milliseconds in obj, while TIME_OVER carries nothing.
     */
    private final int LEFT_TIME = 999;
    private final int TIME_OVER = 998;
    /**
     * A no-argument Handler runs handleMessage on the looper of the thread that constructs this
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LEFT_TIME:
                    // obj is the boxed long from onTick. Integer division floors it, so 59500 ms
                    // becomes 59 and shows as 59 S.
                    long left_time = (long) msg.obj;
                    tv_get_code.setEnabled(false);
                    tv_get_code.setText("　" + left_time / 1000 + " S　");
                    break;
                case TIME_OVER:
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(getString(R.string.text_click_again_send));
                    break;
            }
        }
    };


    @Override
    public int inflaterRootView() {
        return R.layout.fragment_sms_verify;
    }

    @Override
    public void initUI() {
        super.initUI();
        // The soft keyboard is opened on the phone field 300 ms after initUI rather than
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_phoneNumber);
            }
        }, 300);
    }

    LoadingDialog loadingDialog;

    @OnClick(R.id.tv_get_code)
    public void tv_get_code() {
        String phoneNumber = edit_phoneNumber.getText().toString().trim();
        // Validation order is empty first, then the simple mobile-number format check. A network
        // request is made only when both pass.
        if (TextUtils.isEmpty(phoneNumber)) {
            MyUtlis.showToast(getContext(), getString(R.string.text_input_phone_empty));
        } else if (!RegexUtils.isMobileSimple(phoneNumber)) {
            MyUtlis.showToast(getContext(), getString(R.string.text_input_phone));
        } else {
            ApiUtlis.getSMSCode(getContext(), phoneNumber, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {

                @Override
                public void onSuccess(Response<BaseResponseBean> response) {
                    // The countdown starts only after a successful response, so a failed request
                    // leaves the button enabled.
                    if (response != null) {
                        MyUtlis.showToast(getContext(), response.body().getMessage());
                        timer.start();
                    }
                }

                @Override
                public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                    super.onStart(request);
                    KeyboardUtils.hideSoftInput(getActivity());
                    // The dialog is created once, on the first request, and reused for later
                    // resends.
                    if (loadingDialog == null)
                        loadingDialog = new LoadingDialog(getContext(), true, getString(R.string.text_get_code_ing));
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both success and error, so the dialog is dismissed either
                    // way.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    ForgetPwdActivity forgetPwdActivity;

    LoadingDialog mLoadingDialog;

    @OnClick(R.id.btn_next)
    public void btn_next() {
        String phoneNumber = edit_phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            MyUtlis.showToast(getContext(), getString(R.string.text_input_phone_empty));
        } else if (!RegexUtils.isMobileSimple(phoneNumber)) {
            MyUtlis.showToast(getContext(), getString(R.string.text_input_phone));
        } else {
            String code = edit_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                MyUtlis.showToast(getContext(), getString(R.string.text_input_code_empty));
            } else if (TextUtils.isEmpty(code) || code.length() < 4) {
                MyUtlis.showToast(getContext(), getString(R.string.text_input_code));
            } else {
                ApiUtlis.checkCode(getContext(), phoneNumber, code, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {

                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null) {
                            // The phone and code are stored on the activity before switching to
                            // page 1, so the next page has them when it appears. This needs
                            // initData to have set forgetPwdActivity.
                            forgetPwdActivity.setPhoneAndCode(phoneNumber, code);
                            forgetPwdActivity.viewPager.setCurrentItem(1);
                            // The next page's fragment may not exist yet, so the keyboard is shown
                            // only when it does.
                            if (forgetPwdActivity.forgetPwdFragment != null) {
                                forgetPwdActivity.forgetPwdFragment.showKeyboard();
                            }
                        }
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                        super.onStart(request);
                        if (mLoadingDialog == null)
                            mLoadingDialog = new LoadingDialog(getContext(), false);
                        mLoadingDialog.show();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }

        }
    }

    /**
     * These values give a 60000 ms countdown with 1000 ms ticks, so there are about sixty tick
     * updates.
     */
    long millisInFuture = 60 * 1000;
    long countDownInterval = 1 * 1000;
    CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one
            // on every tick.
            Message msg = Message.obtain();
            msg.what = LEFT_TIME;
            msg.obj = millisUntilFinished;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            mHandler.sendEmptyMessage(TIME_OVER);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps later ticks or queued messages from touching tv_get_code after the
        // fragment is destroyed.
        stopTimer();
    }

    private void stopTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(LEFT_TIME);
            mHandler.removeMessages(TIME_OVER);
        }
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * 1. 绑定事件
     */
    @Override
    public void addListeners() {
    }

    /**
     * 2. 数据加载
     */
    @Override
    public void initData() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        forgetPwdActivity = (ForgetPwdActivity) getActivity();
    }
}

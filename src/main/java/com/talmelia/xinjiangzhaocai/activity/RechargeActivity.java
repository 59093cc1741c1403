/*
 * Runs a recharge screen: the user enters a whole amount, sees its coin value from the ratio, and
 * pays through Alipay. initData gets the ratio from the launch intent, or from the balance API
 * when the intent gives 0. btn_recharge_pay creates an order on the server, and startPay sends its
 * Alipay data to PayTask on a worker thread. The result comes back through mHandler on the main
 * thread. The handler then asks the server for the order's status and reports success to the
 * caller with RESULT_OK.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BalanceJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.OrderInfoJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.PayResult;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.Map;

public class RechargeActivity extends MyBaseSwipeBackActivity {
    /**
     * Message code the payment thread uses to pass the SDK result to mHandler; handleMessage
     * ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int RECHARGE_NO = 0;
    private static final int RECHARGE_SUCCESS = 1;
    private static final int RECHARGE_FAILURE = 2;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edit_recharge_amount)
    EditText edit_recharge_amount;
    @BindView(R.id.tv_coin_count)
    TextView tv_coin_count;
    @BindView(R.id.btn_recharge_pay)
    Button btn_recharge_pay;
    @BindView(R.id.radio_alipay)
    RadioButton radio_alipay;

    /**
     * Set in startPay before the payment thread starts, so the handler can look up the order's id
     * once the SDK returns.
     */
    OrderInfoJsonBean mOrderInfo;
    UserInfoDao currentLoginUser;
    /**
     * Coins per unit of money, read on every edit of the amount. It comes from the intent extra,
     * from the balance response when that extra is 0, or is set to 1 if that request fails.
     */
    double ratio;
    /**
     * Last coin amount shown under the input, recomputed on each valid edit.
     */
    int coin_count;

    /**
     * Made with no Looper argument while the activity is built on the main thread, so
     * handleMessage, the order query and the dialogs run there and not on the payment thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        final LoadingDialog loading = new LoadingDialog(context, false, "正在查询...");

                        // 查询订单
                        ApiUtlis.getOrderInfo(RechargeActivity.this
                                , mOrderInfo.getData().getId(), new JsonCallBack<OrderInfoJsonBean>(
                                        OrderInfoJsonBean.class) {

                            @Override
                            public void onStart(Request<OrderInfoJsonBean, ? extends Request> request) {
                                super.onStart(request);
                                // The loading dialog opens when the query starts and closes in
                                // onFinish, so it closes whether the query succeeds or fails.
                                loading.show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                loading.dismiss();
                            }

                            @Override
                            public void onSuccess(Response<OrderInfoJsonBean> response) {
                                if (response != null) {
                                    // Only status 1 counts as recharged. Any other status shows a
                                    // dialog whose button just closes it, leaving the page open
                                    // for another try.
                                    if (response.body().getData().getRechargeStatus() == 1) {
                                        // Sets the result for the caller that used request code
                                        // 1016. The page itself closes only after the user
                                        // confirms.
                                        setResult(RESULT_OK);
                                        String title = getString(R.string.text_tip);
                                        String msgText = "充值成功";
                                        new AlertView(title, msgText, null, null,
                                                new String[]{"确认"},
                                                context, AlertView.Style.Alert, new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(Object o, int position) {
                                                back();
                                            }
                                        }).setCancelable(false).show();
                                    }
                                    else {
                                        String title = getString(R.string.text_tip);
                                        String msgText = "充值失败";
                                        new AlertView(title, msgText, null, null,
                                                new String[]{"确认"},
                                                context, AlertView.Style.Alert, new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(Object o, int position) {
                                            }
                                        }).setCancelable(false).show();
                                    }
                                }
                            }
                        });
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        String title = getString(R.string.text_tip);
                        // The SDK's memo is added so the user sees why the payment did not go
                        // through.
                        String msgText = "支付失败：" + payResult.getMemo();
                        new AlertView(title, msgText, null, null,
                                new String[]{"确认"},
                                context, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                            }
                        }).setCancelable(false).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // The user's id from this record is sent with both the balance and the order requests.
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        ratio = getIntent().getDoubleExtra("ratio", 0);
        // 0 is what start(Activity) passes and also the default when the extra is missing. Until
        // the balance reply arrives, ratio stays 0 and any amount previews as 0 coins.
        if (ratio == 0) {
            ApiUtlis.getBalance(this, currentLoginUser.getUserId(), new JsonCallBack<BalanceJsonBean>(BalanceJsonBean.class) {
                @Override
                public void onSuccess(Response<BalanceJsonBean> response) {
                    if (response != null) {
                        BalanceJsonBean.DataBean data = response.body().getData();
                        ratio = data.getRatio();
                    }
                }

                @Override
                public void onError(Response<BalanceJsonBean> response) {
                    // Falls back to one coin per unit of money.
                    ratio = 1;
                }
            });
        }

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_recharge);
        super.initUI();

        tv_title.setText(getString(R.string.text_recharge));
        tv_back.setTypeface(MyUtlis.getTTF());

        edit_recharge_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String n = s.toString();
                // Empty input disables payment and hides the preview.
                if (TextUtils.isEmpty(n)) {
                    btn_recharge_pay.setEnabled(false);
                    tv_coin_count.setVisibility(View.INVISIBLE);
                }
                else {
                    try {
                        // Input like "-5" parses and fails the check below. Text with non-digits,
                        // or a value outside int range, throws and is caught below, which also
                        // disables payment.
                        Integer val = Integer.valueOf(n);
                        if (val > 0) {
                            btn_recharge_pay.setEnabled(true);
                            // The ratio is cut to two decimals before the multiply, and the
                            // integer division rounds down. Ratio 1.5 gives 150, and an amount of
                            // 10 gives 10*150/100 = 15. Ratio 0.333 gives 33, and 10*33/100 = 3.
                            coin_count = (int)(val * (int)(ratio * 100) / 100);
                            tv_coin_count.setText(String.format("= %d 飞卓币", coin_count));
                            tv_coin_count.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_recharge_pay.setEnabled(false);
                            tv_coin_count.setVisibility(View.INVISIBLE);
                        }
                    }
                    catch (Exception e) {
                        btn_recharge_pay.setEnabled(false);
                        tv_coin_count.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The request to show the keyboard is posted to the main thread and runs 300 ms after
        // initUI has set up the layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_recharge_amount);
            }
        }, 300);

    }

    public static void start(Activity activity) {
        // Passes ratio 0, so initData fetches the ratio itself.
        start(activity, 0);
    }

    public static void start(Activity activity, double ratio) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("ratio", ratio);
        // The caller gets RESULT_OK for request code 1016 only after the server confirms the
        // recharge.
        activity.startActivityForResult(intent, 1016);
    }

    @OnClick({R.id.btn_recharge_pay})
    public void btn_recharge_pay() {
        String payType;
        // Any choice other than the Alipay radio button gives "wechatpay".
        if (radio_alipay.isChecked()) {
            payType = "alipay";
        }
        else {
            payType = "wechatpay";
        }

        if (TextUtils.isEmpty(payType)) {
            ToastUtils.showShort("请选择支付方式");
        }
        else {
            int money = 0;
            String moneyNum = edit_recharge_amount.getText().toString();
            try {
                // Parsed again here; on failure a toast is shown and no order is created.
                money = Integer.valueOf(moneyNum);
            }
            catch (Exception e) {
                e.printStackTrace();
                MyUtlis.showToast(this, "请输入正确的金额");
                return;
            }
            // Focus is cleared and the keyboard hidden before the loading dialog covers the
            // screen.
            edit_recharge_amount.clearFocus();
            KeyboardUtils.hideSoftInput(edit_recharge_amount);

            final LoadingDialog loading = new LoadingDialog(context, false, "创建订单...");
            ApiUtlis.createOrder(RechargeActivity.this, currentLoginUser.getUserId(), money
            , new JsonCallBack<OrderInfoJsonBean>(OrderInfoJsonBean.class) {

                @Override
                public void onStart(Request<OrderInfoJsonBean, ? extends Request> request) {
                    super.onStart(request);
                    loading.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loading.dismiss();
                }

                @Override
                public void onSuccess(Response<OrderInfoJsonBean> response) {
                    if (response != null) {
                        // The body's Alipay order data is what startPay gives to the SDK.
                        startPay(response.body());
                    }
                }
            });
        }
    }

    /**
     * 进行阿里支付
     */
    private void startPay(final OrderInfoJsonBean orderInfo) {
        // Must be set before the thread starts, because the handler reads mOrderInfo once the
        // result message arrives.
        mOrderInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The returned map is passed on unchanged; the handler wraps it in PayResult to
                // read the status and memo.
                Map<String, String> result = alipay.payV2(orderInfo.getData().getAlipayOrderData(), true);

                // The result is handed back as a message so that all UI and network follow-up runs
                // on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @OnClick({R.id.tv_back})
    public void tv_back() {
        // The double-click guard stops a second tap from finishing the page twice. The keyboard is
        // hidden before the page closes.
        if (!MyUtlis.isFastDoubleClick()) {
            KeyboardUtils.hideSoftInput(edit_recharge_amount);
            ActivityUtils.finishActivity(this, true);
        }
    }
}

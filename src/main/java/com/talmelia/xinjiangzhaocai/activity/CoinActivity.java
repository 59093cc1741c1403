/*
 * Shows the logged-in user's virtual-money balance and offers recharge, recharge-record and
 * consumption-detail rows. initData loads the current user and calls refreshData, which fetches
 * the balance asynchronously through ApiUtlis.getBalance and, in its callback, stores the exchange
 * ratio and writes the balance text. The recharge row passes the stored ratio to RechargeActivity.
 * When an activity result with request code 1016 and RESULT_OK arrives, the balance and ratio are
 * fetched again.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BalanceJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

public class CoinActivity extends MyBaseSwipeBackActivity {


    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_ttf_recharge_r)
    TextView tv_ttf_recharge_r;
    @BindView(R.id.tv_ttf_recharge_record_r)
    TextView tv_ttf_recharge_record_r;
    @BindView(R.id.tv_ttf_consume_detail_r)
    TextView tv_ttf_consume_detail_r;
    @BindView(R.id.tv_balance)
    TextView tv_balance;

    /**
     * Set in initData; refreshData reads its user id, so refreshData cannot run before initData.
     */
    UserInfoDao currentLoginUser;

    /**
     * Stays 1.0 until the first successful balance response and is overwritten on every later
     * refresh, so it always holds the ratio from the latest response.
     */
    double ratio = 1.0;

    @Override
    public void initData() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);

        refreshData();
    }

    /**
     * Returns at once; ratio and tv_balance change only when the callback runs. A null response
     * leaves both values as they were.
     */
    private void refreshData()
    {
        ApiUtlis.getBalance(this, currentLoginUser.getUserId(), new JsonCallBack<BalanceJsonBean>(BalanceJsonBean.class) {
            @Override
            public void onSuccess(Response<BalanceJsonBean> response) {
                if (response!=null){
                    BalanceJsonBean.DataBean balanceData=response.body().getData();

                    ratio=balanceData.getRatio();

                    tv_balance.setText(balanceData.getVirtualMoney());
                }
            }
        });
    }

    @Override
    public void initUI() {
        // Setting the layout first means super.initUI runs against activity_coin's view hierarchy.
        setContentView(R.layout.activity_coin);
        super.initUI();

        tv_title.setText(getString(R.string.text_my_fzb));

        tv_back.setTypeface(MyUtlis.getTTF());

        tv_ttf_consume_detail_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_recharge_record_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_recharge_r.setTypeface(MyUtlis.getTTF());
    }

    @OnClick(R.id.rl_recharge)
    public void rl_recharge(){

        // A tap before any balance response arrives passes the default ratio of 1.0.
        RechargeActivity.start(CoinActivity.this,ratio);
    }

    @OnClick(R.id.rl_recharge_record)
    public void rl_recharge_record(){
        ToastUtils.showShort("充值记录");
    }

    @OnClick(R.id.rl_consume_detail)
    public void rl_consume_detail(){
        ToastUtils.showShort("消费明细");
    }

    /**
     * Carries no extras; the screen takes everything it needs from the logged-in user.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CoinActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back(){
        // Taps that MyUtlis.isFastDoubleClick reports as too quick are ignored, so a rapid double
        // tap finishes the activity only once.
        if (!MyUtlis.isFastDoubleClick()) {
            ActivityUtils.finishActivity(CoinActivity.this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and other request codes are ignored, and the shown balance stays as it
        // was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // recharge finished
                case 1016:

                    // Fetches the balance again, which updates both the displayed balance and
                    // ratio.
                    refreshData();

                    break;


            }
        }

    }
}

/*
 * Confirms a web login for the current user. start() passes a webId extra, and initData reads it
 * together with the stored login user, then fills the avatar, the name and a tip stamped with the
 * current time. The login button sends both to the server through ApiUtlis.loginWeb while a
 * loading dialog is shown.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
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

import java.text.SimpleDateFormat;

/**
 * des:确认网页端登录
 */
public class LoginWebActivity extends MyBaseSwipeBackActivity {

   @Override
    public void initUI() {
        setContentView(R.layout.activity_login_web);
        super.initUI();
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_title.setText(getString(R.string.title_login_web));
    }


    @Override
    public void initData() {
        // webId comes only from the extra set by start(); it is null if the activity was launched
        // another way.
        webId = getIntent().getStringExtra("webId");
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        setData();
    }

    private void setData() {
        // With no stored login user the avatar and name stay unset and the login button is
        // disabled below, so loginWeb is not reached from this screen without a user.
        if (currentLoginUser != null) {
            MyUtlis.loadAvatar(this,currentLoginUser.getAvatar(),iv_avatar);
            tv_name.setText(currentLoginUser.getNickName());
        }
        // The tip embeds the current time formatted as month, day, hour and minute with the
        // pattern MM月dd日HH:mm.
        tv_text.setText(getString(R.string.text_login_web_tip, TimeUtils.getNowString(new SimpleDateFormat("MM月dd日HH:mm"))));
        btn_login.setEnabled(currentLoginUser != null);
    }

    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    String webId;
    UserInfoDao currentLoginUser;
    LoadingDialog mLoading;

    @OnClick({R.id.tv_back})
    public void tv_back() {
        super.back();
    }

    @OnClick(R.id.btn_login)
    public void btn_login() {
        if (!MyUtlis.isFastDoubleClick()){
            ApiUtlis.loginWeb(context, webId, currentLoginUser, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                @Override
        public void onSuccess(Response<BaseResponseBean> response) {
            if (response != null) {
                // On success the server message is logged and the screen closes; a null response
                // leaves it open.
                LogUtils.e(response.body().getMessage());
                LoginWebActivity.this.back();
            }
        }

                @Override
                public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                    super.onStart(request);
                    // The dialog is created on the first request and reused for later ones;
                    // onFinish only dismisses it, so it is not recreated per tap.
                    if (mLoading == null){
                        mLoading =new LoadingDialog(LoginWebActivity.this,true);
                    }
                    mLoading.setText(LoginWebActivity.this.getString(R.string.text_login_ing));
                    mLoading.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mLoading != null){
                        mLoading.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Callers use this to open the screen; the webId they pass is what initData reads back.
     */
    public static void start(Context mCxt,String webId){
        Intent toLoginWeb = new Intent(mCxt,LoginWebActivity.class);
        toLoginWeb.putExtra("webId",webId);
        mCxt.startActivity(toLoginWeb);
    }

}

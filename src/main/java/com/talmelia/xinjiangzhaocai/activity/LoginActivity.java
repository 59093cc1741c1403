/*
 * Runs the login screen: it pre-fills the server address, user name and password from the last
 * login kept by DaoUtlis, validates the fields when login is tapped, turns the address into an
 * http URL, and calls ApiUtlis.login. A non-null response leads to loginIM, which signs in to
 * EMClient and opens MainActivity. Every failed login goes through loginEnd, which dismisses the
 * dialog, re-enables the button and shows a toast. Focus and text listeners keep each field's
 * delete and show-password icons in step with its content, and a KeyBoardHelper listener hides or
 * shifts the layout while the soft keyboard is open.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EditViewNoEmoji;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.KeyBoardHelper;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.QRCodeBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

/**
 * 登录页面
 */

public class LoginActivity extends MyBaseActivity {
    @BindView(R.id.edit_address)
    EditText edit_address;
    @BindView(R.id.edit_username)
    EditViewNoEmoji edit_username;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    /**
     * True while the password is shown as plain text. It is flipped only by ttf_pwd_show and read
     * by the password watcher to choose the icon text.
     */
    public boolean isShowPwd;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_ttf_qrcode)
    TextView tv_ttf_qrcode;
    /**
     * Shown from the login request's onStart and dismissed only in loginEnd.
     */
    LoadingDialog loadingDialog;
    @BindView(R.id.rl_pwd)
    RelativeLayout rl_pwd;
    @BindView(R.id.rl_username)
    RelativeLayout rl_username;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    @BindView(R.id.ttf_pwd_delete)
    TextView ttf_pwd_delete;
    @BindView(R.id.ttf_pwd_show)
    TextView ttf_pwd_show;
    @BindView(R.id.ttf_username_delete)
    TextView ttf_username_delete;
    @BindView(R.id.ttf_address_delete)
    TextView ttf_address_delete;
    /**
     * Created and started in initUI and released in onDestroy. It reports keyboard changes to
     * onKeyBoardStatusChangeListener.
     */
    KeyBoardHelper boardHelper;
    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;
    @BindView(R.id.layout_content)
    LinearLayout layout_content;
    @BindView(R.id.cb_private)
    CheckBox cb_private;
    @Override
    public void initUI() {
        // The layout is set before super.initUI(), and the bound views are used only after that
        // call.
        setContentView(R.layout.activity_login);
        super.initUI();
        // The icon glyphs come from the typeface returned by MyUtlis.getTTF, so each icon TextView
        // needs it set.
        tv_ttf_qrcode.setTypeface(MyUtlis.getTTF());
        ttf_address_delete.setTypeface(MyUtlis.getTTF());
        ttf_username_delete.setTypeface(MyUtlis.getTTF());
        ttf_pwd_show.setTypeface(MyUtlis.getTTF());
        ttf_pwd_delete.setTypeface(MyUtlis.getTTF());
        loadingDialog = new LoadingDialog(this,false,getString(R.string.text_login_ing));


        boardHelper = new KeyBoardHelper(this);
        boardHelper.onCreate();
        //软键盘打开和关闭监听
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // The height is read in a posted Runnable because the view has not been measured yet at
        // this point. Until the Runnable runs, bottomHeight stays 0.
        layout_bottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layout_bottom.getHeight();
            }
        });
    }

    @Override
    public void addListeners() {
        super.addListeners();
        // Each of the three focus listeners marks its row activated while focused. It shows the
        // delete icon only if the field already has text, and it hides the row's icons when focus
        // is lost.
        edit_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                rl_address.setActivated(hasFocus);
                if(hasFocus){
                    if(!TextUtils.isEmpty(edit_address.getText().toString())){
                        ttf_address_delete.setVisibility(View.VISIBLE);
                    }
                }else{
                    ttf_address_delete.setVisibility(View.GONE);
                }
            }
        });
        edit_username.setIsInputChinese(true);
        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                rl_username.setActivated(hasFocus);
                if(hasFocus){
                    if(!TextUtils.isEmpty(edit_username.getText().toString())){
                        ttf_username_delete.setVisibility(View.VISIBLE);
                    }
                }else{
                    ttf_username_delete.setVisibility(View.GONE);
                }
            }
        });
        edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                rl_pwd.setActivated(hasFocus);
                if(hasFocus){
                    if(!TextUtils.isEmpty(edit_pwd.getText().toString())){
                        ttf_pwd_delete.setVisibility(View.VISIBLE);
                        ttf_pwd_show.setVisibility(View.VISIBLE);
                    }
                }else{
                    ttf_pwd_delete.setVisibility(View.GONE);
                    ttf_pwd_show.setVisibility(View.GONE);
                }
            }
        });
        // The text watchers react to content whatever the focus is, so text set by initData or a
        // QR scan can show icons on a field that has no focus.
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!TextUtils.isEmpty(charSequence)){
                    ttf_username_delete.setVisibility(View.VISIBLE);
                }else{
                    ttf_username_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!TextUtils.isEmpty(charSequence)){
                    ttf_address_delete.setVisibility(View.VISIBLE);
                }else{
                    ttf_address_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the password is not empty, the show icon's text is set again from isShowPwd
                // and the typeface is applied after setText. When it becomes empty, only the
                // delete icon is hidden; the show icon stays until focus is lost.
                if(!TextUtils.isEmpty(charSequence)){
                    if(isShowPwd){
                        ttf_pwd_show.setText(getString(R.string.ttf_edit_pwd_show));
                    }else {
                        ttf_pwd_show.setText(getString(R.string.ttf_edit_pwd_hide));
                    }
                    ttf_pwd_show.setTypeface(MyUtlis.getTTF());
                    ttf_pwd_delete.setVisibility(View.VISIBLE);
                    ttf_pwd_show.setVisibility(View.VISIBLE);
                }else{
                    ttf_pwd_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 隐私政策
     */
    @OnClick(R.id.tv_private)
    public void tv_private(){
        WebViewActivity.start(this,"/ext/resources/$/zhaocai2/html/yinsi.html");
    }

    @OnClick(R.id.ttf_pwd_delete)
    public void ttf_pwd_delete(){
        // Clearing the field fires the password watcher, which then hides the delete icon.
        edit_pwd.setText("");
    }

    @OnClick(R.id.ttf_address_delete)
    public void ttf_address_delete(){
        edit_address.setText("");
    }

    @OnClick(R.id.ttf_username_delete)
    public void ttf_username_delete(){
        edit_username.setText("");
    }
    @OnClick(R.id.ttf_pwd_show)
    public void ttf_pwd_show(){
        // Each tap swaps the transformation method between plain and masked text and updates the
        // icon to match.
        isShowPwd = !isShowPwd;
        if(isShowPwd){
            ttf_pwd_show.setText(getString(R.string.ttf_edit_pwd_show));
            edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            ttf_pwd_show.setText(getString(R.string.ttf_edit_pwd_hide));
            edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Puts the cursor back at the end of the text after the transformation changes.
        edit_pwd.setSelection(edit_pwd.getText().toString().length());
        ttf_pwd_show.setTypeface(MyUtlis.getTTF());
    }

    /**
     * Hides the soft keyboard on touch down. Returning false lets the same touch still reach the
     * view's other handlers.
     */
    @OnTouch(2131755322)
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KeyboardUtils.hideSoftInput(this);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard helper created in initUI.
        boardHelper.onDestory();
    }
    @Override
    public void initData() {
        // When a last login exists, its address, user name and password fill the fields. The logo
        // is loaded from that address and start page URL, and ic_fz_logo is shown if loading
        // fails.
        UserInfoDao userInfoDao = DaoUtlis.getLastLoginUser(this);
        if(userInfoDao!=null){
            edit_address.setText(userInfoDao.getAddress());
            edit_username.setText(userInfoDao.getUserName());
            edit_pwd.setText(userInfoDao.getPassword());
            MyUtlis.loadImage(this,MyUtlis.getImageUrl(userInfoDao.getAddress(),userInfoDao.getAppStartPageUrl()),iv_logo,new RequestOptions().error(R.drawable.ic_fz_logo));
        }
        // A non-empty tipContent extra is shown as a toast 300 ms later. Calling start(context)
        // passes "", so no toast appears.
        String tipContent = getIntent().getStringExtra("tipContent");
        if(!TextUtils.isEmpty(tipContent)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyUtlis.showToast(LoginActivity.this, tipContent);
                }
            },300);
        }
    }
    public static void start(Context context){
        start(context,"");
    }
    public static void start(Context context,String tipContent){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tipContent",tipContent);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen without calling super, so this activity is not
        // finished here.
        ActivityUtils.startHomeActivity();
    }

    @OnClick(R.id.iv_logo)
    public void iv_logo(){
    }
    /**
     * 点击忘记密码
     */
    @OnClick(R.id.tv_forget_password)
    public void tv_forget_password(){
        String address = edit_address.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            MyUtlis.showToast(this,getString(R.string.text_login_address_empty));
        }else{
            if (!address.startsWith("http://") && !address.startsWith("https://")) {
                address = "http://" + address;
            }
            if(address.contains("：")){
                address = address.replace("：",":");
            }
            String finalAddress = address;
            // A GET to the address checks that it answers. Only on success is it stored in
            // AppConstant.HOST before ForgetPwdActivity opens. On error, the toast depends on
            // whether the device has a network connection.
            OkGo.get(finalAddress).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    AppConstant.HOST = finalAddress;
                    ForgetPwdActivity.start(LoginActivity.this);
                }
                @Override
                public void onError(Response<String> response) {
                    if(NetworkUtils.isConnected()){
                        MyUtlis.showToast(LoginActivity.this, getString(R.string.text_addaress_error_input));
                    }else{
                        MyUtlis.showToast(LoginActivity.this, getString(R.string.text_net_exception));
                    }
                }
            });
        }
    }
    @OnClick(R.id.tv_ttf_qrcode)
    public void tv_ttf_qrcode(){
        MyUtlis.openQRcodeActivity(this);
    }
    /**
     * 点击登录
     */
    @OnClick(R.id.btn_login)
    public void btn_login(){
        String address = edit_address.getText().toString().trim();
        String username = edit_username.getText().toString().trim();
        // The password is not trimmed, unlike the address and user name, so leading and trailing
        // spaces are kept.
        String password = edit_pwd.getText().toString();
        // The checks run in this order: address, user name, password, privacy checkbox. The first
        // one that fails shows its toast and stops the login.
        if(TextUtils.isEmpty(address)){
            MyUtlis.showToast(this,getString(R.string.text_login_address_empty));
        }else{
            if (!address.startsWith("http://") && !address.startsWith("https://")) {
                address = "http://" + address;
            }
            if(address.contains("：")){
                address = address.replace("：",":");
            }
            if(TextUtils.isEmpty(username)){
                MyUtlis.showToast(this,getString(R.string.text_login_username_empty));
            }else if(TextUtils.isEmpty(password)){
                MyUtlis.showToast(this,getString(R.string.text_login_password_empty));
            }else if(!cb_private.isChecked()){
                MyUtlis.showToast(this,"请仔细阅读并勾选同意\n《使用协议与隐私政策》");
            } else {
                // Asks the logo to take focus away from the input fields before the request.
                iv_logo.requestFocus();
                // Keyboard visibility is read before the keyboard is hidden. If it was open, the
                // request is delayed 300 ms; otherwise the delay is 0. The button is disabled to
                // block repeat taps and is enabled again only by loginEnd with a non-empty
                // message.
                boolean isShow = KeyboardUtils.isSoftInputVisible(this);
                btn_login.setEnabled(false);
                KeyboardUtils.hideSoftInput(this);
                // The anonymous classes need an effectively final copy, because address was
                // reassigned above.
                String finalAddress = address;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiUtlis.login(LoginActivity.this, finalAddress, username, password,new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                            @Override
                            public void onSuccess(Response<UserInfoBean> response) {
                                // A non-null response moves on to the chat login. A null response
                                // is reported as a wrong user name or password.
                                if(response!=null){
                                    loginIM();

                                }else{
                                    loginEnd(getString(R.string.text_login_username_password_error));
                                }
                            }

                            @Override
                            public void onError(Response<UserInfoBean> response) {
                                // With a network connection, the error is reported as a bad
                                // address; without one, as a network problem.
                                if(NetworkUtils.isConnected()){
                                    loginEnd(getString(R.string.text_addaress_error_input));
                                }else{
                                    loginEnd(getString(R.string.text_net_exception));
                                }
                            }

                            @Override
                            public void onStart(Request<UserInfoBean, ? extends Request> request) {
                                super.onStart(request);
                                // The loading dialog appears when the request starts and stays up
                                // through loginIM until loginEnd.
                                loadingDialog.show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                },isShow?300:0);

            }
        }
    }

    private void loginIM(){
        // Takes the user from DaoUtlis.getCurrentLoginUser and passes it to DemoHelper. It points
        // EMClient's REST server at that user's address, then logs in with the user's IM id and
        // password.
        UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(this);
        DemoHelper.getInstance().setCurrentUserInfoDao(userInfoDao);
        EMClient.getInstance().getOptions().setRestServer(userInfoDao.getAddress());
        EMClient.getInstance().login(userInfoDao.getImId(), userInfoDao.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // loginEnd("") only dismisses the dialog, so the button stays disabled while
                // MainActivity opens. The start and finish run through runOnUiThread so they
                // happen on the UI thread whatever thread delivers the callback.
                loginEnd("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.start(LoginActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // The service's error text becomes the toast. An empty string would be treated by
                // loginEnd like success.
                loginEnd(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
    /**
     * Callable from any thread, since its work is posted with runOnUiThread. The dialog is always
     * dismissed. An empty errorTip means success and leaves the button alone; a non-empty one
     * re-enables the button and shows a toast.
     */
    public void loginEnd(final String errorTip){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                if(TextUtils.isEmpty(errorTip)){
                }else{
                    btn_login.setEnabled(true);
                    MyUtlis.showToast(LoginActivity.this,errorTip);
                }
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and among them only the QR request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstant.RequestCode.QRCODE:
                    String result = data.getStringExtra("SCAN_RESULT");
                    if(!TextUtils.isEmpty(result)){
                        // If checkQRCode returns null or an empty address, an error toast is
                        // shown. Otherwise the address is filled in. If the code also carries a
                        // user name, that is filled and focus moves to the password; if not, focus
                        // moves to the user name.
                        QRCodeBean qrCodeBean = MyUtlis.checkQRCode(result);
                        if(qrCodeBean==null|| TextUtils.isEmpty(qrCodeBean.address)){
                            MyUtlis.showToast(this,getString(R.string.text_login_qrcode_error));
                        }else{
                            edit_address.setText(qrCodeBean.address);
                            if(!TextUtils.isEmpty(qrCodeBean.userName)){
                                edit_username.setText(qrCodeBean.userName);
                                edit_pwd.requestFocus();
                            }else{
                                edit_username.requestFocus();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Height of layout_bottom in pixels, measured once after the first layout in initUI.
     */
    private int bottomHeight;
    /**
     * While the keyboard is open, the bottom block is either hidden or the content is pulled up by
     * a negative top margin.
     */
    KeyBoardHelper.OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener = new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
        @Override
        public void OnKeyBoardPop(int keyBoardheight) {
            // With bottomHeight 200 and a keyboard of 150, the bottom block is hidden and the
            // margin is left unchanged. With a keyboard of 800, topMargin becomes 200 - 800 =
            // -600, so the content moves up 600 px.
            if(bottomHeight>keyBoardheight){
                layout_bottom.setVisibility(View.GONE);
            }else{
                int topMargin = bottomHeight-keyBoardheight;

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_content.getLayoutParams();
                lp.topMargin = topMargin;
                layout_content.setLayoutParams(lp);
            }
        }

        @Override
        public void OnKeyBoardClose(int oldKeyBoardheight) {
            // Restores the bottom block and resets the margin to 0. setLayoutParams is called only
            // when the margin actually changed.
            if(layout_bottom.getVisibility()!=View.VISIBLE){
                layout_bottom.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_content.getLayoutParams();
            if(lp.topMargin!=0){
                lp.topMargin = 0;
                layout_content.setLayoutParams(lp);
            }
        }
    };
}

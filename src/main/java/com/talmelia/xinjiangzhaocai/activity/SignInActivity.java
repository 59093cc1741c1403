/*
 * Shows a sign-in screen that takes one location fix from the Baidu location client, shows it on a
 * non-interactive Baidu map, and posts it to the server when the sign button is released. initData
 * asks for permissions, and only after they are granted does initMapView create the map and start
 * the location client. MyLocationListenner stores the first usable fix in mBDLocation and poiName,
 * redraws the map and stops the client. sign() and the location-adjust flow both read mBDLocation
 * and poiName, and onActivityResult overwrites them. isSignSuccess, set after a successful
 * response, blocks further sign attempts and adjustments.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BaseResponseBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 签到界面，百度地图
 */
public class SignInActivity extends MyBaseSwipeBackActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_loaction)
    TextView tv_loaction;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_ttf_set_r)
    TextView tv_ttf_set_r;
    @BindView(R.id.tv_ttf_time)
    TextView tv_ttf_time;
    @BindView(R.id.tv_ttf_sign)
    TextView tv_ttf_sign;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;
    @BindView(R.id.iv_sign_bg)
    ImageView iv_sign_bg;
    @BindView(R.id.rl_set_loaction)
    RelativeLayout rl_set_loaction;

    /**
     * Assigned only in initMapView, so it stays null while location permission has not been
     * granted.
     */
    private BaiduMap mBaiduMap;
    private MyLocationData locData;
    private int mCurrentDirection = 0;
    boolean isFirstLoc = true;
    /**
     * Registered with the location client in initMapView and unregistered in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    LoadingDialog mLoadingDialog;
    /**
     * Name of the first POI of the accepted fix, or the one returned by the adjust screen; it is
     * appended after a space to the address shown and sent.
     */
    String poiName = "";

    /**
     * Set only by a successful sign response, and never reset here; once true, releasing the sign
     * button does nothing and rl_set_loaction refuses adjustment.
     */
    public boolean isSignSuccess = false;
    UserInfoDao currentLoginUser;
    /**
     * Last accepted fix; it stays null until the listener receives a location with a usable
     * address, and both sign() and rl_set_loaction check it before use.
     */
    BDLocation mBDLocation;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_signin);
        super.initUI();
        tv_title.setText(getString(R.string.text_signin));
        //设置自定义图标
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_time.setTypeface(MyUtlis.getTTF());
        tv_ttf_set_r.setTypeface(MyUtlis.getTTF());
        // Scales the button to 80% on press and back on release, and signs on release. It returns
        // true for every event, so the view's own click handling never runs. Disabling rl_sign in
        // the success callback stops these touch events from reaching the listener.
        rl_sign.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rl_sign.animate().scaleX(0.8f).scaleY(0.8f).setDuration(200).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        rl_sign.animate().scaleX(1).scaleY(1).setDuration(200).start();
                        if (!isSignSuccess) {
                            sign();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Hides zoom controls and turns off every gesture, so the map only follows refreshMapView. It
     * then starts a location client that requests bd09ll coordinates, the address and a POI list
     * every 2000 ms. The listener stops the client after the first usable fix.
     */
    private void initMapView() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        //比例尺位置自己指定
        mMapView.setScaleControlPosition(new Point(10, 10));
        //获取UiSettings来对地图组件进行操作
        UiSettings settings = mBaiduMap.getUiSettings();
        //禁用所有手势操作
        settings.setAllGesturesEnabled(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(2000);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void initData() {
        // Takes the current time once, so the displayed time does not advance while the screen is
        // open.
        tv_time.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")));
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        // The map and location client exist only after all requested permissions are granted. On
        // denial, a settings dialog appears only if something was denied permanently; otherwise
        // the screen stays without a location.
        PermissionUtils.permission(PermissionConstants.LOCATION,
                PermissionConstants.PHONE, PermissionConstants.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        MyUtlis.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        initMapView();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            MyUtlis.showOpenAppSettingDialog();
                        }
                    }
                })
                .request();
    }

    /**
     * 启动打开
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    /**
     * Restarts only a client that exists and is stopped. Because the listener stops the client
     * after a usable fix, this is how a new fix would be obtained.
     */
    public void reLocation() {
        if (mLocClient != null && !mLocClient.isStarted()) {
            isFirstLoc = true;
            mLocClient.restart();
        }
    }

    /**
     * Both the location row and the map area open the adjust screen. It is blocked after a
     * successful sign and needs a fix to start from.
     */
    @OnClick({R.id.rl_set_loaction, R.id.ll_map})
    public void rl_set_loaction() {
        if (isSignSuccess) {
            MyUtlis.showAlert(this, "签到成功，不可微调");
            return;
        }
        if (mBDLocation != null) {
            LoactionAdjustActivity.start(this, mBDLocation);
        } else {
            MyUtlis.showAlert(this, getString(R.string.text_location_error_no_adjust));
        }
    }

    /**
     * Signs only when a fix with a non-empty address string exists; that string comes from the
     * listener or the adjust result. The address parameter is addrStr plus a space plus poiName,
     * so with addrStr "Street" and poiName "Gate" the server gets "Street Gate". The loading
     * dialog is created on first use and reused by later attempts; onStart shows it and onFinish
     * dismisses it.
     */
    public void sign() {
        if (mBDLocation != null && !TextUtils.isEmpty(mBDLocation.getAddrStr())) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this, false, getString(R.string.text_sign_ing));
            }
            ApiUtlis.signIn(this, String.valueOf(mBDLocation.getLongitude())
                    , String.valueOf(mBDLocation.getLatitude())
                    , mBDLocation.getAddrStr() + " " + poiName, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                        @Override
                        public void onSuccess(Response<BaseResponseBean> response) {
                            // The button is disabled on every delivered response, so no second
                            // request can start until the failure branch re-enables it.
                            rl_sign.setEnabled(false);
                            tv_ttf_sign.setVisibility(View.VISIBLE);
                            // A delivered response can still be a server-side rejection, or null
                            // for an empty body; then the button resets after 2000 ms and the user
                            // can try again.
                            if (response != null && ApiUtlis.isSuccess(response.body())) {
                                MyUtlis.playSound(SignInActivity.this, R.raw.sign_success);
                                tv_ttf_sign.setText(getString(R.string.ttf_sign_yes));
                                tv_sign.setText("签到成功");
                                isSignSuccess = true;
                                iv_sign_bg.setImageResource(R.drawable.icon_sign_yes);
                                tv_ttf_sign.setTypeface(MyUtlis.getTTF());
                            } else {
                                tv_ttf_sign.setText(getString(R.string.ttf_sign_no));
                                tv_sign.setText("签到失败");
                                iv_sign_bg.setImageResource(R.drawable.icon_sign_no);
                                tv_ttf_sign.setTypeface(MyUtlis.getTTF());
                                if (response != null) {
                                    MyUtlis.showToast(SignInActivity.this, response.body().getMessage());
                                }
                                // After 2000 ms the failure state is cleared and the button is
                                // enabled again for a retry.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_sign.setEnabled(true);
                                        tv_sign.setText("签到");
                                        tv_ttf_sign.setVisibility(View.GONE);
                                        iv_sign_bg.setImageResource(R.drawable.icon_sign_yes);
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                            super.onStart(request);
                            mLoadingDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mLoadingDialog.dismiss();
                        }
                    });
        }else {
            MyUtlis.showAlert(this, getString(R.string.text_sign_error_no_location));
        }

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        /**
         * Rejects a null location, a missing map view, an empty address, or an address containing
         * the text "null", and shows a retry hint. The client keeps polling every 2000 ms until a
         * fix passes these checks.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null
                    || TextUtils.isEmpty(location.getAddress().address)
                    || location.getAddress().address.contains("null")) {
                tv_loaction.setText(getString(R.string.text_sign_error_retry));
                return;
            }
            mBDLocation = location;
            if (mBDLocation.getPoiList() != null && !mBDLocation.getPoiList().isEmpty()) {
                poiName = mBDLocation.getPoiList().get(0).getName();
            }
            // The address is rebuilt from province, city, district and street and written back
            // into the location's addrStr; sign() checks and sends that value.
            String address = location.getAddress().province + location.getAddress().city + location.getAddress().district + location.getAddress().street;
            //设置地址
            location.setAddrStr(address);
            tv_loaction.setText(MyUtlis.getStringNull(address + " " + poiName, getString(R.string.text_sign_error_retry)));
            refreshMapView(location.getLatitude(), location.getLongitude());
            // Stopping here means one accepted fix per start; further updates come only from
            // reLocation or the adjust screen.
            mLocClient.stop();
        }
    }

    /**
     * Accuracy comes from the stored fix's radius, or 20 when no fix is stored. Direction is
     * always 0 because mCurrentDirection is never changed. The map animates to the point at zoom
     * 19.
     */
    private void refreshMapView(double Latitude, double Longitude) {
        locData = new MyLocationData.Builder()
                .accuracy(mBDLocation != null ? mBDLocation.getRadius() : 20)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection).latitude(Latitude)
                .longitude(Longitude).build();
        mBaiduMap.setMyLocationData(locData);
        // 清楚地图所有的覆盖物
        mBaiduMap.clear();
        isFirstLoc = false;
        LatLng ll = new LatLng(Latitude, Longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(19f);
        //给地图设置状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * The map view is destroyed first, then the location client is stopped and the listener is
     * detached, and only after that is the superclass called.
     */
    @Override
    protected void onDestroy() {
        // /退出时销毁定位
        if (mMapView != null) {
            mMapView.onDestroy();

        }
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies the adjust screen's result by writing the coordinates and address into
        // mBDLocation and poiName, so the next sign() sends the adjusted values. Missing
        // coordinate extras become 0. This relies on mBDLocation being set, which rl_set_loaction
        // requires before it opens the adjust screen.
        if (resultCode == Activity.RESULT_OK) {
            // 位置微调结果回调
            if (requestCode == AppConstant.RequestCode.LOACTION_ADIUST) {
                double longitude = data.getDoubleExtra("longitude", 0);
                double latitude = data.getDoubleExtra("latitude", 0);
                String address = data.getStringExtra("address");
                String poiName = data.getStringExtra("poiName");
                mBDLocation.setLatitude(latitude);
                mBDLocation.setLongitude(longitude);
                this.poiName = poiName;
                mBDLocation.setAddrStr(address);
                tv_loaction.setText(address + " " + poiName);
                refreshMapView(latitude, longitude);
            }
        }
    }
}

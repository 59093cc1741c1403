/*
 * Lets the user pick a location on a Baidu map and return it to the caller, or shows a single
 * location passed in by the caller. The static start methods pack the mode and coordinates into
 * extras, onCreate builds the views, and init asks for permissions before initData branches on the
 * mode. In pick mode, one location fix, a search result, a tap on the map or a tap on a map POI
 * each set selectPoiBean, the shared current choice, or clear it for a map tap, and then call
 * startCoder. The reverse-geocode listener then rebuilds the list with the choice first and moves
 * the marker. sendLocation returns the choice through setResult.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.MapPoiAdapter;
import com.hyphenate.easeui.model.MyPoiInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends EaseBaseActivity {
    public MapView bmapView;
    private BaiduMap mBaiduMap;
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    RecyclerView recyclerView;
    MapPoiAdapter mapPoiAdapter;
    GeoCoder geoCoder;
    BDLocation mBDLocation;
    /**
     * The current choice, or null when none. It is set by a location fix, a search result, a POI
     * tap or a list row, and cleared by a plain map tap. The geocode listener puts it at the head
     * of the list, and sendLocation returns it.
     */
    MyPoiInfo selectPoiBean;
    TextView sendButton, tv_ttf_serach, tv_name, tv_addrees, tv_title;
    RelativeLayout rl_location_info;
    /**
     * Read in initView from the launching intent. initData and the location listener then branch
     * on it.
     */
    int actionType;
    PoiSearch mPoiSearch;

    public static final int actionType_get = 1;// 获取位置
    public static final int actionType_show = 2;// 显示位置

    /**
     * Only pick mode with an Activity context uses startActivityForResult, with request code 1.
     * Any other context, or show mode, uses plain startActivity, so the caller gets no result
     * back.
     */
    public static void start(Context context, int actionType, double latitude, double longitude, String address, String poiName) {
        Intent i = new Intent(context, MapActivity.class);
        i.putExtra("actionType", actionType);
        i.putExtra("latitude", latitude);
        i.putExtra("longitude", longitude);
        i.putExtra("address", address);
        i.putExtra("poiName", poiName);
        if (actionType == actionType_get && context instanceof Activity) {
            ((Activity) context).startActivityForResult(i, 1);
        } else
            context.startActivity(i);
    }

    /**
     * This overload adds no poiName extra, so initData reads null for the name.
     */
    public static void start(Fragment fragment, int actionType, double latitude, double longitude, String address) {
        Intent i = new Intent(fragment.getContext(), MapActivity.class);
        i.putExtra("actionType", actionType);
        i.putExtra("latitude", latitude);
        i.putExtra("longitude", longitude);
        i.putExtra("address", address);
        LogUtils.e(actionType + "\naddress=" + address + "\nlongitude=" + longitude + "\nlatitude=" + latitude);
        if (actionType == actionType_get) {
            fragment.startActivityForResult(i, 1);
        } else
            fragment.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapcontrol);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // On this one device the status bar gets a transparent colour; everywhere else it gets
        // dark icons.
        if (EaseCommonUtils.isZUKZ1()) {
            immersionBar.statusBarView(findViewById(R.id.statusView)).statusBarColor(R.color.bg_blank_transparent).init();
        } else {
            immersionBar.statusBarView(findViewById(R.id.statusView)).statusBarDarkFont(true,0.2f).init();
        }

        // initView must come first: it sets actionType and the views that initData and the
        // listeners use.
        initView();
        init();
    }

    private void init() {
        // The location, storage and phone permission groups are asked for together. initData runs
        // only once all are granted. A permanent denial opens the app-settings dialog, and any
        // other denial closes the screen.
        PermissionUtils.permission("android.permission-group.LOCATION",
                "android.permission-group.STORAGE", "android.permission-group.PHONE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        EaseCommonUtils.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        initData();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            EaseCommonUtils.showOpenAppSettingDialog();
                        } else {
                            back();
                        }
                    }
                }).request();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which fails the positive-coordinate check below.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        String address = intent.getStringExtra("address");
        String poiName = intent.getStringExtra("poiName");
        if (actionType == actionType_get) {
            initListener();
            initLocation();//初始化可选位置列表
        } else {
            // Only strictly positive latitude and longitude are accepted. For example, latitude
            // 39.9 with longitude -75.1 is rejected with a toast and the activity finishes.
            if (latitude > 0 && longitude > 0) {
                tv_name.setText(poiName);
                tv_addrees.setText(address);

                refreshMapView(latitude, longitude);
            } else {
                ToastUtils.showShort("位置信息有误");
                finish();
            }
        }
    }

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // Fixes come back in bd09ll and are passed to startCoder and refreshMapView without
        // conversion.
        option.setCoorType("bd09ll");
        // 定位间隔，小于1秒则一次定位;大于等于1秒则定时定位
        option.setScanSpan(2000);
        // The 2000 ms span would mean periodic fixes, but onReceiveLocation stops the client on
        // its first callback, so each start yields one fix.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // Both the address and the POI list are needed: fixes without an address are rejected, and
        // the choice takes its name from the first nearby POI.
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);

        mLocClient.start();
    }

    private void initView() {
        actionType = getIntent().getIntExtra("actionType", actionType_get);

        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_ttf_serach = (TextView) findViewById(R.id.tv_ttf_serach);
        tv_ttf_serach.setTypeface(EaseCommonUtils.getTTF());
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addrees = (TextView) findViewById(R.id.tv_addrees);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_location_info = (RelativeLayout) findViewById(R.id.rl_location_info);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Tapping a row only changes the choice and moves the marker. No new reverse geocode runs,
        // so the list stays as it is.
        mapPoiAdapter = new MapPoiAdapter(this, new ArrayList<MyPoiInfo>(), new MapPoiAdapter.onPoiSelectListener() {
            @Override
            public void onPoiSelect(MyPoiInfo poiInfo) {
                selectPoiBean = poiInfo;
                refreshMapView(selectPoiBean.poiInfo.getLocation().latitude, selectPoiBean.poiInfo.getLocation().longitude);
            }
        });
        recyclerView.setAdapter(mapPoiAdapter);

        sendButton = (TextView) findViewById(R.id.tv_ok);
        sendButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendLocation();
            }
        });
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(EaseCommonUtils.getTTF());
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });


        // Pick mode shows the list, search and send controls; show mode shows only the info panel
        // over the map.
        if (actionType == actionType_get) {
            tv_title.setText("选择位置");
            sendButton.setVisibility(View.VISIBLE);
            tv_ttf_serach.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rl_location_info.setVisibility(View.GONE);
        } else {
            tv_title.setText("位置信息");
            sendButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tv_ttf_serach.setVisibility(View.GONE);
            rl_location_info.setVisibility(View.VISIBLE);
            bmapView.setVisibility(View.VISIBLE);
        }
        tv_ttf_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens only after a fix exists, because the city passed to the search
                // screen comes from that fix.
                if (mBDLocation != null) {
                    Intent intent = new Intent(MapActivity.this, LocationSearchActivity.class);
                    intent.putExtra("city", mBDLocation == null ? "" : mBDLocation.getCity());
                    startActivityForResult(intent, LocationSearchActivity.REQUEST_CODE_GET_LOCATION_SEARCH);
                }
            }
        });
    }

    /**
     * The geocoder is created once, on first use, and reused. The reverse geocode searches a 1000
     * m radius, and its result arrives asynchronously in listener.
     */
    private void startCoder(double lat, double Lng) {
        LatLng ll = new LatLng(lat, Lng);
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(listener);
        }
        ReverseGeoCodeOption Option = new ReverseGeoCodeOption();
        Option.location(ll).radius(1000);
        geoCoder.reverseGeoCode(Option);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search hit becomes the new choice, flagged true. It is then reverse geocoded so that
        // its neighbours are listed beneath it.
        if (resultCode == RESULT_OK && requestCode == LocationSearchActivity.REQUEST_CODE_GET_LOCATION_SEARCH) {
            String poiName = data.getStringExtra("poiName");
            String address = data.getStringExtra("address");
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);

            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setName(poiName);
            poiInfo.setAddress(address);
            poiInfo.setLocation(new LatLng(latitude, longitude));
            selectPoiBean = new MyPoiInfo(true, poiInfo);

            startCoder(latitude, longitude);
        }

        // 从设置页返回后重新定位
        if (requestCode == 167) {
            if (mLocClient != null) {
                if (!mLocClient.isStarted()) {
                    mLocClient.start();
                } else {
                    // A running client is stopped and restarted so it delivers a new first fix.
                    mLocClient.stop();
                    mLocClient.start();
                }
            } else init();
        }
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // The current choice, if any, always leads the list.
            List<MyPoiInfo> poiBeanList = new ArrayList<>();
            if (selectPoiBean != null) {
                poiBeanList.add(selectPoiBean);
            }
            // On failure the list holds only the choice, or nothing when there is no choice.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                // 检索失败
                LogUtils.e("没有找到检索结果");

            } else {
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null) {
                    for (int i = 0; i < reverseGeoCodeResult.getPoiList().size(); i++) {
                        // The flag is true for the first geocoded POI only when no choice leads
                        // the list. With choice A and results [B, C] the list is [A(true),
                        // B(false), C(false)]; with no choice it is [B(true), C(false)].
                        MyPoiInfo poiBean = new MyPoiInfo(i == 0 && poiBeanList.isEmpty(), reverseGeoCodeResult.getPoiList().get(i));
                        // Results whose name equals the choice's name are dropped, so the choice
                        // is not listed twice.
                        if (selectPoiBean == null || !poiBean.poiInfo.getName().equals(selectPoiBean.poiInfo.getName())) {
                            poiBeanList.add(poiBean);
                        }
                    }
                }
            }
            // The list is replaced whole, then the marker moves to the first item: the choice if
            // there is one, otherwise the first geocoded POI.
            mapPoiAdapter.setNewData(poiBeanList);
            recyclerView.scrollToPosition(0);
            if (!mapPoiAdapter.getData().isEmpty()) {
                MyPoiInfo poiBean = mapPoiAdapter.getData().get(0);
                refreshMapView(poiBean.poiInfo.getLocation().latitude, poiBean.poiInfo.getLocation().longitude);
            }
        }
    };

    private void initListener() {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                //展示地理位置列表
                selectPoiBean = null;
                // Clearing the choice first means the rebuilt list holds only the geocoded points
                // around the tap.
                startCoder(point.latitude, point.longitude);
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(final MapPoi poi) {
                // PoiSearch is created on the first POI tap and reused for later taps.
                if (mPoiSearch == null) {
                    mPoiSearch = PoiSearch.newInstance();
                    mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {

                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                            PoiInfo poiInfo = new PoiInfo();
                            // The first detail entry is used when the search returns any.
                            // Otherwise name, address and position fall back to the tapped map
                            // POI, with its name reused as the address.
                            if (poiDetailSearchResult != null && poiDetailSearchResult.getPoiDetailInfoList() != null && !poiDetailSearchResult.getPoiDetailInfoList().isEmpty()) {
                                PoiDetailInfo poiDetailInfo = poiDetailSearchResult.getPoiDetailInfoList().get(0);
                                poiInfo.setName(poiDetailInfo.getName());
                                // The address is built by joining city and area directly, with no
                                // separator.
                                poiInfo.setAddress(poiDetailInfo.getCity() + poiDetailInfo.getArea());
                                poiInfo.setLocation(poiDetailInfo.getLocation());
                            } else {
                                poiInfo.setName(poi.getName());
                                poiInfo.setAddress(poi.getName());
                                poiInfo.setLocation(poi.getPosition());
                            }
                            selectPoiBean = new MyPoiInfo(true, poiInfo);

                            startCoder(poi.getPosition().latitude, poi.getPosition().longitude);
                        }

                        @Override
                        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                        }
                    });
                }
                mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUids(poi.getUid()));
                // Returning true tells the map that the POI tap has been handled.
                return true;
            }
        });
    }

    /**
     * Clearing all overlays first keeps exactly one marker on the map, which the camera centres on
     * at zoom 19.
     */
    private void refreshMapView(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        OverlayOptions ooA = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.ease_icon_marka)).zIndex(4).draggable(true);
        mBaiduMap.clear();
        mBaiduMap.addOverlay(ooA);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(19);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped before any checks, so failed fixes also end the request; a
            // retry needs another start, as onActivityResult does for code 167.
            mLocClient.stop();
            // map view 销毁后不在处理新接收的位置. A fix without an address is a failed one.
            if (location == null || bmapView == null || TextUtils.isEmpty(location.getAddrStr())) {
                ToastUtils.showShort("定位失败，请重试");
                return;
            }

            mBDLocation = location;

            if (actionType == actionType_get) {
                // Sending becomes possible only after a valid fix has arrived.
                sendButton.setEnabled(true);
                final String poiName;
                // With no nearby POI the choice gets an empty name, but it still carries the
                // street address and coordinates.
                if (location.getPoiList() == null || location.getPoiList().isEmpty())
                    poiName = "";
                else poiName = location.getPoiList().get(0).getName();

                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(poiName);
                poiInfo.setAddress(location.getAddress().address);
                poiInfo.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                selectPoiBean = new MyPoiInfo(true, poiInfo);

                startCoder(location.getLatitude(), location.getLongitude());
            }
        }
    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle through these forwarding calls.
        if (bmapView != null)
            bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (bmapView != null)
            bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the map, both search objects and the location client. The geocoder and
        // PoiSearch may never have been created, hence the null checks.
        if (bmapView != null)
            bmapView.onDestroy();
        if (geoCoder != null)
            geoCoder.destroy();
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * Finishes with a slide-out animation; used for the back button, permission denial and after
     * sending.
     */
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Does nothing while no choice is set, so the screen stays open.
     */
    public void sendLocation() {
        if (selectPoiBean != null) {
            Intent intent = getIntent();

            intent.putExtra("latitude", selectPoiBean.poiInfo.getLocation().latitude);
            intent.putExtra("longitude", selectPoiBean.poiInfo.getLocation().longitude);
            intent.putExtra("address", selectPoiBean.poiInfo.getAddress());
            intent.putExtra("poiName", selectPoiBean.poiInfo.getName());
            // The launching intent is reused, so its original extras are returned
            // along with the chosen location.
            setResult(RESULT_OK, intent);

            back();
        }
    }

}

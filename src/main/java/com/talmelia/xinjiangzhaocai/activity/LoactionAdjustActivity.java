/*
 * Shows a map and a list of places near a location handed in by the caller, lets the user pick one
 * or search for another, and returns the chosen place. After location, phone and storage
 * permissions are granted, initMapView reads the passed BDLocation and reverse-geocodes it. The
 * geocoder listener builds the list with the current selection first, fills the adapter and
 * centres the map on the first entry. Tapping a row only moves the map, while a result from the
 * search screen becomes the selection and triggers a new reverse geocode around it. The OK button
 * returns selectPoiBean if one exists.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.LoactionAdjustAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.PoiBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

public class LoactionAdjustActivity extends MyBaseSwipeBackActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;
    @BindView(R.id.tv_back)
    TextView tv_back;

    LoactionAdjustAdapter mLoactionAdjustAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bmapView)
    MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationData locData;
    /**
     * Direction sent with each map location marker; nothing in this class changes it from 0.
     */
    private int mCurrentDirection = 0;
    private boolean isFirstLoc = true;
    /**
     * Start location from the intent, set only once permissions are granted; its radius is reused
     * as the accuracy of every marker, so refreshMapView needs it non-null.
     */
    BDLocation mBDLocation;

    UserInfoDao currentLoginUser;

    /**
     * Place the user chose by tapping a row or returned from the search screen; null until then.
     * When set, it is always placed at the top of the rebuilt list.
     */
    PoiBean selectPoiBean;

    /**
     * Created lazily by the first startCoder call and reused for every later lookup.
     */
    GeoCoder mCoder;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_location_adjust);
        super.initUI();
        tv_title.setText(getString(R.string.text_loaction_adjust));
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_serach.setTypeface(MyUtlis.getTTF());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // A row tap records the choice and recentres the map without a new geocode, so the list
        // order stays as it is.
        mLoactionAdjustAdapter = new LoactionAdjustAdapter(this, new ArrayList<>(), new LoactionAdjustAdapter.onPoiSelectListener() {
            @Override
            public void onPoiSelect(PoiBean poiBean) {
                selectPoiBean = poiBean;
                refreshMapView(selectPoiBean.latitude, selectPoiBean.longitude);
            }
        });
        mRecyclerView.setAdapter(mLoactionAdjustAdapter);
    }


    private void initMapView() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // Requires the "bdLocation" extra that start() puts in; a launch without it leaves this
        // null.
        mBDLocation = getIntent().getParcelableExtra("bdLocation");
        startCoder(mBDLocation.getLatitude(), mBDLocation.getLongitude());
    }

    /**
     * Draws the marker at the given point with the start location's accuracy radius, clears other
     * overlays and animates to zoom 19.
     */
    private void refreshMapView(double latitude, double longitude) {
        locData = new MyLocationData.Builder()
                .accuracy(mBDLocation.getRadius())
                .direction(mCurrentDirection)
                .latitude(latitude)
                .longitude(longitude)
                .build();
        mBaiduMap.setMyLocationData(locData);
        mBaiduMap.clear();
        LatLng ll = new LatLng(latitude,
                longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(19.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void initData() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        // The map is set up only when all three permission groups are granted; if any is denied
        // forever, a settings dialog is offered, otherwise the screen stays without a map.
        PermissionUtils.permission(PermissionConstants.LOCATION, PermissionConstants.PHONE, PermissionConstants.STORAGE)
                .rationale(shouldRequest -> {
                    MyUtlis.showRationaleDialog(shouldRequest);
                }).callback(new PermissionUtils.FullCallback() {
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
        }).request();
    }

    @OnClick(R.id.tv_ttf_serach)
    public void tv_ttf_serach() {
        // Without the map set up (a permission refused) there is no start location to search around.
        if (mBDLocation == null) return;
        LoactionAdiustSearchActivity.start(this, mBDLocation.getLatitude(), mBDLocation.getLongitude());
    }


    /**
     * With nothing selected the screen closes without setting a result, so the caller gets
     * RESULT_CANCELED.
     */
    @OnClick(R.id.tv_ok)
    public void tv_ok() {
        Intent intent = new Intent();
        if (selectPoiBean != null) {
            intent.putExtra("address", selectPoiBean.address);
            intent.putExtra("poiName", selectPoiBean.poiName);
            intent.putExtra("latitude", selectPoiBean.latitude);
            intent.putExtra("longitude", selectPoiBean.longitude);
            setResult(RESULT_OK, intent);
        }
        back();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful answer from the search screen is handled; the chosen place becomes the
        // checked selection and a reverse geocode around it rebuilds the list.
        if (resultCode == RESULT_OK && requestCode == AppConstant.RequestCode.LOACTION_ADIUST_SEARCH) {
            double longitude = data.getDoubleExtra("longitude", 0);
            double latitude = data.getDoubleExtra("latitude", 0);
            String poiName = data.getStringExtra("poiName");
            String address = data.getStringExtra("address");
            selectPoiBean = new PoiBean();
            selectPoiBean.poiName = poiName;
            selectPoiBean.address = address;
            selectPoiBean.latitude = latitude;
            selectPoiBean.longitude = longitude;
            selectPoiBean.isCheck = true;
            startCoder(selectPoiBean.latitude, selectPoiBean.longitude);

        }
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        // Builds the list as the selection followed by the geocoded places, skipping any whose
        // name matches the selection; e.g. selection A and results [A, B, C] give [A, B, C] with
        // only A checked.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            List<PoiBean> poiBeanList = new ArrayList<>();
            if (selectPoiBean != null) {
                poiBeanList.add(selectPoiBean);
            }
            // On a failed or null lookup the list holds only the selection, or nothing if none was
            // made.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result != null && result.getPoiList() != null) {
                for (int i = 0; i < result.getPoiList().size(); i++) {
                    PoiBean poiBean = new PoiBean();
                    poiBean.poiName = result.getPoiList().get(i).getName();
                    if (selectPoiBean == null || !poiBean.poiName.equals(selectPoiBean.poiName)) {
                        poiBean.address = result.getPoiList().get(i).getAddress();
                        poiBean.latitude = result.getPoiList().get(i).getLocation().latitude;
                        poiBean.longitude = result.getPoiList().get(i).getLocation().longitude;
                        // Without a selection the first geocoded place is shown checked, but
                        // selectPoiBean stays null until a row is tapped.
                        poiBean.isCheck = i == 0 && poiBeanList.isEmpty();
                        poiBeanList.add(poiBean);

                    }
                }

               }
            }
            // Replaces the list, scrolls to the top and recentres the map on the first entry,
            // which is the selection when one exists.
            mLoactionAdjustAdapter.setNewData(poiBeanList);
            mRecyclerView.scrollToPosition(0);
            if(!mLoactionAdjustAdapter.getData().isEmpty()){
                PoiBean poiBean= mLoactionAdjustAdapter.getData().get(0);
                refreshMapView(poiBean.latitude,poiBean.longitude);

            }
        }
    };

    /**
     * Looks up places within 500 m of the point; the answer arrives asynchronously in listener.
     */
    private void startCoder(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        if (mCoder == null) {
            mCoder = GeoCoder.newInstance();
            mCoder.setOnGetGeoCodeResultListener(listener);
        }
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point).radius(500));
    }


    /**
     * Starts the screen for a result under LOACTION_ADIUST; the BDLocation travels as a Parcelable
     * extra.
     */
    public static void start(Activity activity, BDLocation mBDLocation) {
        Intent intent = new Intent(activity, LoactionAdjustActivity.class);
        intent.putExtra("bdLocation", mBDLocation);
        activity.startActivityForResult(intent, AppConstant.RequestCode.LOACTION_ADIUST);

    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }


    @Override
    protected void onDestroy() {
        // Releases the map view and the geocoder if one was ever created.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mCoder != null) {
            mCoder.destroy();
        }
        super.onDestroy();
    }
}

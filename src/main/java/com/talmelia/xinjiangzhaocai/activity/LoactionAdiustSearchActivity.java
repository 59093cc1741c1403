/*
 * Lets the user type a keyword, find places within 1000 m of a coordinate passed in the launching
 * intent, and page through them in a list. Tapping a place returns its latitude, longitude,
 * address and name to the caller with RESULT_OK and closes the screen. initData builds the search
 * centre and a PoiSearch that reports to the shared listener. search() resets paging and sends the
 * first request, and load-more asks for the next page. Results arrive asynchronously in the
 * listener, which reads pageNumber to decide whether to replace the list or append to it.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.LoactionAdjustSearchAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;

import java.util.ArrayList;

public class LoactionAdiustSearchActivity extends MyBaseSwipeBackActivity {
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Search centre built in initData from the intent extras; a missing extra becomes 0.
     */
    LatLng latlng;
    LoactionAdjustSearchAdapter mAdapter;

    PoiSearch mPoiSearch;
    /**
     * Zero-based page index sent with each request; the result listener also reads it, so it must
     * still match the page in flight when the result arrives.
     */
    int pageNumber = 0;

    /**
     * Last keyword actually searched; search() ignores a repeat, so pressing search twice on the
     * same word sends one request.
     */
    String text = "";

    @Override
    public void initUI() {
        setContentView(R.layout.activity_loaction_adiust_search);
        super.initUI();
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_serach.setTypeface(MyUtlis.getTTF());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Selecting a row packs the place into the result intent and closes the screen, so the
        // caller receives it in onActivityResult.
        mAdapter = new LoactionAdjustSearchAdapter(this, new ArrayList<>(), new LoactionAdjustSearchAdapter.onPoiSelectListener() {

            @Override
            public void onPoiSelect(PoiInfo poiBean) {
                Intent intent = new Intent();
                intent.putExtra("latitude", poiBean.getLocation().latitude);
                intent.putExtra("longitude", poiBean.getLocation().longitude);
                intent.putExtra("address", poiBean.getAddress());
                intent.putExtra("poiName", poiBean.getName());
                setResult(RESULT_OK, intent);
                LoactionAdiustSearchActivity.this.back();
            }
        });
        // Load-more stays off until a first page of results arrives; the listener turns it on when
        // page 0 is filled.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEmptyView(MyUtlis.getEmptyView(this, getString(R.string.text_no_search_data_location), R.string.ttf_icon_no_happy));
        mRecyclerView.setAdapter(mAdapter);


        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-blank trimmed text is consumed;
                // returning false otherwise leaves the key to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        search(search);
                        return true;
                    }
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the search button follow whether the field is empty, so the
                // button cannot be tapped on an empty field.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    tv_right.setEnabled(false);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    tv_right.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);

            }
        });

        // Opens the keyboard on the search field 300 ms after setup instead of immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_search);
            }
        }, 300);

    }

    /**
     * Always hides the keyboard, but only a new non-empty keyword starts over: page back to 0 and
     * the no-more-data state cleared so load-more works again for the new results.
     */
    private void search(String search) {
        KeyboardUtils.hideSoftInput(this);
        if (!TextUtils.isEmpty(search) && !search.equals(text)) {
            text = search;
            pageNumber = 0;
            mRefreshLayout.resetNoMoreData();
            getPoiData();
        }
    }

    @Override
    public void addListeners() {
        super.addListeners();
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page before requesting; the listener sees pageNumber > 0
                // and appends.
                pageNumber++;
                getPoiData();
            }
        });
    }


    /**
     * Requests 20 places per page within 1000 m of latlng; radiusLimit(true) keeps results inside
     * that radius. The answer comes back through listener.
     */
    private void getPoiData() {
        mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latlng)
                .radius(1000).keyword(text).radiusLimit(true)
                .pageCapacity(20).pageNum(pageNumber));
    }


    @Override
    public void initData() {
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        latlng = new LatLng(latitude, longitude);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * Handles every nearby-search answer; only place results are used, the detail and indoor
     * callbacks do nothing.
     */
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            if (result != null && result.getAllPoi() != null && !result.getAllPoi().isEmpty()) {
                // Page 0 replaces whatever a previous keyword left in the list; later pages are
                // appended and end the load-more spinner.
                if (pageNumber == 0) {
                    mAdapter.setNewData(result.getAllPoi());
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mAdapter.addData(result.getAllPoi());
                    mRefreshLayout.finishLoadMore(true);
                }
                // A page shorter than the 20 requested is taken as the last; e.g. 13 places on
                // page 2 ends paging. A full last page needs one more empty request to finish.
                if (result.getAllPoi().size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // An empty or missing result on a later page ends paging; on the first page only a
                // toast is shown and the list keeps its previous content.
                if (pageNumber > 0) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    MyUtlis.showToast(LoactionAdiustSearchActivity.this, getString(R.string.text_no_search_data));
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onDestroy() {
        // Releases the search object, which may be null if the screen closes before initData ran.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the search for a result under LOACTION_ADIUST_SEARCH; the caller must handle that
     * request code to read the chosen place.
     */
    public static void start(Activity activity, double latitude, double longitude) {
        Intent intent = new Intent(activity, LoactionAdiustSearchActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        activity.startActivityForResult(intent, AppConstant.RequestCode.LOACTION_ADIUST_SEARCH);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        back();
    }

    @OnClick(R.id.tv_right)
    public void tv_right() {
        // Ignores rapid repeat taps; the text is passed untrimmed, unlike the keyboard search
        // path.
        if (!MyUtlis.isFastDoubleClick()) {
            search(edit_search.getText().toString());
        }
    }


}

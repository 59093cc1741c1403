/*
 * Lets the user search for places by keyword within a city and returns the chosen place's name,
 * address and coordinates to the calling screen. Submitting text calls search(), which stores the
 * keyword, resets paging and calls getPoiData to request one page of 15 results. Results arrive in
 * poiListener, which replaces the list for page 0 and appends later pages that load-more requests
 * after raising pageNumber. Tapping a row sets the activity result and closes the screen the same
 * way the back button does.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.LocationSearchAdapter;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class LocationSearchActivity extends EaseBaseActivity {
    /**
     * Zero-based page index sent with each request; search() resets it, load-more raises it, and
     * poiListener reads it to tell a first page from an appended one.
     */
    int pageNumber = 0;
    public static final int REQUEST_CODE_GET_LOCATION_SEARCH = 1;
    RecyclerView recyclerView;

    LocationSearchAdapter mAdapter;
    EditText edit_search;
    ImageView iv_delete;
    TextView tv_back, tv_right;

    /**
     * text holds the last submitted keyword, reused by every load-more request; city comes from
     * the intent extra.
     */
    String text, city;
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_location_search);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // On devices where isZUKZ1 holds, the status bar gets a transparent color instead of the
        // dark-font setting.
        if (EaseCommonUtils.isZUKZ1()) {
            immersionBar
                    .statusBarView(findViewById(R.id.statusView))
                    .statusBarColor(R.color.bg_blank_transparent)
                    .init();
        } else {
            immersionBar
                    .statusBarView(findViewById(R.id.statusView))
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
        initView();
        initListener();
    }

    PoiSearch mPoiSearch;

    private void initListener() {
        // 初始化poi搜索
        mPoiSearch = PoiSearch.newInstance();
        // Results of every searchInCity call are delivered to poiListener rather than returned by
        // the call.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        // A missing or empty city extra falls back to a fixed nationwide area string.
        if (TextUtils.isEmpty(city)) {
            city = "全国";
        }
        edit_search = findViewById(R.id.edit_search);
        iv_delete = findViewById(R.id.iv_delete);
        TextView tv_ttf_serach = findViewById(R.id.tv_ttf_serach);
        tv_ttf_serach.setTypeface(EaseCommonUtils.getTTF());
        tv_back = findViewById(R.id.tv_back);
        tv_back.setTypeface(EaseCommonUtils.getTTF());
        tv_right = findViewById(R.id.tv_right);
        refreshLayout = findViewById(R.id.refreshLayout);

        edit_search.setTypeface(EaseCommonUtils.getTTF());
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(ll);
        mAdapter = new LocationSearchAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page with the same keyword and city; poiListener appends it to
                // the list.
                pageNumber++;
                getPoiData();
            }
        });

        /*
        搜索按钮
         */
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only while the field has text, and search() also ignores
                // empty text.
                search(edit_search.getText().toString());
            }
        });

        //返回
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(edit_search);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });

        /*
        选中地点，设置返回结果
         */
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a repeated tap that arrives too soon on the same view id.
                if (EaseCommonUtils.isFastDoubleClick(view.getId())) return;
                try {
                    // If building the result throws, the exception is only printed and no result
                    // is set, but the finally block still closes the screen.
                    PoiInfo poiInfo = mAdapter.getData().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("poiName", poiInfo.getName());
                    intent.putExtra("address", poiInfo.getAddress());
                    intent.putExtra("latitude", poiInfo.getLocation().latitude);
                    intent.putExtra("longitude", poiInfo.getLocation().longitude);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not a result was set; the screen closes as the back button
                    // closes it.
                    tv_back.callOnClick();
                }
            }
        });

        // 设置搜索软键盘
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action with non-blank text is consumed; other cases
                // return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = textView.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        search(text);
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
                // Keeps the clear icon and search button in step with whether the field holds any
                // text, whitespace included.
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
                // Clearing the text fires onTextChanged, which hides this icon and disables the
                // search button.
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);
            }
        });
        // 软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_search);
            }
        }, 300);
    }


    private void search(String text) {
        // The keyboard is hidden even when the text is empty and no search runs.
        KeyboardUtils.hideSoftInput(this);
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            pageNumber = 0;
            // Clears a no-more-data state left by an earlier keyword so load-more works again.
            refreshLayout.resetNoMoreData();
            getPoiData();
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // An empty or null page ends paging when it came from load-more, or shows a no-results
            // toast for a first page; the list keeps its old rows either way.
            if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty()) {
                if (pageNumber > 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    EaseCommonUtils.showToast(LocationSearchActivity.this, "暂无搜索结果");
                }
            } else {
                if (pageNumber == 0) {
                    mAdapter.setNewData(poiResult.getAllPoi());
                    // A fresh first page turns load-more back on.
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    mAdapter.addData(poiResult.getAllPoi());
                    refreshLayout.finishLoadMore(true);
                }

                // A page shorter than the 15-row capacity is taken as the last one: a first page
                // of 9 results shows 9 rows and marks no more data, while 15 results allow a
                // load-more for page 1.
                if (poiResult.getAllPoi().size() < 15) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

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
        // Releases the search object created in initListener before the activity is torn down.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    private void getPoiData() {
        // Each request sends the current city, keyword and pageNumber with a page size of 15,
        // which the listener's short-page check depends on.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(text)
                .pageCapacity(15)
                .pageNum(pageNumber));
    }
}

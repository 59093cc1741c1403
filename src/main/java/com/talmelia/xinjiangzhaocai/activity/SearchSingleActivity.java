/*
 * Runs a paged keyword search for one result type and lists the hits in a RecyclerView that loads
 * more pages as the user scrolls. Callers launch it through start, which puts type, keyword and
 * hint text into the intent; initData reads them back and either searches at once or opens the
 * keyboard. A search from the keyboard's search key or the right-hand button goes through search,
 * which resets pageNumber to 1 and calls requestData. Each load-more increments pageNumber and
 * calls requestData again. keyword, type and pageNumber are the state every request reads, and
 * onSuccess uses pageNumber to decide between replacing and appending results.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.SearchResultAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchSingleResultJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;

public class SearchSingleActivity extends MyBaseSwipeBackActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerViewResult)
    RecyclerView mRecyclerViewResult;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;
    /**
     * Gets the live box text through setKeyword on every keystroke and the search type once in
     * initData.
     */
    SearchResultAdapter mAdapterResult;
    String keyword;
    String type;
    /**
     * One-based page index: search sets it to 1, each load-more adds 1, and onSuccess takes 1 back
     * when a later page arrives with no response.
     */
    int pageNumber;
    /**
     * Created on the first request's onStart and reused for every later request.
     */
    LoadingDialog mLoading;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_search_single);
        super.initUI();
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_serach.setTypeface(MyUtlis.getTTF());

        // Load-more stays off until a first page with data arrives (onSuccess enables it), so the
        // empty list can't start a request before any search.
        mRefreshLayout.setEnableLoadMore(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewResult.setLayoutManager(linearLayoutManager);
        // Starts empty, so the empty view set on the next line shows until a search returns data.
        mAdapterResult = new SearchResultAdapter(SearchSingleActivity.this, new ArrayList<>());
        mAdapterResult.setEmptyView(MyUtlis.getEmptyView(SearchSingleActivity.this, getString(R.string.text_no_search_data), R.string.ttf_icon_no_happy));
        mAdapterResult.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerViewResult.setAdapter(mAdapterResult);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action with non-blank trimmed text is consumed. Other
                // actions and blank input return false, which leaves them to the editor's default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        handled = true;
                        search(content);
                    }
                }
                return handled;
            }

        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the delete icon's space, so the row doesn't
                // shift as text comes and goes.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    tv_right.setEnabled(false);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    tv_right.setEnabled(true);
                }
                // Runs on every edit, not only on search, so the adapter's keyword can differ from
                // the keyword the shown results were fetched with.
                mAdapterResult.setKeyword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which hides this icon and disables the
                // search button.
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);
            }
        });

    }

    /**
     * Hides the keyboard first, even when content is empty and nothing is sent.
     */
    private void search(String content) {
        KeyboardUtils.hideSoftInput(SearchSingleActivity.this);
        if (!TextUtils.isEmpty(content)) {
            keyword = content;
            pageNumber = 1;
            // Clears the no-more-data state left by the previous keyword's last page, so load-more
            // works again for the new search.
            mRefreshLayout.resetNoMoreData();
            requestData();
        }
    }

    /**
     * Sends the current type, keyword and pageNumber. The loading dialog opens in onStart and
     * closes in onFinish, so it is dismissed whether the request succeeds or not.
     */
    private void requestData() {
        ApiUtlis.getSearchSingleResultData(SearchSingleActivity.this, type, keyword, pageNumber, new JsonCallBack<SearchSingleResultJsonBean>(SearchSingleResultJsonBean.class) {

            @Override
            public void onStart(Request<SearchSingleResultJsonBean, ? extends Request> request) {
                super.onStart(request);
                if (mLoading == null) {
                    mLoading = new LoadingDialog(SearchSingleActivity.this, false);
                }
                mLoading.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }

            @Override
            public void onSuccess(Response<SearchSingleResultJsonBean> response) {
                // With no data, a later page marks the list finished; a failed later page (no
                // response) is given back, so the next load-more asks for it again. Page 1 only
                // shows a toast and leaves the previous results in the adapter.
                if (response == null || response.body().getData() == null || response.body().getData().isEmpty() || response.body().getData() == null) {
                    if (pageNumber > 1 && response == null) {
                        pageNumber--;
                        mRefreshLayout.finishLoadMore(false);
                    } else if (pageNumber > 1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        MyUtlis.showToast(SearchSingleActivity.this, getString(R.string.text_no_search_data));
                    }
                    return;
                }
                //加载完数据后应该停在第一条完整数据上
                if (pageNumber == 1) {
                    // Page 1 replaces the list, turns load-more on and scrolls to the top. Later
                    // pages append and close the load-more footer as successful.
                    mAdapterResult.setNewData(response.body().getData());
                    mRefreshLayout.setEnableLoadMore(true);
                    mRecyclerViewResult.scrollToPosition(0);
                } else {
                    mAdapterResult.addData(response.body().getData());
                    mRefreshLayout.finishLoadMore(true);
                }

                // A page shorter than 20 items counts as the last one. For example, 20 items leave
                // load-more open, and 13 items end it. After a full page of 20, the next request
                // comes back empty and the empty-data branch above ends the list.
                if (response.body().getData().size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void initData() {
        //搜索框提示语
        String hintText = getIntent().getStringExtra("hintText");
        // A null or missing extra leaves the box without a hint.
        edit_search.setHint(hintText);
        //搜索关键字
        keyword = getIntent().getStringExtra("keyword");
        //搜索类型
        type = getIntent().getStringExtra("type");
        // The adapter gets the type before any results load.
        mAdapterResult.setType(type);
        if (!TextUtils.isEmpty(keyword)) {
            edit_search.setText(keyword);
            // Putting the keyword into the box also fires onTextChanged, which enables the search
            // button. The cursor is then moved to the end of the text.
            edit_search.setSelection(edit_search.getText().toString().length());
            search(keyword);
        } else {
            // With no keyword nothing is searched. The Handler is created on the calling thread
            // and opens the keyboard 300 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(edit_search);
                }
            }, 300);
        }
    }

    /**
     * An empty or null type shows a toast and starts nothing. keyword and hintText may be null: a
     * missing keyword only opens the keyboard, and a missing hint leaves the box without one.
     */
    public static void start(Context mContext, String type, String keyword, String hintText) {
        if (TextUtils.isEmpty(type)) {
            MyUtlis.showToast(mContext, "搜索类型不能为空");
            return;
        }
        Intent intent = new Intent(mContext, SearchSingleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        intent.putExtra("hintText", hintText);
        mContext.startActivity(intent);

    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    @OnClick(R.id.tv_right)
    public void tv_right() {
        // A second tap inside the double-click window is dropped, so only one search goes out.
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        // Passes the text untrimmed, unlike the keyboard path, which trims before checking for
        // emptiness.
        search(edit_search.getText().toString());
    }

    @Override
    public void addListeners() {
        super.addListeners();
        // pageNumber is incremented before requestData reads it, so the first load-more after page
        // 1 asks for page 2.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNumber++;
                requestData();
            }
        });
    }
}

package com.talmelia.xinjiangzhaocai.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.TodoAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.TodoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoFragment extends MyBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    TodoAdapter mTodoAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Read in initData and sent with every getTodo request.
     */
    public UserInfoDao currentLoginUser;


    /**
     * 0：待办 1：已办
     */
    public int todoType;
    /**
     * This is the 1-based page shared by the refresh listeners and onData, which checks it to
     * choose between replacing and appending.
     */
    public int mPage = 1;

    /**
     * The type is stored under the key "type" and read back in initData.
     */
    public static TodoFragment newInstance(int todoType) {
        Bundle args = new Bundle();
        args.putInt("type", todoType);
        TodoFragment fragment = new TodoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_todo;
    }

    @Override
    public void initUI() {
        super.initUI();
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mTodoAdapter = new TodoAdapter(getContext(), new ArrayList<>());
        mRecyclerView.setAdapter(mTodoAdapter);
    }

    /**
     * Events are delivered on the main thread, so the adapter and refresh layout can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null)
            return;
        // Event 3 reloads the list from page 1, as pull-to-refresh does.
        if (event.eventType == EventUtlis.EVENT_TYPE_NEW_TODO && todoType == AppConstant.TODO_TYPE_TODO) {
            mPage = 1;
            refreshData();
        } else if (event.eventType == EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_TODO_COMPLETE && todoType == AppConstant.TODO_TYPE_TODO) {
            // autoRefresh goes through the OnRefreshListener, which resets mPage to 1 before
            // reloading.
            mRefreshLayout.autoRefresh();
        }else if (event.eventType == EventUtlis.EVENT_TYPE_TODO_SUCCEED){
            if (todoType ==AppConstant.TODO_TYPE_TODO){
                if (TextUtils.isEmpty(event.stringValue))
                    return;
                List<TodoBean.DataBean> data = mTodoAdapter.getData();
                if (data == null || data.isEmpty())
                    return;
                // Only the first item whose processId matches is removed, and then the method
                // returns.
                for (int i = 0;i<data.size();i++){
                    if (data.get(i).getProcessId().equals(event.stringValue)){
                        mTodoAdapter.remove(i);
                        LogUtils.e("待办完成，移除数据");
                        return;
                    }
                }
            }else {
                LogUtils.e("待办完成，刷新已办");
                mRefreshLayout.autoRefresh();
            }

        }
    }

    private void setNewData(List<TodoBean.DataBean> todoBeanList) {
        // The empty view is installed only for a non-null empty list. A null list goes straight to
        // setNewData.
        if (todoBeanList != null && todoBeanList.isEmpty()) {
            View emptyView = MyUtlis.getEmptyView(getActivity(), todoType == AppConstant.TODO_TYPE_TODO ? "暂无待办" : "暂无已办", R.string.ttf_no_data_icon);
            mTodoAdapter.setEmptyView(emptyView);
        }
        mTodoAdapter.setNewData(todoBeanList);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void initData() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(getContext());
        todoType = getArguments().getInt("type");
        if (todoType == AppConstant.TODO_TYPE_TODO)
            autoRefresh();
    }

    /**
     * This flag makes autoRefresh fire at most once per instance: the first call clears it, and
     * later calls do nothing.
     */
    boolean isAutoInitData = true;

    public void autoRefresh() {
        if (isAutoInitData) {
            isAutoInitData = false;
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void addListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                refreshData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request and is not rolled back, even when the
                // page comes back empty.
                mPage++;
                refreshData();
            }
        });
    }

    public void refreshData() {
        ApiUtlis.getTodo(getContext(), currentLoginUser, todoType, mPage, true, new JsonCallBack<TodoBean>(TodoBean.class) {
            @Override
            public void onStart(Request<TodoBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<TodoBean> response) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finishRefresh runs for every request, including load-more requests. Load-more
                // completion is signalled separately in onData.
                mRefreshLayout.finishRefresh();

            }
        }, new OnDataListener<TodoBean>() {
            @Override
            public void onData(TodoBean todoBean) {
                // A null bean or null data becomes an empty list, so the isEmpty check below
                // always has a list to test.
                List<TodoBean.DataBean> newData = new ArrayList<>();
                if (todoBean != null && todoBean.getData() != null) {
                    newData = todoBean.getData();
                }
                if (mPage == 1) {
                    setNewData(newData);
                } else {
                    // An empty later page ends paging. For example, if page 3 returns no items,
                    // the footer shows that there is no more data and nothing is appended.
                    if (newData.isEmpty()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mTodoAdapter.addData(newData);
                        mRefreshLayout.finishLoadMore(true);
                    }
                }
            }
        });

    }
}

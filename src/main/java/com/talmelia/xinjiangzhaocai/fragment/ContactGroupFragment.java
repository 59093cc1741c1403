/*
 * Lists the user's chat groups in a pull-to-refresh RecyclerView, with a footer that shows the
 * group count. Group data comes either from the local database or from the server, and is cached
 * in groupList. getContactDataByLocal is the single path that pushes that cache into the adapter,
 * updates the count and ends the refresh animation. EventBus messages rename, update, remove or
 * reload groups in place. Tapping the top row opens a member picker, and its result creates a
 * group, reloads the list and opens the group chat. The host activity must be MainActivity, whose
 * currentLoginUser supplies the ids for every query.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hyphenate.easeui.EaseConstant;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.adapter.ContactGroupAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactGroupFragment extends MyBaseFragment implements OnRefreshListener {

    /**
     * Created on the first group-creation request and reused for later ones.
     */
    LoadingDialog mLoading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_ttf_r)
    TextView tv_ttf_r;
    ContactGroupAdapter mContactGroupAdapter;
    /**
     * Handed to the adapter when it is built. Each later setNewData call swaps in the groupList
     * object instead.
     */
    List<GroupDao> mDataList = new ArrayList<>();


    MainActivity mainActivity;

    @BindView(R.id.tv_ttf_create_group)
    TextView tv_ttf_create_group;

    boolean isAutoInitData = true;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_contact_group;
    }

    @Override
    public void initUI() {
        super.initUI();
        EventBus.getDefault().register(this);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = (MainActivity) getActivity();
        tv_ttf_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_create_group.setTypeface(MyUtlis.getTTF());

        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mContactGroupAdapter = new ContactGroupAdapter(getContext(), mDataList);
        // Empty placeholder, 300dp tall, shown when the adapter has no groups.
        View view = MyUtlis.getEmptyView(mainActivity, "未加入群聊", R.string.ttf_no_data_icon, SizeUtils.dp2px(300));
        mContactGroupAdapter.setEmptyView(view);
        // Keeps the footer visible together with the empty view. When the list is empty,
        // setGroupCountText writes an empty string there.
        mContactGroupAdapter.setHeaderAndEmpty(true);
        // tv_group_count is created inside getFootView, so setGroupCountText must not run before
        // this line.
        mContactGroupAdapter.addFooterView(getFootView());


        mRecyclerView.setAdapter(mContactGroupAdapter);

    }

    @Override
    public void initData() {
        // The first load always queries the database, even if groupList already holds data.
        getContactDataByLocal(true);
    }

    @Override
    public void addListeners() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.eventType) {
                case EventUtlis.EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE://刷新群组
                    try {
                        // The cast is unchecked, so it succeeds for any List. The catch leaves the
                        // previous groupList in place when objectValue is not a List.
                        groupList = (List<GroupDao>) event.objectValue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passing false reuses the list just received. If that list is empty,
                    // getContactDataByLocal queries the database instead.
                    getContactDataByLocal(false);
                    break;
                case EventUtlis.EVENT_TYPE_UPDATE_GROUP_NAME://修改群组名称
                    // objectValue must be a GroupDao or null; any other type throws here.
                    GroupDao groupDao = (GroupDao) event.objectValue;
                    if (groupDao != null) {
                        List<GroupDao> data = mContactGroupAdapter.getData();
                        // Matches by groupId and updates only the first matching row, in place.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getGroupId().equals(groupDao.getGroupId())) {
                                data.get(i).setGroupName(groupDao.getGroupName());
                                mContactGroupAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    break;
                case EventUtlis.EVENT_TYPE_UPDATE_GROUP_OWNER://修改群主
                    GroupDao newGroupDao = (GroupDao) event.objectValue;
                    if (newGroupDao != null) {
                        LogUtils.e("群组：更新群主");
                        List<GroupDao> datas = mContactGroupAdapter.getData();
                        for (int i = 0; i < datas.size(); i++) {
                            // Owner changes copy the creator ids, the member list and the icon
                            // onto the existing row.
                            if (datas.get(i).getGroupId().equals(newGroupDao.getGroupId())) {
                                datas.get(i).setCreateUserId(newGroupDao.getCreateUserId());
                                datas.get(i).setCreateUserImId(newGroupDao.getCreateUserImId());
                                datas.get(i).setMembers(newGroupDao.getMembers());
                                datas.get(i).setGroupIcon(newGroupDao.getGroupIcon());
                                mContactGroupAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    break;
                case EventUtlis.EVENT_TYPE_DELETE_GROUP://群组:解散群组
                // Dissolving and leaving a group share this branch. Both remove the row whose
                // groupImId equals stringValue. Note that this matches the IM id, not groupId as
                // the rename and owner branches do.
                case EventUtlis.EVENT_TYPE_DELETE_GROUP_CONTACT://群组:退出群组
                    if (!TextUtils.isEmpty(event.stringValue)) {
                        LogUtils.e("删除群组数据");
                        List<GroupDao> datass = mContactGroupAdapter.getData();
                        for (int i = 0; i < datass.size(); i++) {
                            if (datass.get(i).getGroupImId().equals(event.stringValue)) {
                                mContactGroupAdapter.remove(i);
                                // Called after remove so the footer count matches the shortened
                                // list.
                                setGroupCountText();
                                break;
                            }
                        }

                    }
                    break;
                case EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST://刷新界面分组信息，是否重新从服务器获取数据
                    // true reloads from the local database. false fetches from the server.
                    if (event.booleanValue) {
                        getContactDataByLocal(true);
                    } else {
                        getContactDataByService();
                    }
                    break;
            }
        }
    }

    /**
     * Shared by pull-to-refresh and outside callers. It always goes to the server.
     */
    public void refreshData() {
        getContactDataByService();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }


    /***
     * 获取通讯录本地_群组
     * isDataBase:true - 本地数据库;false - 已缓存数据
     */
    List<GroupDao> groupList = new ArrayList<>();
    private void getContactDataByLocal(boolean isDataBase) {
        // The database is queried when it is asked for or when the cache is empty. For example,
        // getContactDataByLocal(false) with an empty groupList still hits the database.
        if(isDataBase || groupList.isEmpty()){
            groupList = DaoUtlis.getGroupAll(getContext(), mainActivity.currentLoginUser.getDbUserId());
        }
        mContactGroupAdapter.setNewData(groupList);
        setGroupCountText();
        // The refresh animation ends here, so every path that reloads must pass through this
        // method.
        mRefreshLayout.finishRefresh();
    }


    /***
     * 获取通讯录数据_群组
     */
    public void getContactDataByService() {
        // An empty server result falls back to the database. A non-empty one replaces the cache,
        // is shown, and is posted as EVENT_TYPE_CONTACT_REFRESH_COMPLETE for other listeners.
        ApiUtlis.getContactGroupData(getContext(), mainActivity.currentLoginUser.getUserId(), mainActivity.currentLoginUser.getDbUserId(), new OnDataListener<List<GroupDao>>() {
            @Override
            public void onData(List<GroupDao> groupDaos) {
                if(groupDaos.isEmpty()){
                    getContactDataByLocal(true);
                }else{
                    groupList = groupDaos;
                    getContactDataByLocal(false);
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CONTACT_REFRESH_COMPLETE,groupList);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initUI.
        EventBus.getDefault().unregister(this);
    }

    /***
     * 设置群组数量
     */
    TextView tv_group_count;

    public void setGroupCountText() {
        // No groups gives an empty string. Three groups gives "3" followed by the count suffix.
        tv_group_count.setText(mContactGroupAdapter.getData().isEmpty() ? "" : mContactGroupAdapter.getData().size() + "个群聊");
    }

    /***
     * 列表脚部
     */
    public View getFootView() {
        tv_group_count = new TextView(getActivity());
        tv_group_count.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The top padding is 30 raw pixels, while the bottom is 30dp converted to pixels.
        tv_group_count.setPadding(0, 30, 0, SizeUtils.dp2px(30));
        tv_group_count.setTextSize(12);
        return tv_group_count;
    }


    @OnClick(R.id.ll_top)
    public void ll_top() {
        // Passes this fragment, so the picker's result comes back to this fragment's
        // onActivityResult.
        MyUtlis.startCreateGroupPage(this, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick creates nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstant.RequestCode.CONTACT_SELECT://创建群组
                    // The selection arrives as a string under the "result" extra and goes to
                    // createGroup unchanged.
                    String selectResult = data.getStringExtra("result");
                    createGroup(selectResult);
                    break;
            }
        }
    }

    private void createGroup(String selectResult) {
        // Creates the group with the login user's ids. A loading dialog is shown from onStart
        // until onFinish.
        MyUtlis.handleCreateGroup(getContext(), mainActivity.currentLoginUser.getDbUserId(), mainActivity.currentLoginUser.getUserId(), selectResult, new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
            @Override
            public void onSuccess(Response<CreateGroupJsonBean> response) {
                if (response != null) {
                    // Reloads from the database so the new group appears, then opens its group
                    // chat by its IM id.
                    getContactDataByLocal(true);
                    ChatActivity.start(mainActivity, response.body().getData().getGroupImId(), EaseConstant.CHATTYPE_GROUP);
                }
            }

            @Override
            public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                if (mLoading == null) {
                    mLoading = new LoadingDialog(context, false);
                }
                mLoading.show();
            }

            @Override
            public void onFinish() {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }


}

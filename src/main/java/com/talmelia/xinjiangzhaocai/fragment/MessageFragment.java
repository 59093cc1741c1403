/*
 * Shows one merged message list built from two sources: the local IM conversations held by the
 * EMClient chat manager, and server messages fetched through ApiUtlis.getMessage. Each source
 * fills its own cache (mIMMessageList or mServiceMessageList). refreshUI then replaces that
 * source's cache, appends the other cache, and passes the merged list to refreshTopMessage, which
 * puts pinned rows first on a single background thread and hands the result to MessageAdapter.
 * Pins are stored as a comma-joined id string in the user's IMSettingDao, which both list builders
 * and the swipe menu read. EventBus events drive refreshes, the connection banner and auto-scroll,
 * and initUI must run before initData because it sets currentLoginUser and the adapter.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.LoginWebActivity;
import com.talmelia.xinjiangzhaocai.activity.ScanQRCodeResultActivity;
import com.talmelia.xinjiangzhaocai.activity.SearchAllActivity;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.adapter.MessageAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.MessageJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.QRCodeBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;
import com.talmelia.xinjiangzhaocai.utlis.view.OutLoginView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends MyBaseFragment {


    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.actionbar_line)
    View actionbar_line;

    @BindView(R.id.tv_search)
    TextView tv_search;


    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;//刷新

    /**
     * Created in initUI. The swipe menu creator and click listener index into its data by adapter
     * position, so they depend on it holding the list that is currently shown.
     */
    MessageAdapter mMessageAdapter;

    @BindView(R.id.ll_connect_state)
    LinearLayout ll_connect_state;
    @BindView(R.id.tv_ttf_connect_state)
    TextView tv_ttf_connect_state;

    /**
     * Read once in initUI. Its getDbUserId keys the settings row, the group lookups, the adapter
     * and every MessageDao built here.
     */
    UserInfoDao currentLoginUser;

    /**
     * Builds each row's right-hand menu. Index 0 is always the pin toggle, and index 1, delete,
     * exists only for IM rows; mMenuItemClickListener relies on this order.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            List<MessageDao> data = mMessageAdapter.getData();
            MessageDao messageBean = data.get(position);
            //添加置顶和删除
            SwipeMenuItem topItem = new SwipeMenuItem(getContext());
            topItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.msg_list_menu_top_bg));
            // Every label is six characters wide, counting the full-width spaces: "取消置顶" plus two
            // spaces, or "置顶" plus four spaces.
            topItem.setText(messageBean.getIsTop() ? "　取消置顶　" : "　　置顶　　");
            topItem.setTextSize(15);
            topItem.setTextColor(Color.WHITE);
            topItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(topItem);
            //添加删除按钮
            if (messageBean.getType() == AppConstant.MESSAGE_TYPE_IM) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
                deleteItem.setText("　　删除　　");
                deleteItem.setTextSize(15);
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Repeated rapid taps are ignored, so one swipe action can't toggle a pin twice.
            if (MyUtlis.isFastDoubleClick()) {
                return;
            }
            menuBridge.closeMenu();
            // menuPosition is the item's index inside the right menu, while position is the row's
            // index in the adapter data.
            int menuPosition = menuBridge.getPosition(); // 菜单项位置
            List<MessageDao> data = mMessageAdapter.getData();
            MessageDao messageBean = data.get(position);
            //置顶
            if (menuPosition == 0) {

                // The row's flag is flipped first, and then the stored id list is edited to match
                // the new state. For example, with "a,b" stored, pinning "c" gives "a,b,c" and
                // unpinning "a" gives "b,c". The contains checks keep ids from being duplicated.
                IMSettingDao imSettingDao = DaoUtlis.getIMSettingDao(getContext(), currentLoginUser.getDbUserId());
                messageBean.setIsTop(!messageBean.getIsTop());
                List<String> strings = MyUtlis.splitStringByChar(",", imSettingDao.getTopIMMessage());
                if (messageBean.getIsTop()) {
                    if (!strings.contains(messageBean.getMessageId())) {
                        strings.add(messageBean.getMessageId());
                    }
                } else {
                    if (strings.contains(messageBean.getMessageId())) {
                        strings.remove(messageBean.getMessageId());
                    }
                }
                imSettingDao.setTopIMMessage(MyUtlis.listToString(",", strings));
                // On a successful write the adapter's current rows are re-sorted so the toggled
                // row moves into or out of the pinned group.
                boolean b = DaoUtlis.updateIMSettingDao(getContext(), imSettingDao);
                if (b) {
                    refreshTopMessage(data);
                } else {
                    // not stored: the row keeps its old pin state
                    messageBean.setIsTop(!messageBean.getIsTop());
                    MyUtlis.showToast(getContext(), getString(R.string.text_top_error));
                }
                return;
            }
            //删除
            if (menuPosition == 1) {
                // This repeats the creator's rule, so only IM rows can be deleted even if a second
                // menu item exists.
                if (messageBean.getType() == AppConstant.MESSAGE_TYPE_IM) {
                    try {
                        // The row leaves the adapter, and the cached IM list that later refreshes
                        // merge in, before the conversation is deleted. The second argument also
                        // deletes the conversation's stored messages.
                        mMessageAdapter.remove(position);
                        mIMMessageList.remove(messageBean);
                        EMClient.getInstance().chatManager().deleteConversation(messageBean.getImId(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyUtlis.showToast(getContext(), getString(R.string.text_delete_error));
                    }
                    return;
                }
            }

        }
    };

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_message;
    }

    @Override
    public void initUI() {
        // EventBus registration here is paired with unregistering in onDestroy, so events reach
        // this fragment only while both are in effect.
        super.initUI();

        MyUtlis.setStatusBar(getContext(), findView(R.id.statusBarView));

        //注册订阅者
        EventBus.getDefault().register(this);
        // Must run before the adapter is built below and before initData, because both read
        // getDbUserId from it.
        currentLoginUser = DaoUtlis.getCurrentLoginUser(getContext());

        // The message tab has no back icon and no divider under the action bar.
        mToolBar.setNavigationIcon(null);
        actionbar_line.setVisibility(View.GONE);
        mToolBar.setTitle(getString(R.string.title_message));

        // The right-hand text is a glyph string rendered in the TTF typeface from MyUtlis, so it
        // appears as an icon. Tapping it starts the QR scan through tv_right().
        tv_right.setTextSize(20);
        tv_right.setText(R.string.ttf_qrcode);
        tv_right.setTypeface(MyUtlis.getTTF());
        tv_right.setVisibility(View.VISIBLE);

        tv_search.setTypeface(MyUtlis.getTTF());
        tv_ttf_connect_state.setTypeface(MyUtlis.getTTF());

        //设置 RecyclerView 属性
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and receives rows only through setNewData in refreshTopMessage.
        mMessageAdapter = new MessageAdapter(getContext(), new ArrayList<>(), currentLoginUser.getDbUserId());

        // Pull-to-refresh reloads both sources. The spinner is stopped only in the service
        // request's onFinish, so it tracks the network call and not the IM scan.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAllMessage();
            }
        });
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mMessageAdapter);


    }


    /**
     * 刷新置顶消息
     */
    private void refreshTopMessage(List<MessageDao> allList) {
        // Rebuilds the displayed order: all pinned rows first, then the rest, each group sorted by
        // MyUtlis.msgSort. It also posts the total unread count as event 4. One thread keeps the
        // results in the order of the calls, so an older list never replaces a newer one.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<MessageDao>>() {
            // Summed on the background thread in doInBackground and read in onSuccess, which runs
            // after it. For example, rows with 2, 0 and 5 unread post 7.
            int allUnReadCount = 0;

            @Override
            public List<MessageDao> doInBackground() {


                List<MessageDao> topList = new ArrayList<>();
                List<MessageDao> noTopList = new ArrayList<>();

                List<MessageDao> newAllList = new ArrayList<>();

                // Every row is counted toward the unread total, whether it is pinned or not.
                for (int i = 0; i < allList.size(); i++) {
                    if (allList.get(i).getIsTop()) {
                        topList.add(allList.get(i));
                    } else {
                        noTopList.add(allList.get(i));
                    }

                    allUnReadCount = allUnReadCount + allList.get(i).getUnReadCount();
                }


                // Each group is sorted on its own, so a pinned row stays above every unpinned row
                // whatever times msgSort compares.
                newAllList.addAll(MyUtlis.msgSort(topList));
                newAllList.addAll(MyUtlis.msgSort(noTopList));

                return newAllList;
            }

            @Override
            public void onSuccess(List<MessageDao> result) {
                mMessageAdapter.setNewData(result);
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_UN_READ_COUNT, allUnReadCount);

            }
        });


    }

    //显示连接状态
    private void setIMConnectState(boolean isConnect) {
        // The banner is shown while disconnected and hidden once connected. The visibility checks
        // change it only when the state actually flips.
        if (ll_connect_state != null) {
            if (isConnect) {
                if (ll_connect_state.getVisibility() == View.VISIBLE)

                    ll_connect_state.setVisibility(View.GONE);
            } else {
                if (ll_connect_state.getVisibility() == View.GONE)
                    ll_connect_state.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Without unregistering, EventBus would keep this fragment as a subscriber and keep
        // calling onMessageEvent after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers events on the UI thread, so the handlers can touch views and start tasks
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) return;
        switch (event.eventType) {
            case EventUtlis.EVENT_TYPE_IM_DISCONNECTED:
                setIMConnectState(false);
                // A disconnect caused by the account logging in on another device also opens the
                // logged-out view. Other errors only show the banner.
                if (event.intValue == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    OutLoginView.start(getContext());
                }
                break;
            case EventUtlis.EVENT_TYPE_IM_CONNECTED:
                setIMConnectState(true);
                break;
            // The no-argument form passes true, so EVENT_TYPE_UPDATE_MESSAGE_TODO_COMPLETE is
            // posted once data arrives. The three cases below pass false and post nothing.
            case EventUtlis.EVENT_TYPE_NEW_TODO:
                refreshServiceMessage();
                break;
            case EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_IM:
                refreshIMLocalMessage();
                break;
            case EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_TODO:
            case EventUtlis.EVENT_TYPE_TODO_SUCCEED:
            case EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_SERVICE:
                refreshServiceMessage(false);
                break;
            case EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_ALL:
                refreshAllMessage();
                break;
            // These two cases only log and leave the list unchanged.
            case EventUtlis.EVENT_TYPE_UPDATE_GROUP_NAME://修改群名称
                LogUtils.e("消息主界面：修改群名称");
                break;
            case EventUtlis.EVENT_TYPE_DELETE_GROUP://删除群数据
                LogUtils.e("消息主界面：删除群组数据=" + event.stringValue);
                break;
            case EventUtlis.EVENT_TYPE_MESSAGE_AUTO_SRCOLL:
                autoSrcollMessage();
                break;
            // A non-null payload resets DemoHelper and rebuilds the IM rows, whose titles and
            // avatars come from EaseUserUtils.getUserInfo.
            case EventUtlis.EVENT_TYPE_CONTACT_LOAD_COMPLETE:
            case EventUtlis.EVENT_TYPE_CONTACT_REFRESH_COMPLETE:
            case EventUtlis.EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE:
                if (event.objectValue != null) {
                    DemoHelper.getInstance().reset();
                    refreshIMLocalMessage();
                }
                break;

        }
    }

    /**
     * 自动查找有消息滚动
     */
    private void autoSrcollMessage() {
        // Each call moves to the next unread row below the first visible row. If there is none, it
        // wraps to the first unread row, and when the list is already at the bottom it goes back
        // to the top. For example, with unread rows at 1, 4 and 9 and row 4 first visible, it
        // scrolls to 9. If row 9 is first visible it goes to 1, since the strict > skips the row
        // already at the top.
        try {
            List<MessageDao> data = mMessageAdapter.getData();

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            //获取第一个可见view的位置
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // canScrollVertically(1) is false once no more content lies below, which triggers the
            // jump to position 0.
            boolean bottom = mRecyclerView.canScrollVertically(1);//true：可以滑动
            if (!bottom) {//已经滑到底部
                smoothMoveToPosition(0);
            } else {//未滑到底部
                //当前view后显示未读的消息position
                boolean isScroll = false;
                //从0开始的未读消息列表position
                int tempFirstPosition = -1;
                for (int i = 0; i < data.size(); i++) {
                    MessageDao messageBean = data.get(i);
                    if (messageBean.getUnReadCount() > 0) {
                        if (tempFirstPosition == -1) {
                            tempFirstPosition = i;
                        }
                        if (i > firstVisibleItemPosition) {
                            isScroll = true;
                            smoothMoveToPosition(i);
                            break;
                        }

                    }

                }

                if (isScroll) {
                    return;
                }
                // No unread row lies after the visible one, so it returns to the first unread row.
                // When nothing is unread it does not scroll at all.
                if (tempFirstPosition != -1)
                    smoothMoveToPosition(tempFirstPosition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Aims to bring the target row to the top of the list. A row above the attached children, or
     * below them, is reached with smoothScrollToPosition. A row that is already attached is
     * scrolled by its child's top offset so it lands at the top edge.
     */
    private void smoothMoveToPosition(int position) {
        LogUtils.e("smoothMoveToPosition=" + position);
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Attached children are indexed from the first visible layout position. For example,
            // if firstItem is 10 and position is 13, the target is child 3.
            int movePosition = position - firstItem;
            // The range check keeps getChildAt from returning null when the attached children
            // don't line up with the computed offset.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    @OnClick({R.id.tv_right})
    public void tv_right() {
        // The scanner is started from this fragment. onActivityResult handles the result under
        // request code QRCODE.
        MyUtlis.openQRcodeActivity(this);
    }

    @OnClick({R.id.ll_serach})
    public void ll_serach() {
        // Ignores a second tap that comes right after the first.
        if (!MyUtlis.isFastDoubleClick())
            SearchAllActivity.start(getContext());
    }


    @Override
    public void initData() {
        // Saved service messages are loaded from the database first, so an IM refresh that
        // finishes before the network call can already merge them in.
        mServiceMessageList = DaoUtlis.getMessageAll(getContext(), currentLoginUser.getDbUserId());
        refreshAllMessage();
    }

    /**
     * The two loads run concurrently. Each one merges with the other's latest cache, and
     * refreshTopMessage applies the results in call order. For example, if IM finishes first it
     * shows new IM rows plus the stored service rows, and when the server replies it shows the new
     * service rows plus that IM cache.
     */
    private void refreshAllMessage() {
        refreshIMLocalMessage();
        refreshServiceMessage();
    }


    private void refreshServiceMessage() {
        refreshServiceMessage(true);
    }

    /**
     * isNotifyTodoAdapter decides whether the to-do completion event is posted when data arrives.
     * The rows themselves come through the OnDataListener, not through the empty onSuccess.
     */
    private void refreshServiceMessage(boolean isNotifyTodoAdapter) {
        ApiUtlis.getMessage(getContext(), new JsonCallBack<MessageJsonBean>(MessageJsonBean.class) {
            @Override
            public void onSuccess(Response<MessageJsonBean> response) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }

            }
        }, new OnDataListener<MessageJsonBean>() {
            @Override
            public void onData(MessageJsonBean messageJsonBean) {
                if (isNotifyTodoAdapter) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_TODO_COMPLETE);
                }
                // A null body or null data list changes nothing, and the existing service cache
                // stays on screen.
                if (messageJsonBean != null && messageJsonBean.getData() != null) {
                    ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<MessageDao>>() {
                        @Override
                        public List<MessageDao> doInBackground() {
                            List<MessageDao> messageBeanList = new ArrayList<>();
                            List<String> topIMMessage = MyUtlis.splitStringByChar(",", DaoUtlis.getIMSettingDao(getContext(), currentLoginUser.getDbUserId()).getTopIMMessage());
                            for (int i = 0; i < messageJsonBean.getData().size(); i++) {
                                MessageDao messageDao = new MessageDao();
                                MessageJsonBean.MessageBean messageBean = messageJsonBean.getData().get(i);
                                // The stored id is HOST followed by the server id. The pin check
                                // below and the swipe toggle both use this prefixed form from
                                // getMessageId.
                                messageDao.setMessageId(AppConstant.HOST + messageBean.getMessageId());
                                messageDao.setTitle(messageBean.getTitle());
                                messageDao.setContent(messageBean.getContent());
                                messageDao.setType(messageBean.getType());
                                messageDao.setDbUserId(currentLoginUser.getDbUserId());
                                messageDao.setIsTop(topIMMessage.contains(messageDao.getMessageId()));
                                messageDao.setAvatarUrl(messageBean.getAvatarUrl());
                                messageDao.setUnReadCount(messageBean.getUnReadCount());
                                messageDao.setUrl(messageBean.getUrl());
                                messageDao.setTime(messageBean.getTime());
                                messageBeanList.add(messageDao);
                            }
                            // The built rows are saved to the database before they are returned to
                            // the UI thread.
                            DaoUtlis.saveMessage(getContext(), messageBeanList);
                            return messageBeanList;
                        }

                        @Override
                        public void onSuccess(List<MessageDao> result) {
                            refreshUI(AppConstant.MESSAGE_SERVICE, result);
                        }
                    });
                }
            }
        });

    }

    /**
     * Turns every local conversation that has a last message and known user info into an IM row,
     * then merges the rows through refreshUI on the UI thread.
     */
    private void refreshIMLocalMessage() {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<MessageDao>>() {
            @Override
            public List<MessageDao> doInBackground() {
                List<MessageDao> messageBeanList = new ArrayList<>();
                Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
                // An empty result still reaches refreshUI, which clears the IM cache, so deleted
                // conversations vanish from the list.
                if (all == null || all.isEmpty()) {
                    return messageBeanList;
                }
                IMSettingDao imSettingDao = DaoUtlis.getIMSettingDao(getContext(), currentLoginUser.getDbUserId());

                List<String> topIMMessage = MyUtlis.splitStringByChar(",", imSettingDao.getTopIMMessage());
                List<String> notificDisabled = MyUtlis.splitStringByChar(",", imSettingDao.getNotificDisabledUserIdList());

                for (String imid : all.keySet()) {
                    try {
                        EMConversation emConversation = all.get(imid);
                        if (emConversation == null || emConversation.getLastMessage() == null) {
                            continue;
                        }

                        MessageDao messageBean = new MessageDao();

                        // For group chats the local GroupDao is stored as JSON in the
                        // conversation's ext field. It is read back further down to get the draft
                        // text.
                        if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            GroupDao groupDao = DaoUtlis.getGroupByImId(getContext(), currentLoginUser.getDbUserId(), imid);
                            if (groupDao != null) {
                                String json = MyUtlis.toJson(groupDao);
                                emConversation.setExtField(json);
                            }
                        }

                        EaseUser userInfo = EaseUserUtils.getUserInfo(imid);
                        // Conversations whose user info is missing, or whose avatar is the
                        // "nullUser" marker, get no row.
                        if (userInfo == null || userInfo.getAvatar().equals("nullUser")) {
                            continue;
                        }

                        EMMessage lastMessage = emConversation.getLastMessage();
                        messageBean.setMessageId(imid);
                        messageBean.setAvatarUrl(userInfo.getAvatar());
                        messageBean.setTitle(userInfo.getNickname());
                        messageBean.setContent(EaseCommonUtils.getMessageDigest(lastMessage, getContext()));
                        messageBean.setUnReadCount(emConversation.getUnreadMsgCount());
                        messageBean.setTime(lastMessage.getMsgTime());
                        messageBean.setType(AppConstant.MESSAGE_TYPE_IM);
                        messageBean.setImId(imid);
                        // Only ChatType.Chat maps to a single chat, and every other chat type is
                        // treated as a group.
                        messageBean.setChatType(lastMessage.getChatType() == EMMessage.ChatType.Chat ? EaseConstant.CHATTYPE_SINGLE : EaseConstant.CHATTYPE_GROUP);
                        messageBean.setIsTop(topIMMessage.contains(imid));
                        messageBean.setNotificDisabled(notificDisabled.contains(imid));
                        messageBean.setDbUserId(currentLoginUser.getDbUserId());

                        GroupDao groupDao = MyUtlis.fromJson(emConversation.getExtField(), GroupDao.class);
                        if (groupDao != null) {
                            messageBean.draftText = groupDao.getDraftText();
                        }

                        messageBeanList.add(messageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("异常", "refreshIMLocalMessage");
                    }


                }
                return messageBeanList;
            }

            @Override
            public void onSuccess(List<MessageDao> result) {
                refreshUI(AppConstant.MESSAGE_LOCAL, result);
            }
        });
    }

    // messageType: 0 为 IM 会话，1 为服务端消息
    private void refreshUI(int messageType, List<MessageDao> newMessage) {
        // The returned list replaces its own source's cache and then has the other cache appended
        // to it. For example, 3 new IM rows plus 5 cached service rows pass 8 rows to
        // refreshTopMessage.
        if (messageType == AppConstant.MESSAGE_LOCAL) {
            mIMMessageList.clear();
            mIMMessageList.addAll(newMessage);
            if (mServiceMessageList != null)
                newMessage.addAll(mServiceMessageList);

            refreshTopMessage(newMessage);
        } else if (messageType == AppConstant.MESSAGE_SERVICE) {
            mServiceMessageList.clear();
            mServiceMessageList.addAll(newMessage);
            if (mIMMessageList != null)
                newMessage.addAll(mIMMessageList);

            refreshTopMessage(newMessage);
        }
    }


    @Override
    public void addListeners() {

    }

    /**
     * Last rows from each source, used as the other half of every merge. The IM cache also loses a
     * row when one is deleted from the swipe menu.
     */
    private List<MessageDao> mIMMessageList = new ArrayList<>();
    private List<MessageDao> mServiceMessageList = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed scans are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstant.RequestCode.QRCODE:
                    // The scanned text is read from the "SCAN_RESULT" extra.
                    String result = data.getStringExtra("SCAN_RESULT");
                    // Scan results are tried in this order: a QR code with a webId opens the web
                    // login, then a URL of the server opens in the WebView and one of another site
                    // in the browser, and any other text goes to the plain result screen.
                    if (!TextUtils.isEmpty(result)) {
                        QRCodeBean qrCodeBean = MyUtlis.checkQRCode(result);
                        if (qrCodeBean != null && !TextUtils.isEmpty(qrCodeBean.webId)) {
                            LoginWebActivity.start(getContext(), qrCodeBean.webId);
                        } else if (MyUtlis.isServerUrl(result)) {
                            WebViewActivity.start(getContext(), result);
                        } else if (MyUtlis.isURL(result)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                        } else {
                            ScanQRCodeResultActivity.start(getContext(), result);
                        }

                    } else {
                        // A successful return with empty text only shows a toast saying no QR data
                        // was found.
                        MyUtlis.showToast(getContext(), getContext().getString(R.string.text_no_get_qrcode_info));
                    }
                    break;
            }
        }
    }
}

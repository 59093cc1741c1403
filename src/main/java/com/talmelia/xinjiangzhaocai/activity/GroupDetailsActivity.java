/*
 * Shows the details screen of one group chat and lets the user change it: a grid of member cells
 * with trailing add and delete cells, the group name, pin-to-top and do-not-disturb switches, and
 * actions to search messages, clear history, transfer ownership and leave the group. start()
 * passes the chat id and database user id as extras, and initData reads them to load the group,
 * the logged-in user and the IM settings from the local database. From these it works out
 * ownership and a member cap, then setData fills the views. Switch changes rewrite comma-separated
 * id lists in the settings record and are broadcast as events, which onMessageEvent applies to the
 * switches without firing their handlers again. Results from the member, contact and owner screens
 * come back through onActivityResult, which reloads the group record and rebuilds the grid; the
 * network calls here share one lazily created loading dialog.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EditViewNoEmoji;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.GroupMembersAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.BaseResponseBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for one group chat; it listens to both switches itself, so onCheckedChanged must tell
 * them apart by view id.
 */
public class GroupDetailsActivity extends MyBaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * Local record of the group, looked up by chat id; initData loads it, and updateGroupOwner and
     * refreshMembers replace it, so it holds the state last read from the database.
     */
    GroupDao groupDao;
    /**
     * Key of the local database scope passed in by start(); every DaoUtlis lookup and API call
     * here is made with it.
     */
    String dbUserId;
    /**
     * Chat id of the group, used as the conversation id and as the entry written into the settings
     * id lists.
     */
    String toImId;
    GroupMembersAdapter mAdapter;
    /**
     * Created on the first request that needs it and then reused; each request callback shows it
     * in onStart and dismisses it in onFinish.
     */
    LoadingDialog mLoading;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_ttf_group_name_r)
    TextView tv_ttf_group_name_r;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_ttf_message_search_r)
    TextView tv_ttf_message_search_r;
    @BindView(R.id.tv_ttf_update_owner_r)
    TextView tv_ttf_update_owner_r;
    @BindView(R.id.switch_message_top)
    SwitchButton switch_message_top;
    @BindView(R.id.switch_message_no_disturb)
    SwitchButton switch_message_no_disturb;
    /**
     * True when the logged-in user's IM id equals the group creator's IM id; the owner row, the
     * delete cell and the exit path depend on it.
     */
    boolean isOwner;
    /**
     * Per-user settings record holding the comma-separated pin-to-top and do-not-disturb id lists
     * that the two switches edit.
     */
    IMSettingDao imSettingDao;
    UserInfoDao currentLoginUser;
    /**
     * Cap on member cells in the grid: 18 for the owner and 19 otherwise, so that with the
     * trailing add cell, and for the owner the delete cell, the grid holds at most 20 cells.
     */
    int maxMembersCount;

    @BindView(R.id.rl_update_owner)
    RelativeLayout rl_update_owner;
    @BindView(R.id.line_update_owner)
    View line_update_owner;

    @Override
    public void initUI() {
        // The layout has to be set before super.initUI(), which presumably binds the @BindView
        // fields; the typeface calls below need those views.
        setContentView(R.layout.activity_chat_group_details);
        super.initUI();

        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_message_search_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_group_name_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_update_owner_r.setTypeface(MyUtlis.getTTF());

        // Passing 0 shows a count of 1, because setTitleText adds one for the creator until the
        // member list is loaded.
        setTitleText(0);
        GridLayoutManager layoutManager = new GridLayoutManager(this, AppConstant.GROUP_MEMBERS_LIST_MAX_COLUMN);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts with an empty list; setMembers later fills it from a background task through
        // setNewData.
        mAdapter = new GroupMembersAdapter(GroupDetailsActivity.this, new ArrayList<>());

        // The add and delete cells in the grid report through this listener. Add opens contact
        // selection and delete opens the member selection screen, and both results come back
        // through onActivityResult.
        mAdapter.setOnMembersAddDeleteClickListener(new GroupMembersAdapter.OnMembersAddDeleteClickListener() {
            @Override
            public void onAddClick() {
                startAddMembersPage();
            }

            @Override
            public void onDeleteClick() {
                startDeleteMembersPage();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null && event.eventType == EventUtlis.EVENT_TYPE_UPDATE_SWITCH_TOP) {
            switch_message_top.setOnCheckedChangeListener(null);
            switch_message_top.setChecked(event.booleanValue);
            switch_message_top.setOnCheckedChangeListener(this);
        } else if (event != null && event.eventType == EventUtlis.EVENT_TYPE_UPDATE_SWITCH_DISTURB) {
            switch_message_no_disturb.setOnCheckedChangeListener(null);
            switch_message_no_disturb.setChecked(event.booleanValue);
            switch_message_no_disturb.setOnCheckedChangeListener(this);
        }
    }

    private InputMethodManager imm;

    @Override
    public void initData() {
        toImId = getIntent().getStringExtra("imId");
        dbUserId = getIntent().getStringExtra("dbUserId");
        groupDao = DaoUtlis.getGroupByImId(this, dbUserId, toImId);
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        imSettingDao = DaoUtlis.getIMSettingDao(this, dbUserId);

        if (groupDao == null) {
            MyUtlis.showToast(this, getString(R.string.text_no_get_chat_details));
            back();
        } else {
            isOwner = currentLoginUser.getImId().equals(groupDao.getCreateUserImId());
            // For example, the creator viewing the group gets 20 - 2 = 18 member cells, one for
            // the add cell and one for the delete cell; any other member gets 19.
            maxMembersCount = 20 - (isOwner ? 2 : 1);
            setData();
        }
    }

    /**
     * The count passed in excludes the creator, so one is added; with 5 listed members the title
     * shows 6.
     */
    private void setTitleText(int membersCount) {
        membersCount = membersCount + 1;
        if (membersCount > 0) {
            tv_title.setText(getString(R.string.title_chat_details_count, membersCount));
        } else {
            tv_title.setText(getString(R.string.title_chat_details));
        }
    }

    private void setData() {
        setMembers(false);
        setGroupName();
        setGorupOwnerUI();

        // Both settings fields are comma-separated lists of chat ids; a switch is on when the list
        // contains this group's id.
        List<String> notificDisable = MyUtlis.splitStringByChar(",", imSettingDao.getNotificDisabledUserIdList());
        List<String> topMessage = MyUtlis.splitStringByChar(",", imSettingDao.getTopIMMessage());
        switch_message_no_disturb.setChecked(notificDisable.contains(toImId));
        switch_message_top.setChecked(topMessage.contains(toImId));
    }

    /**
     * Only the owner sees the transfer-ownership row and its divider. updateGroupOwner calls this
     * again after a transfer, so the row hides once ownership moves away.
     */
    private void setGorupOwnerUI() {
        if (isOwner) {
            rl_update_owner.setVisibility(View.VISIBLE);
            line_update_owner.setVisibility(View.VISIBLE);
        } else {
            rl_update_owner.setVisibility(View.GONE);
            line_update_owner.setVisibility(View.GONE);
        }
    }

    private void setGroupName() {
        tv_group_name.setText(groupDao.getGroupName());
    }


    /**
     * Builds the grid data on a cached worker thread and applies it on the main thread. isRefresh
     * is true only when called from refreshMembers, so only real membership changes are broadcast
     * to other screens.
     */
    private void setMembers(boolean isRefresh) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<PersonDao>>() {
            @Override
            public List<PersonDao> doInBackground() {
                // Creator first, then the stored members, matching the order in which the grid
                // shows them.
                List<String> members = new ArrayList<String>();
                members.add(groupDao.getCreateUserImId());
                members.addAll(groupDao.getMembers());

                List<PersonDao> personDaoList = new ArrayList<>();
                // Only the first maxMembersCount ids are looked up. With an owner cap of 18 and 30
                // ids, ids 19 to 30 are not shown, and the footer link opens the full list
                // instead.
                int showMembersCount = members.size();
                if (showMembersCount > maxMembersCount) {
                    showMembersCount = maxMembersCount;
                }
                for (int i = 0; i < showMembersCount; i++) {
                    String memberImId = members.get(i);
                    // Empty ids and ids with no local person record are skipped, so the grid can
                    // show fewer cells than the cap even when enough ids exist.
                    if (!TextUtils.isEmpty(memberImId)) {
                        PersonDao personByImId = DaoUtlis.getPersonByImId(GroupDetailsActivity.this, dbUserId, memberImId);
                        if (personByImId != null) {
                            personDaoList.add(personByImId);
                        }
                    }
                }

                // trailing "add" item
                PersonDao personAdd = new PersonDao();
                // A placeholder entry carrying only a view type, which the adapter renders as the
                // add cell.
                personAdd.viewType = AppConstant.GROUP_MEMBERS_ITEM_VIEW_TYPE_ADD;
                personDaoList.add(personAdd);

                if (isOwner) {
                    // trailing "delete" item, owner only
                    PersonDao personDelete = new PersonDao();
                    personDelete.viewType = AppConstant.GROUP_MEMBERS_ITEM_VIEW_TYPE_DELETE;
                    personDaoList.add(personDelete);
                }
                return personDaoList;
            }

            @Override
            public void onSuccess(List<PersonDao> result) {
                // Replaces all adapter data, so the trailing add and delete cells are rebuilt on
                // every call and never duplicated.
                mAdapter.setNewData(result);

                // The footer is attached at most once, and only while the member count, creator
                // included as in the grid, is above the cap. It is removed when that count drops
                // below the cap. When the count equals the cap, the current footer state is kept.
                if (groupDao.getMembers().size() + 1 > maxMembersCount && mAdapter.getFooterLayoutCount() == 0) {
                    mAdapter.addFooterView(getFootView());
                } else if (groupDao.getMembers().size() + 1 < maxMembersCount && mAdapter.getFooterLayoutCount() != 0) {
                    mAdapter.removeAllFooterView();
                }

                // Uses the full stored member count, not the capped grid size, so the title still
                // counts members hidden by the cap.
                setTitleText(groupDao.getMembers().size());

                if (isRefresh) {
                    // Sends the reloaded group record so that other screens can update their copy
                    // after members change.
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_GROUP_MEMBERS_CHANGE, groupDao);
                }
            }
        });
    }

    /**
     * Builds the footer row shown when members exceed the cap: a label and an icon-font arrow with
     * the same padding and colour. Only the label is clickable, and it opens the full member list
     * for this group.
     */
    private View getFootView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this);
        textView.setText("查看全部群成员 ");
        textView.setGravity(Gravity.CENTER);
        // Converted from dp so that the padding scales with screen density.
        int topPadding = SizeUtils.dp2px(15);
        int bottomPadding = SizeUtils.dp2px(20);
        textView.setPadding(0, topPadding, 0, bottomPadding);
        textView.setTextColor(ContextCompat.getColor(this, R.color.select_text_blank_color));

        TextView ttfText = new TextView(this);
        ttfText.setText(getString(R.string.ttf_right));
        ttfText.setTypeface(MyUtlis.getTTF());
        ttfText.setGravity(Gravity.CENTER);
        ttfText.setPadding(0, topPadding, 0, bottomPadding);
        ttfText.setTextColor(ContextCompat.getColor(this, R.color.select_text_blank_color));

        linearLayout.addView(textView);
        linearLayout.addView(ttfText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupAllMembersActivity.start(GroupDetailsActivity.this, dbUserId, toImId);
            }
        });
        return linearLayout;
    }

    @Override
    public void addListeners() {
        super.addListeners();
        switch_message_top.setOnCheckedChangeListener(this);
        switch_message_no_disturb.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.rl_message_search)
    public void rl_message_search() {
        MessageSearchActivity.start(this, toImId);
    }

    @OnClick(R.id.rl_group_name)
    public void rl_group_name() {
        View view = View.inflate(this, R.layout.view_update_group_name, null);
        final EditViewNoEmoji editText = (EditViewNoEmoji) view.findViewById(R.id.edit_text);
        editText.setIsInputChinese(true);
        editText.setText(groupDao.getGroupName());
        // Places the cursor after the existing name so the user can keep typing at the end.
        editText.setSelection(groupDao.getGroupName().length());
        final TextView ttf_edit_delete = (TextView) view.findViewById(R.id.ttf_edit_delete);
        ttf_edit_delete.setTypeface(MyUtlis.getTTF());
        ttf_edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the text watcher below, which then hides this clear
                // icon.
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        ttf_edit_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    ttf_edit_delete.setVisibility(View.GONE);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (!TextUtils.isEmpty(s)) {
                    ttf_edit_delete.setVisibility(View.VISIBLE);
                } else {
                    ttf_edit_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Kept in a field so that the focus listener set further down can check whether the input
        // method is active.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The rename runs only when position equals AlertView.CANCELPOSITION, the slot filled by
        // the third constructor argument, the 确认 label; the 取消 button in the others array just
        // closes the dialog. The keyboard is hidden for any button.
        final AlertView mAlertViewExt = new AlertView("修改群聊名称", null, "确认", null, new String[]{"取消"}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(GroupDetailsActivity.this);
                if (position == AlertView.CANCELPOSITION) {
                    final String text = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // An unchanged name is rejected before any request is made, and empty or
                        // whitespace-only input is rejected further down.
                        if (text.equals(groupDao.getGroupName())) {
                            MyUtlis.showToast(GroupDetailsActivity.this, "请输入新的群聊名称");
                        } else {
                            ApiUtlis.updateGroupName(GroupDetailsActivity.this, dbUserId, currentLoginUser.getUserId(), groupDao.getGroupImId(), groupDao.getGroupId(), text, new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {
                                @Override
                                public void onSuccess(Response<BaseResponseBean> response) {
                                    // Only a non-null response updates the name. The new name is
                                    // applied to the local record and label only after the server
                                    // call succeeds.
                                    if (response != null) {
                                        groupDao.setGroupName(text);
                                        setGroupName();
                                    }
                                }

                                @Override
                                public void onStart(Request<BaseResponseBean, ? extends Request> request) {
                                    if (mLoading == null) {
                                        // Uses the shared dialog field, creating it only once for
                                        // all requests on this screen.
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
                    } else {
                        MyUtlis.showToast(GroupDetailsActivity.this, "请输入群聊名称");
                    }
                }
            }
        });
        // Also hides the keyboard when the dialog is dismissed by any route.
        mAlertViewExt.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                KeyboardUtils.hideSoftInput(GroupDetailsActivity.this);
            }
        });
        // A view keeps a single focus listener, so this one takes the place of the one set earlier
        // on the field. While the field has focus and the input method is active, the dialog gets
        // a bottom margin of 120; otherwise the margin is 0.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                boolean isOpen = imm.isActive();
                mAlertViewExt.setMarginBottom((isOpen && hasfocus) ? 120 : 0);
            }
        });
        mAlertViewExt.setCancelable(false); //屏幕外点击无效
        mAlertViewExt.addExtView(view);
        mAlertViewExt.show();
        // Requests the keyboard 300 ms after show(), giving the dialog time to appear with the
        // field on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(editText);
            }
        }, 300);
    }

    @OnClick(R.id.rl_update_owner)
    public void rl_update_owner() {
        // Opens member selection in transfer mode for this group. The outcome arrives in
        // onActivityResult as GROUP_MEMBERS_SELECT with type UPDATE_OWNER.
        GroupMembersSelectActivity.start(this, groupDao.getGroupImId(), AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER);
    }


    @OnClick(R.id.tv_message_empty)
    public void tv_message_empty() {
        // After confirmation it only posts a MESSAGE_EMPTY event carrying the chat id; the history
        // is cleared by whatever subscribes to that event.
        new AlertView(getString(R.string.text_tip), getString(R.string.Whether_to_empty_all_chats), null, new String[]{getString(R.string.text_confirm)}, new String[]{getString(R.string.text_cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Acts only on position 0, the confirm button given in the fourth argument; cancel
                // does nothing.
                if (position == 0) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_MESSAGE_EMPTY, toImId);
                }
            }
        }).show();
    }

    @OnClick(R.id.tv_quit_group)
    public void tv_quit_group() {
        // Ignores rapid repeat taps so that only one confirm dialog opens.
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        new AlertView(getString(R.string.text_tip), "确认要删除并退出群聊吗？", null, new String[]{getString(R.string.text_confirm)}, new String[]{getString(R.string.text_cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The owner and a plain member leave through different API calls, chosen by
                    // isOwner at the moment of confirmation.
                    if (isOwner) {
                        ownerExitGroup();
                    } else {
                        membersExitGroup();
                    }
                }
            }
        }).show();
    }

    /**
     * 成员退出群聊
     */
    private void membersExitGroup() {
        // Sends the exit-type removal for the current user's IM id. On success it deletes the
        // local conversation for this chat, posts DELETE_GROUP so other screens drop the group,
        // and closes this screen with back(false).
        ApiUtlis.deleteMembers(this, dbUserId, AppConstant.DELETE_TYPE_MEMBERS_EXIT, //2：成员退群
                groupDao.getGroupId(),
                currentLoginUser.getImId(),
                new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {

                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        // Nothing local is removed unless the callback delivers a non-null
                        // response.
                        if (response != null) {
                            EMClient.getInstance().chatManager().deleteConversation(toImId, true);
                            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_DELETE_GROUP, toImId);
                            GroupDetailsActivity.this.back(false);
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

    /**
     * 群主退出群聊
     */
    private void ownerExitGroup() {
        // Owner exit needs only the group id. On success it performs the same local clean-up as a
        // member exit.
        ApiUtlis.ownerExitGroup(this, dbUserId, groupDao.getGroupId(),
                new JsonCallBack<BaseResponseBean>(BaseResponseBean.class) {

                    @Override
                    public void onSuccess(Response<BaseResponseBean> response) {
                        if (response != null) {
                            EMClient.getInstance().chatManager().deleteConversation(toImId, true);
                            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_DELETE_GROUP, toImId);
                            GroupDetailsActivity.this.back(false);
                        }
                    }

                    @Override
                    public void onStart(Request<BaseResponseBean, ? extends Request> request) {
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

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    public void startDeleteMembersPage() {
        // Opens member selection in delete mode, keyed by chat id. A confirmed result comes back
        // as GROUP_MEMBERS_SELECT with type DELETE_MEMBER and triggers refreshMembers.
        GroupMembersSelectActivity.start(this, toImId, AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER);

    }

    public void startAddMembersPage() {
        // Passes the creator and all current member ids to the contact picker, in the same order
        // as the grid; the picker's result is handled under CONTACT_SELECT.
        ArrayList<String> members = new ArrayList<String>();
        members.add(groupDao.getCreateUserImId());
        members.addAll(groupDao.getMembers());
        ContactSelectActivity.start(this, "人员", "", "", "", true, true, true, members);
    }

    /**
     * Entry point; the extra keys "imId" and "dbUserId" must match those read in initData.
     */
    public static void start(Context context, String dbUserId, String toImId) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("imId", toImId);
        intent.putExtra("dbUserId", dbUserId);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_message_top:
                List<String> topMessage = MyUtlis.splitStringByChar(",", imSettingDao.getTopIMMessage());
                if (isChecked) {
                    if (!topMessage.contains(toImId)) {
                        // For example, turning pin-to-top on with a stored list "a,b" and chat id
                        // "c" saves "a,b,c"; turning it off again saves "a,b".
                        topMessage.add(toImId);
                    }
                } else {
                    if (topMessage.contains(toImId)) {
                        topMessage.remove(toImId);
                    }
                }
                imSettingDao.setTopIMMessage(MyUtlis.listToString(",", topMessage));
                boolean b1 = DaoUtlis.updateIMSettingDao(this, imSettingDao);
                if (b1) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_SWITCH_TOP, isChecked);
                }
                break;
            case R.id.switch_message_no_disturb:
                List<String> notificDisable = MyUtlis.splitStringByChar(",", imSettingDao.getNotificDisabledUserIdList());
                if (isChecked) {
                    if (!notificDisable.contains(toImId)) {
                        notificDisable.add(toImId);
                    }
                } else {
                    if (notificDisable.contains(toImId)) {
                        notificDisable.remove(toImId);
                    }
                }
                imSettingDao.setNotificDisabledUserIdList(MyUtlis.listToString(",", notificDisable));
                boolean b = DaoUtlis.updateIMSettingDao(this, imSettingDao);
                if (b) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_SWITCH_DISTURB, isChecked);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled picker, leaves the screen
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case AppConstant.RequestCode.CONTACT_SELECT:
                // The picker returns the chosen contacts as one string, which is passed unchanged
                // to the add-members request.
                String selectResult = data.getStringExtra("result");
                LogUtils.e("联系人选择返回结果" + selectResult);
                addMembers(selectResult);
                break;
            case AppConstant.RequestCode.GROUP_MEMBERS_SELECT: //通过群成员选择界面返回的
                // Defaults to 0 when the type extra is missing; a type that matches no case is
                // ignored.
                int type = data.getIntExtra("type", 0);
                switch (type) {
                    case AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER:
                        refreshMembers();
                        break;
                    case AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER:
                        // The transfer is reported as successful right after the group is reloaded
                        // from the database.
                        updateGroupOwner();
                        MyUtlis.showToast(context, "群主转让成功");
                        break;
                }
                break;
            case AppConstant.RequestCode.REQUEST_CODE_UPDATE_MEMBERS:
                refreshMembers();
                break;
        }
    }

    private void updateGroupOwner() {
        // Reloads the group because the creator changes with a transfer. It then recomputes
        // ownership and the cap before rebuilding the grid and the owner row; a former owner's cap
        // goes from 18 to 19 and the delete cell disappears.
        groupDao = DaoUtlis.getGroupByImId(this, dbUserId, toImId);

        if (groupDao == null) {
            MyUtlis.showToast(this, getString(R.string.text_no_get_chat_details));
            back();
        } else {
            isOwner = currentLoginUser.getImId().equals(groupDao.getCreateUserImId());
            maxMembersCount = 20 - (isOwner ? 2 : 1);
            setMembers(false);
            setGorupOwnerUI();
        }
    }

    /**
     * Reloads the group record from the database and rebuilds the grid with isRefresh set, which
     * also broadcasts the new membership. Unlike initData and updateGroupOwner, it does not check
     * for a null record.
     */
    public void refreshMembers() {
        groupDao = DaoUtlis.getGroupByImId(this, dbUserId, toImId);
        setMembers(true);
    }

    private void addMembers(String selectResult) {
        // Sends the picker's selection for this group with the current user's id. A non-null
        // response triggers refreshMembers to reload the group from the database and redraw the
        // grid.
        ApiUtlis.addMembers(this, dbUserId, currentLoginUser.getUserId(),
                groupDao.getGroupId(),
                selectResult,
                new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {

                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {
                        if (response != null) {
                            refreshMembers();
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

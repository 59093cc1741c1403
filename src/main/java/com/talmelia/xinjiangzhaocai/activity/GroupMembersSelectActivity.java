/*
 * Lets the user pick members of one group and, depending on the "type" extra, delete them or hand
 * group ownership to one of them, finishing with RESULT_OK after the server call succeeds. The
 * screen has two lists: a horizontal strip of picked people and a vertical list of all members,
 * which setMembers fills from local lookups on a background thread. Two listeners keep the lists
 * in step. A tick in the full list adds the person to the strip, and removing someone from the
 * strip clears their isSelect flag. The search box swaps the full list for a filtered one, and
 * clearing it restores the full list with flags rebuilt from the strip.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.GroupMembersMakeSelectAdapter;
import com.talmelia.xinjiangzhaocai.adapter.GroupMembersSelectAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnGroupMembersSelectListener;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  : 群成员选择
 */
public class GroupMembersSelectActivity extends MyBaseActivity {



    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.recyclerView_select)
    RecyclerView mRecyclerViewSelect;
    @BindView(R.id.line_rv_select)
    View line_rv_select;
    //全部人员
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerViewMakeSelect;


    //搜索
    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;


    GroupMembersSelectAdapter mGroupMembersSelectAdapter;
    GroupMembersMakeSelectAdapter mGroupMembersMakeSelectAdapter;

    UserInfoDao currentLoginUser;
    GroupDao groupDao;
    LoadingDialog mLoading;
    // 0 选择成员
    // 1 删除成员
    // 2 更新群主
    int type;//0 1 2

    /**
     * Holds every resolvable group member. setMembers looks them up on a background thread and
     * fills it on the UI thread, and the empty-search branch resets its isSelect flags.
     */
    List<PersonDao> mAllDataList = new ArrayList<>();

    List<PersonDao> mSearchDataList = new ArrayList<>();

    @Override
    public void initUI() {
        setContentView(R.layout.activity_group_member_select);
        super.initUI();

        // If the caller gave no type, the screen falls back to plain selection mode.
        type = getIntent().getIntExtra("type", AppConstant.GROUP_MEMBERS_SELECT_TYPE_SELECT);

        tv_back.setTypeface(MyUtlis.getTTF());
        tv_right.setVisibility(View.VISIBLE);

        tv_ttf_serach.setTypeface(MyUtlis.getTTF());


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewSelect.setLayoutManager(layoutManager);
        // The strip starts empty and shows its prompt as the empty view until the first pick.
        mGroupMembersSelectAdapter = new GroupMembersSelectAdapter(this, new ArrayList<>());
        mGroupMembersSelectAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mGroupMembersSelectAdapter.setEmptyView(MyUtlis.getEmptyTextView(this, "请选择成员"));
        mRecyclerViewSelect.setAdapter(mGroupMembersSelectAdapter);

        // In owner transfer, the strip is hidden but still holds the single chosen person, which
        // tv_right later reads.
        if (type == AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER) {
            mRecyclerViewSelect.setVisibility(View.GONE);
            line_rv_select.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManagerV = new LinearLayoutManager(this);
        layoutManagerV.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewMakeSelect.setLayoutManager(layoutManagerV);
        // The adapter is given mAllDataList itself, so refilling that list in setMembers and
        // resetting its flags in the search listener change what it shows. The boolean is false
        // only in owner-transfer mode.
        mGroupMembersMakeSelectAdapter = new GroupMembersMakeSelectAdapter(this, mAllDataList, type == AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER ? false : true);
        mRecyclerViewMakeSelect.setAdapter(mGroupMembersMakeSelectAdapter);

    }

    /**
     * Gives the base label for tv_right. A type outside the three constants keeps the default
     * label.
     */
    private String getRightText() {
        String text = "确定";
        switch (type) {
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_SELECT://选择成员
                text = "确定";
                break;
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER://删除成员
                text = "删除";
                break;
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER://更新群主
                text = "确定";
                break;
        }
        return text;
    }

    /**
     * A type outside the three constants leaves the title empty.
     */
    private void setTitleText() {
        String text = "";
        switch (type) {
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_SELECT:
                text = "选择成员";
                break;
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER:
                text = "删除成员";
                break;
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER:
                text = "选择新群主";
                break;
        }
        tv_title.setText(text);
    }


    @Override
    public void addListeners() {
        super.addListeners();
        mGroupMembersMakeSelectAdapter.setGroupMembersSelectListener(new OnGroupMembersSelectListener() {
            @Override
            public void onGroupMembersSelect(PersonDao personDao) {
                // Owner mode replaces the strip with a one-element list, so the latest pick wins
                // and the strip never holds more than one person. Other modes append.
                if (type == AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER) {
                    ArrayList<PersonDao> newData = new ArrayList<>();
                    newData.add(personDao);
                    mGroupMembersSelectAdapter.setNewData(newData);
                } else {
                    mGroupMembersSelectAdapter.addData(personDao);
                }
                setRightText(mGroupMembersSelectAdapter.getData().size());
            }

            @Override
            public void onGroupMembersUnSelect(PersonDao personDao) {
                // Matches by userId and removes only the first match, so the strip index lines up
                // with what is removed.
                for (int i = 0; i < mGroupMembersSelectAdapter.getData().size(); i++) {
                    if (mGroupMembersSelectAdapter.getData().get(i).getUserId().equals(personDao.getUserId())) {
                        mGroupMembersSelectAdapter.remove(i);
                        break;
                    }
                }
                setRightText(mGroupMembersSelectAdapter.getData().size());
            }
        });

        // Only removal from the strip is handled here; its select callback does nothing.
        mGroupMembersSelectAdapter.setGroupMembersSelectListener(new OnGroupMembersSelectListener() {
            @Override
            public void onGroupMembersSelect(PersonDao personDao) {

            }

            @Override
            public void onGroupMembersUnSelect(PersonDao personDao) {
                // This scans the full list adapter's current data, which during a search is the
                // filtered list. A person hidden by the filter is not updated here, but their flag
                // is rebuilt from the strip once the search box is emptied.
                for (int i = 0; i < mGroupMembersMakeSelectAdapter.getData().size(); i++) {
                    if (mGroupMembersMakeSelectAdapter.getData().get(i).getUserId().equals(personDao.getUserId())) {
                        mGroupMembersMakeSelectAdapter.getData().get(i).isSelect = false;
                        mGroupMembersMakeSelectAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                setRightText(mGroupMembersSelectAdapter.getData().size());
            }
        });



        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the search box is emptied, each person's flag is recomputed as "userId is
                // in the strip". Example: all members A, B, C and strip [B] give only B flagged,
                // whatever the flags were before.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    //把所选出来的名单选择好
                    for (int i = 0; i < mAllDataList.size(); i++) {
                        mAllDataList.get(i).isSelect = false;
                        for (int x = 0; x < mGroupMembersSelectAdapter.getData().size(); x++) {
                            if (mAllDataList.get(i).getUserId().equals(mGroupMembersSelectAdapter.getData().get(x).getUserId())) {
                                mAllDataList.get(i).isSelect = true;
                            }
                        }
                    }
                    // The full list object goes back to the adapter, replacing the filtered search
                    // list.
                    mGroupMembersMakeSelectAdapter.setNewData(mAllDataList);

                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    //开始查询
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty value, and that branch
                // restores the full list.
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);

            }
        });
    }

    /**
     * Filters with a case-sensitive substring test on the nickname and keeps the order of
     * mAllDataList. For example, "an" matches "Dana" but not "Anne". The same mSearchDataList
     * object is cleared and refilled on each keystroke and handed to the adapter.
     */
    private void search(String text) {
        mSearchDataList.clear();
        for (int i = 0; i < mAllDataList.size(); i++) {
            PersonDao item = mAllDataList.get(i);
            String name = item.getNickName();
            if (name.contains(text)) {
                mSearchDataList.add(item);
            }
        }
        mGroupMembersMakeSelectAdapter.setNewData(mSearchDataList);
    }

    /**
     * Example: delete mode with 2 picks gives "删除(2)", enabled; 0 picks gives "删除", disabled;
     * owner mode with 1 pick gives "确定" with no count. Disabling at zero keeps tv_right from
     * firing while the strip is empty.
     */
    private void setRightText(int length) {
        String members = "";
        if (type == AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER) {
            members = "";
        } else {
            members = "(" + length + ")";
        }


        if (length > 0) {
            tv_right.setText(getRightText() + members);
            tv_right.setEnabled(true);
        } else {
            tv_right.setText(getRightText());
            tv_right.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        // The group is looked up by the IM id from the intent, within the logged-in user's data.
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        String groupImId = getIntent().getStringExtra("imId");
        groupDao = DaoUtlis.getGroupByImId(this, currentLoginUser.getDbUserId(), groupImId);

        // If no group is found, the screen closes with a toast. setData runs only when groupDao is
        // non-null, and every later request relies on that.
        if (groupDao == null) {
            MyUtlis.showToast(this, getString(R.string.text_no_get_chat_details));
            back();
        } else {
            setData();
        }
    }


    /**
     * The title and a disabled, zero-count button are set up before the members finish loading.
     */
    public void setData() {
        setTitleText();
        setRightText(0);
        setMembers();
    }

    private void setMembers() {
        // The member id list is read on the UI thread and captured by the background task.
        List<String> members = groupDao.getMembers();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<PersonDao>>() {
            @Override
            public List<PersonDao> doInBackground() {
                // The adapter shows mAllDataList, so the lookups go to a list of their own.
                List<PersonDao> found = new ArrayList<>();
                for (int i = 0; i < members.size(); i++) {
                    String memberImId = members.get(i);
                    // Blank ids and people not found locally are skipped, so the screen can list
                    // fewer people than the group's member ids.
                    if (!TextUtils.isEmpty(memberImId)) {
                        PersonDao personDao = DaoUtlis.getPersonByImId(GroupMembersSelectActivity.this, currentLoginUser.getDbUserId(), memberImId);
                        if (personDao != null) {
                            // Every loaded person starts unselected, whatever state the flag had
                            // before.
                            personDao.isSelect = false;
                            found.add(personDao);
                        }
                    }
                }
                return found;
            }

            @Override
            public void onSuccess(List<PersonDao> result) {
                // This runs back on the UI thread. Clearing and refilling, rather than replacing,
                // keeps the same list object that the adapter and search already use.
                mAllDataList.clear();
                mAllDataList.addAll(result);
                mGroupMembersMakeSelectAdapter.setNewData(mAllDataList);
            }
        });
    }

    /**
     * The result comes back to the caller's onActivityResult under the GROUP_MEMBERS_SELECT
     * request code. The slide-in animation is paired with the slide-out in tv_back.
     */
    public static void start(Activity context, String imId, int type) {
        Intent intent = new Intent(context, GroupMembersSelectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("imId", imId);
        context.startActivityForResult(intent, AppConstant.RequestCode.GROUP_MEMBERS_SELECT);
        context.overridePendingTransition(R.anim.cp_push_bottom_in, R.anim.anim_activity_silent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        // The keyboard is hidden before finishing because the search box may still hold focus.
        KeyboardUtils.hideSoftInput(this);
        finish();
        overridePendingTransition(R.anim.anim_activity_silent, R.anim.cp_push_bottom_out);
    }

    @OnClick(R.id.tv_right)
    public void tv_right() {
        // A second tap in quick succession is ignored, so only one dialog and one request can
        // start.
        if (MyUtlis.isFastDoubleClick()) return;
        KeyboardUtils.hideSoftInput(this);
        // The adapter's live list is passed on as-is, not a copy.
        List<PersonDao> selectData = mGroupMembersSelectAdapter.getData();


        switch (type) {
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_SELECT://选择成员
                // Selection mode only shows a toast; it sets no result and does not close the
                // screen.
                ToastUtils.showShort("选择成员确定");
                break;
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER://删除成员
                deleteMember(selectData);
                break;
            case AppConstant.GROUP_MEMBERS_SELECT_TYPE_UPDATE_OWNER://更新群主
                updateGroupOwner(selectData);
                break;
        }

    }

    /**
     * In owner mode the strip holds at most one person, so element 0 is the chosen new owner.
     */
    private void updateGroupOwner(List<PersonDao> selectData) {
        if (selectData == null || selectData.isEmpty()) return;
        PersonDao personDao = selectData.get(0);
        String message = "是否确认把群主身份转让给" + personDao.getNickName() + "？";

        new AlertView(getString(R.string.text_tip), message,
                null, new String[]{getString(R.string.text_confirm)}, new String[]{getString(R.string.text_cancel)}, this, AlertView.Style.Alert,
                new OnItemClickListener() {
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the confirm button. Any other position, such as cancel,
                        // falls through and does nothing.
                        switch (position) {
                            case 0:
                                // Both the group's IM id and server id are sent, together with the
                                // new owner's user id and IM id.
                                ApiUtlis.updateGroupOwenr(GroupMembersSelectActivity.this, currentLoginUser.getDbUserId(), groupDao.getGroupImId(), groupDao.getGroupId(), personDao.getUserId(), personDao.getImid(),
                                        new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                                            @Override
                                            public void onSuccess(Response<CreateGroupJsonBean> response) {
                                                // The screen closes with a result only on success. A
                                                // failed request leaves it open after the loading
                                                // dialog is dismissed.
                                                if (response != null) {
                                                    successBack();
                                                }
                                            }

                                            @Override
                                            public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                                                // A single loading dialog is created lazily and
                                                // shared by both request types, then dismissed in
                                                // onFinish whether or not the request succeeded.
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
                                break;
                        }
                    }
                }).show();

    }

    /**
     * Up to three nicknames are joined with "、". Example: picks A, B, C, D give
     * "是否删除A、B、C等4位群成员？"; a single pick A gives "是否删除群成员A？"; two picks give "是否删除A、B等2位群成员？".
     */
    private void deleteMember(List<PersonDao> selectData) {
        int maxShowNameCount = 3;//最大显示3个名字
        if (selectData.size() < 3) {
            maxShowNameCount = selectData.size();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maxShowNameCount; i++) {
            sb.append(selectData.get(i).getNickName());
            if (i != maxShowNameCount - 1) {
                sb.append("、");
            }
        }

        String message;
        if (maxShowNameCount == 1) {// 是否删除群成员xxx？
            message = "是否删除群成员" + sb.toString() + "？";
        } else {//是否删除xxx、yyy、zzz等4位群成员？
            message = "是否删除" + sb.toString() + "等" + selectData.size() + "位群成员？";
        }

        new AlertView(getString(R.string.text_tip), message,
                null, new String[]{getString(R.string.text_confirm)}, new String[]{getString(R.string.text_cancel)}, this, AlertView.Style.Alert,
                new OnItemClickListener() {
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                // The chosen members' IM ids are sent as one comma-separated
                                // string, with the group's server id.
                                ApiUtlis.deleteMembers(GroupMembersSelectActivity.this, currentLoginUser.getDbUserId(), AppConstant.DELETE_TYPE_MEMBERS_DELETE, groupDao.getGroupId(), getPersonUserImIds(selectData),
                                        new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                                            @Override
                                            public void onSuccess(Response<CreateGroupJsonBean> response) {
                                                if (response != null) {
                                                    successBack();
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
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The back key goes through tv_back, so it hides the keyboard and plays the same exit
     * animation without setting a result.
     */
    @Override
    public void onBackPressed() {
        tv_back();
    }

    private void successBack() {
        Intent intent = new Intent();
        // The result carries the mode, so the caller can tell whether members were deleted or the
        // owner changed.
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        tv_back();
    }


    /**
     * Joins IM ids with commas and no trailing separator. For example, ids a, b, c give "a,b,c"
     * and an empty list gives "".
     */
    public String getPersonUserImIds(@NonNull List<PersonDao> personDaoList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < personDaoList.size(); i++) {
            PersonDao item = personDaoList.get(i);
            sb.append(item.getImid());
            if (i != personDaoList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}

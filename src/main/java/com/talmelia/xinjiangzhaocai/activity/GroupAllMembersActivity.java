/*
 * Shows the members of a group in a grid, loaded from local storage. `initData` reads the group id
 * and user id extras, loads the group and decides whether the logged-in user created it.
 * `setMembers` builds the grid list on a background thread: the creator first, then the members,
 * then an "add" cell, and a "delete" cell only for the owner. Add opens contact selection with
 * current members preselected, sends the chosen ids to the server, then reloads. Delete opens a
 * member-selection page and reloads when it returns. Each reload sets RESULT_OK so the screen that
 * started this one knows the membership changed.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ThreadUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.GroupMembersAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupAllMembersActivity extends MyBaseSwipeBackActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    GroupMembersAdapter mAdapter;
    LoadingDialog mLoading;
    String toImId;
    String dbUserId;
    GroupDao groupDao;
    UserInfoDao currentLoginUser;
    /**
     * Set in `initData` and read on the background thread in `setMembers` to decide whether the
     * delete cell is shown.
     */
    boolean isOwner;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_group_all_members);
        super.initUI();

        tv_back.setTypeface(MyUtlis.getTTF());

        // `AppConstant.GROUP_MEMBERS_LIST_MAX_COLUMN` sets the number of grid columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, AppConstant.GROUP_MEMBERS_LIST_MAX_COLUMN);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list; `setMembers` fills it once the background load finishes.
        mAdapter = new GroupMembersAdapter(this, new ArrayList<PersonDao>());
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

    // The count shown includes the group creator
    private void setTitleText(int size) {
        // The count comes from `groupDao.getMembers().size()`, not from the displayed list, so ids
        // that are skipped for being empty or having no local record still count. For example, 4
        // member ids show "群成员(5)".
        tv_title.setText("群成员(" + (size + 1) + ")");
    }

    @Override
    public void initData() {
        toImId = getIntent().getStringExtra("imId");
        dbUserId = getIntent().getStringExtra("dbUserId");

        // Both lookups use the intent extras; a group not found in local storage shows a toast and
        // closes the screen.
        groupDao = DaoUtlis.getGroupByImId(this, dbUserId, toImId);
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);

        if (null == groupDao) {
            MyUtlis.showToast(this, "无法获取成员信息");
            back();
        } else {
            // True only when the logged-in user's imId equals the group's creator imId.
            isOwner = currentLoginUser.getImId().equals(groupDao.getCreateUserImId());
            setData();
        }
    }

    private void setData() {
        setMembers();
    }

    private void setMembers() {
        // The database lookups run off the main thread, and `onSuccess` is delivered back on the
        // main thread, where the adapter and title are updated.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<PersonDao>>() {
            @Override
            public List<PersonDao> doInBackground() {
                List<String> ids = new ArrayList<>();
                // The creator's id goes first, so the creator takes the first grid cell ahead of
                // the members.
                ids.add(groupDao.getCreateUserImId());
                ids.addAll(groupDao.getMembers());

                List<PersonDao> daoList = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    // Empty ids are skipped, as are ids with no local person record (see below),
                    // so the grid can show fewer people than the id list holds.
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    // Returns null for an unknown id, in which case that person is left out.
                    PersonDao personDao = DaoUtlis.getPersonByImId(GroupAllMembersActivity.this, dbUserId, id);
                    if (null != personDao) {
                        daoList.add(personDao);
                    }
                }

                // Trailing "add" item, plus a "delete" item for the group owner
                PersonDao add = new PersonDao();
                // These placeholder items carry only a view type, which tells the adapter to draw
                // them as the add or delete cell.
                add.viewType = AppConstant.GROUP_MEMBERS_ITEM_VIEW_TYPE_ADD;
                daoList.add(add);

                if (isOwner) {
                    PersonDao delete = new PersonDao();
                    delete.viewType = AppConstant.GROUP_MEMBERS_ITEM_VIEW_TYPE_DELETE;
                    daoList.add(delete);
                }
                return daoList;
            }

            @Override
            public void onSuccess(List<PersonDao> result) {
                // Replaces the whole list, so each reload rebuilds the grid from scratch.
                mAdapter.setNewData(result);
                setTitleText(groupDao.getMembers().size());
            }
        });
    }

    @Override
    public void addListeners() {
        super.addListeners();
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    public void startDeleteMembersPage() {
        // That page reports back through `onActivityResult` with request code
        // GROUP_MEMBERS_SELECT.
        GroupMembersSelectActivity.start(this, toImId, AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER);
    }

    public void startAddMembersPage() {
        // The creator and all current members are passed as already selected.
        ArrayList<String> selected = new ArrayList<>();
        selected.add(groupDao.getCreateUserImId());
        selected.addAll(groupDao.getMembers());
        ContactSelectActivity.start(this, "人员", "", "", "", true, true, true, selected);
    }

    public static void start(Activity context, String dbUserId, String toImId) {
        Intent intent = new Intent(context, GroupAllMembersActivity.class);
        intent.putExtra("imId", toImId);
        intent.putExtra("dbUserId", dbUserId);
        // Started for a result so the caller can receive the RESULT_OK that `refreshMembers` sets;
        // this is why the method takes an Activity.
        context.startActivityForResult(intent, AppConstant.RequestCode.REQUEST_CODE_UPDATE_MEMBERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled selection, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstant.RequestCode.CONTACT_SELECT: {
                    // The selection string is passed unchanged to the server request.
                    String result = data.getStringExtra("result");
                    addMembers(result);
                }
                break;
                case AppConstant.RequestCode.GROUP_MEMBERS_SELECT: {
                    // The type defaults to 0 when missing; only the delete type triggers a reload.
                    int type = data.getIntExtra("type", 0);
                    switch (type) {
                        case AppConstant.GROUP_MEMBERS_SELECT_TYPE_DELETE_MEMBER: {
                            refreshMembers();
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    public void refreshMembers() {
        // Marks this screen's result as changed before reloading, so the caller sees RESULT_OK
        // when this screen closes.
        setResult(RESULT_OK, new Intent());
        // The group is read again from storage because its member list has changed since
        // `initData`.
        groupDao = DaoUtlis.getGroupByImId(GroupAllMembersActivity.this, dbUserId, toImId);
        setMembers();
    }

    private void addMembers(String ids) {
        // Sends the chosen ids to the server for this group; the grid reloads only after a success
        // callback.
        ApiUtlis.addMembers(this, dbUserId, currentLoginUser.getUserId(), groupDao.getGroupId(), ids, new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
            @Override
            public void onSuccess(Response<CreateGroupJsonBean> response) {
                // A null response leaves the grid and result unchanged.
                if (null != response) {
                    refreshMembers();
                }
            }

            @Override
            public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                // The loading dialog is created once and reused for later requests.
                if (null == mLoading) {
                    mLoading = new LoadingDialog(context, false);
                }
                mLoading.show();
            }

            @Override
            public void onFinish() {
                // Dismissed in `onFinish` so the dialog closes whether the request succeeds or
                // fails.
                if (null != mLoading) {
                    mLoading.dismiss();
                }
            }
        });
    }
}

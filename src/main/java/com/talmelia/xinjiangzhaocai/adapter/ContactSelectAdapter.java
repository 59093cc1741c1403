/*
 * Lists one level of an organisation tree so the user can pick contacts. Department header rows
 * come first, then the people in that department, all loaded from the local database by
 * formatDataDepartmentPersonData. Tapping a header calls onClickDepartment, which replaces the
 * whole list with that department's contents and then tells mListener. Tapping a person goes
 * through setCheck, which keeps hasSelectData as the selection across department changes, matched
 * by userId, and reports back to the owning ContactSelectActivity. In single mode the first tap
 * ends picking; in multi mode each tap toggles the person and the activity refreshes its summary.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ContactSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Owning screen; setCheck calls its selectComplete in single mode or updateHasSelectInfo in
     * multi mode.
     */
    ContactSelectActivity mActivity;
    public ContactAdapter.OnContactListener mListener;
    /**
     * In multi mode each row toggles independently; in single mode the first tap ends selection.
     */
    boolean mIsMulti;
    /**
     * When true, a person who fails the mobilePhone field check or has no imid is shown but cannot
     * be picked.
     */
    boolean isPermissions;
    /**
     * Passed to every DaoUtlis query, so department and person lookups are scoped to this user.
     */
    String dbUserId;
    //选中的人员
    public List<ContactBean> hasSelectData = new ArrayList<>();
    //不能选择的人员imid
    List<String> noSelectValueList = new ArrayList<>();

    public void setOnContactListener(ContactAdapter.OnContactListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The noSelectValueList argument replaces the field's initial empty list, so the caller's list
     * is the one consulted and must not be null when an allowed person row is bound.
     */
    public ContactSelectAdapter(ContactSelectActivity activity, String dbUserId, List<MultiItemEntity> data, boolean isMulti, boolean isPermissions, List<String> noSelectValueList) {
        super(data);
        // Head rows and person rows use separate layouts keyed by item type, and convert casts
        // each item by that same type, so ContactHeadBean must carry the head type and ContactBean
        // the content type.
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_HEAD, R.layout.fragment_contact_item_head);
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_CONTENT, R.layout.view_contact_select_content_item);
        mContext = activity;
        mActivity = activity;
        mIsMulti = isMulti;
        this.isPermissions = isPermissions;
        this.dbUserId = dbUserId;
        this.noSelectValueList = noSelectValueList;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == AppConstant.CONTACT_ITEM_TYPEM_HEAD) {
            final ContactHeadBean contactHeadBean = (ContactHeadBean) item;
            // The arrow glyph follows isExpanded and is drawn with the font returned by
            // MyUtlis.getTTF.
            helper.setText(R.id.tv_more_down, contactHeadBean.isExpanded() ? R.string.ttf_more_down : R.string.ttf_more_right)
                    .setTypeface(R.id.tv_more_down, MyUtlis.getTTF())
                    .setText(R.id.tv_department, contactHeadBean.name);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击部门显示下一级部门的组织结构和人员
                    onClickDepartment(contactHeadBean.name, contactHeadBean.dbDepartmentId);
                    // The list has already been replaced when the listener hears of the new
                    // department, so the listener can read the new data.
                    if (mListener != null)
                        mListener.onEnterNextDepartment(contactHeadBean.dbDepartmentId);
                }
            });
        } else {
            final ContactBean contactBean = (ContactBean) item;
            helper.setText(R.id.tv_name, contactBean.name);
            CheckBox checkBox = helper.getView(R.id.checkBox);
            if (mIsMulti) {
                //多选
                checkBox.setVisibility(View.VISIBLE);
                // Rows are recycled, so the check state is reset from the bean on every bind
                // instead of being kept by the view.
                checkBox.setChecked(contactBean.isSelect);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A checkbox tap skips the double-click guard that the row tap below uses.
                        setCheck(helper, contactBean);
                    }
                });

            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(contactBean.isSelect);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheck(helper, contactBean);
                    }
                });
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps on the row are dropped, so one tap cannot toggle a person
                    // twice.
                    if (!MyUtlis.isFastDoubleClick()) {
                        setCheck(helper, contactBean);
                    }
                }
            });
            //判断是否允许选择
            if (contactBean.isAllowSelect && !noSelectValueList.contains(contactBean.imid)) {
                // A person can be picked only if the bean allows it and its imid is not in
                // noSelectValueList. Otherwise the checkbox and the row are both disabled and the
                // row turns gray.
                checkBox.setEnabled(true);
                helper.itemView.setEnabled(true);
                helper.setBackgroundRes(R.id.rootview, R.drawable.item_select);
            } else {
                // The disabled checkbox and row still hold the listeners set above, but Android
                // does not deliver clicks to disabled views, so these people cannot be picked.
                checkBox.setEnabled(false);
                helper.itemView.setEnabled(false);
                helper.setBackgroundColor(R.id.rootview, ContextCompat.getColor(mContext, R.color.graywhite));
            }
        }
    }


    /**
     * 设置cb的选中
     *
     * @param helper
     * @param contactBean
     */
    private void setCheck(BaseViewHolder helper, ContactBean contactBean) {
        // The position is read at click time because the holder may sit at a different position
        // than when it was bound.
        int pos = helper.getAdapterPosition();

        // In single mode the selection becomes exactly this person, isSelect is left unchanged,
        // and the activity is told to finish picking.
        if (!mIsMulti) {
            //单选的情况下,需要调用选中完成的方法
            clearHasSelectData();
            addHasSelectData(contactBean);
            mActivity.selectComplete();
        } else {
            // In multi mode the bean is flipped, the change is mirrored in hasSelectData, only
            // this row is redrawn, and then the activity updates its header.
            contactBean.isSelect = !contactBean.isSelect;
            if (contactBean.isSelect) {
                addHasSelectData(contactBean);
            } else {
                removeHasSelectData(contactBean);
            }
            notifyItemChanged(pos);
            //需要刷新头部的数据
            mActivity.updateHasSelectInfo();
        }
    }

    /**
     * Marks each incoming person whose userId is already in hasSelectData as selected, then shows
     * the list; people already selected stay selected and none are cleared. For example, if
     * hasSelectData holds userIds 7 and 9 and newData holds 5 and 7, then 7 gets isSelect true and
     * 5 keeps its own value. A null list leaves the adapter unchanged.
     */
    public void setNewData2(List<ContactBean> newData) {
        if (newData != null) {
            //将已经选中的按钮设置为true
            for (int i = 0; i < newData.size(); i++) {
                if (!newData.get(i).isSelect) {
                    for (int x = 0; x < hasSelectData.size(); x++) {
                        if (newData.get(i).userId.equals(hasSelectData.get(x).userId)) {
                            newData.get(i).isSelect = true;
                            break;
                        }
                    }
                }
            }
            // The people are copied into a MultiItemEntity list because setNewData takes the
            // adapter's element type.
            List<MultiItemEntity> list = new ArrayList<>();
            list.addAll(newData);
            setNewData(list);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen here.
     */
    public void setHasSelectData(List<ContactBean> hasSelectData) {
        this.hasSelectData.clear();
        this.hasSelectData.addAll(hasSelectData);
    }

    /**
     * 增加选中的数据
     *
     * @param contactBean
     */
    private void addHasSelectData(ContactBean contactBean) {
        // Two checks prevent duplicates: contains uses ContactBean.equals, and the loop also
        // rejects a different object with the same userId, so a person reached through two
        // departments is stored once.
        if (!hasSelectData.contains(contactBean)) {
            boolean isAdd = true;
            for (int i = 0; i < hasSelectData.size(); i++) {
                if (hasSelectData.get(i).userId.equals(contactBean.userId)) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd)
                hasSelectData.add(contactBean);
        }
    }

    /**
     * 删除选中的数据
     *
     * @param contactBean
     */
    private void removeHasSelectData(ContactBean contactBean) {
        // The bean may be a fresh copy rebuilt after a department change. When equals does not
        // find it, the first entry with the same userId is removed instead.
        if (!hasSelectData.contains(contactBean)) {
            for (int i = 0; i < hasSelectData.size(); i++) {
                if (hasSelectData.get(i).userId.equals(contactBean.userId)) {
                    hasSelectData.remove(i);
                    break;
                }
            }
        } else {
            hasSelectData.remove(contactBean);
        }
    }

    /**
     * 清空选中的数据
     */
    private void clearHasSelectData() {
        hasSelectData.clear();
    }

    /**
     * 点击头部中的部门。跳转下一级机构与本级人员
     *
     * @param departmentShortName
     */
    public void onClickDepartment(String departmentShortName, String dbDepartmentId) {
        //获取下级部门
        //获取本级人员
        List<DepartmentDao> departmentDaoList = DaoUtlis.getNextDepartment(mContext, dbUserId, dbDepartmentId);
        // With the query above, this gives the sub-departments and the people placed directly in
        // this department, both scoped by dbUserId.
        List<PersonDao> departmentPersonDaoList = DaoUtlis.getPersonByDBDepartmentId(mContext, dbUserId, dbDepartmentId);
        List<MultiItemEntity> list = formatDataDepartmentPersonData(departmentDaoList, departmentPersonDaoList);
        //检测list是否为空如果为空添加empty布局
        if (list.isEmpty()) {
            // The empty view is set only when there are no rows; its message names the department,
            // and a height of 300 dp is passed to getEmptyView.
            View view = MyUtlis.getEmptyView(mContext, mContext.getString(R.string.text_department_no_person, departmentShortName), R.string.ttf_no_data_icon, ConvertUtils.dp2px(300));
            this.setEmptyView(view);
        }
        // This runs even for an empty list, so the previous department's rows are cleared.
        setNewData(list);
    }

    /**
     * 封装 部门数据和人员数据
     *
     * @return
     */
    private List<MultiItemEntity> formatDataDepartmentPersonData(List<DepartmentDao> departmentDaoList, List<PersonDao> personDaoList) {
        List<MultiItemEntity> list = new ArrayList<>();
        // The local variable takes the adapter's live selection list and shadows the field of the
        // same name.
        List<ContactBean> hasSelectData = getSelectData();

        // Headers are added first, so sub-departments appear above people.
        for (int i = 0; i < departmentDaoList.size(); i++) {
            ContactHeadBean contactHeadBean = new ContactHeadBean(departmentDaoList.get(i).getDepartmentShortName());
            contactHeadBean.dbDepartmentId = departmentDaoList.get(i).getDbDepartmentId();
            list.add(contactHeadBean);
        }

        for (int x = 0; x < personDaoList.size(); x++) {
            PersonDao dao = personDaoList.get(x);
            //如果是自己则不需要展示
            if (!DemoHelper.getInstance().getCurrentUsernName().equals(dao.getImid())) {
                //权限控制
                boolean isAllowSelect = true;
                // When permissions apply, a person is blocked if checkShowField rejects
                // mobilePhone for their showField and fieldName, or else if they have no imid.
                // Without permissions everyone is allowed.
                if (isPermissions && !MyUtlis.checkShowField(dao.getShowField(), dao.getFieldName(), "mobilePhone")) {
                    isAllowSelect = false;
                } else if (isPermissions && TextUtils.isEmpty(dao.getImid())) {
                    isAllowSelect = false;
                }
                // Selection is restored by userId, so people picked in another department show as
                // checked here.
                if (hasSelectData != null && !hasSelectData.isEmpty()) {
                    boolean isSelect = false;
                    for (ContactBean item : hasSelectData) {
                        if (item.userId.equals(dao.getUserId())) {
                            isSelect = true;
                            break;
                        }
                    }
                    // For example, if hasSelectData holds userId 7, a person with userId 7 is
                    // built with isSelect true and one with userId 8 with false.
                    list.add(new ContactBean(dao.getNickName(), MyUtlis.getPhoneNumber(dao), dao.getEmail(), dao.getImid(), dao.getUserId(), dao.getDbId(), isSelect, dao.getViewLevel(), dao.getAvatar(), isAllowSelect));
                } else {
                    // With no current selection, every person starts unchecked.
                    list.add(new ContactBean(dao.getNickName(), MyUtlis.getPhoneNumber(dao), dao.getEmail(), dao.getImid(), dao.getUserId(), dao.getDbId(), false, dao.getViewLevel(), dao.getAvatar(), isAllowSelect));
                }
            }
        }
        return list;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes affect the adapter's
     * selection.
     */
    public List<ContactBean> getSelectData() {
        return hasSelectData;
    }

}

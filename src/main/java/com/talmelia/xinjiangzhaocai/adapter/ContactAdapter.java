/*
 * Lists one level of a contact directory as department header rows followed by person rows, both
 * read from the local database for dbUserId. Tapping a department header calls onClickDepartment.
 * That method loads the department's child departments and its people through DaoUtlis, flattens
 * them with formatDataDepartmentPersonData and replaces the adapter data. Any registered
 * OnContactListener is then told the new department id so the host can track the level. Tapping a
 * person opens the user details screen.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.UserDetailsActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment: 通讯录 Fragment Adapter
 */
public class ContactAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Local database user id passed to every DaoUtlis query and to UserDetailsActivity. It is set
     * once in the constructor.
     */
    public String dbUserId;
    public int myViewLevel;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param dbUserId 数据库用户 id
     * @param data     数据
     */
    public ContactAdapter(Context context, String dbUserId,int myViewLevel, @Nullable List<MultiItemEntity> data) {
        // Registers one layout for each item type. convert casts each item according to the same
        // two constants.
        super(data);
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_HEAD, R.layout.fragment_contact_item_head);
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_CONTENT, R.layout.fragment_contact_item);
        // The base adapter's mContext is set here so onClickDepartment, which callers can invoke
        // directly, has a context before any row is created.
        mContext = context;
        this.dbUserId = dbUserId;
        this.myViewLevel  = myViewLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // Any type other than the header is treated as a person row and cast to ContactBean.
        if (item.getItemType() == AppConstant.CONTACT_ITEM_TYPEM_HEAD) {
            //Head
            final ContactHeadBean contactHeadBean = ((ContactHeadBean) item);
            // The arrow glyph comes from the icon font returned by getTTF: the down arrow when the
            // header is expanded, the right arrow otherwise.
            helper
                    .setText(R.id.tv_more_down, contactHeadBean.isExpanded()?R.string.ttf_more_down:R.string.ttf_more_right)
                    .setTypeface(R.id.tv_more_down, MyUtlis.getTTF())
                    .setText(R.id.tv_department, contactHeadBean.name)
                    .itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The data is replaced before the listener runs, so the callback finds the
                    // adapter already showing the child level.
                    onClickDepartment(contactHeadBean.name, contactHeadBean.dbDepartmentId);//获取下级部门和部门下人员列表
                    //回调跳转下级部门
                    if (mListener != null) {
                        mListener.onEnterNextDepartment(contactHeadBean.dbDepartmentId);
                    }
                }
            });
        } else {
            //Data
            final ContactBean contactBean = ((ContactBean) item);
            helper
                    .setText(R.id.tv_name, contactBean.name)
                    .setTypeface(R.id.tv_ttf_r, MyUtlis.getTTF());
            //cell 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDoubleClick filters rapid repeat taps so that only one details screen
                    // opens.
                    if (!MyUtlis.isFastDoubleClick()) {
                        UserDetailsActivity.start(mContext, dbUserId, contactBean.dbId);
                    }
                }
            });

            //加载头像
            MyUtlis.loadAvatar(mContext,contactBean.avatarUrl,(ImageView) helper.getView(R.id.iamge_avatar));
        }
    }

    /**
     * 点击部门获取下级部门和部门下人员列表
     *
     * @param departmentShortName 当前选中部门名字
     * @param dbDepartmentId      本地数据库部门id
     */
    public void onClickDepartment(String departmentShortName, String dbDepartmentId) {
        //获取下级部门列表
        List<DepartmentDao> dataDepartment = DaoUtlis.getNextDepartment(mContext, dbUserId, dbDepartmentId);
        //获取当前部门下人员列表
        List<PersonDao> dataPerson = DaoUtlis.getPersonByDBDepartmentId(mContext, dbUserId, dbDepartmentId);

        // Departments come first, then persons, each group in the order DaoUtlis returned them.
        List<MultiItemEntity> data = formatDataDepartmentPersonData(dataDepartment, dataPerson);

        //数据为空时，在 setNewData 之前设置空视图
        if (data.isEmpty()) {
            setEmptyView(MyUtlis.getEmptyView(mContext, mContext.getString(R.string.text_department_no_person, departmentShortName), R.string.ttf_no_data_icon, ConvertUtils.dp2px(300)));
        }

        setNewData(data);//设置到 Adapter
    }

    /**
     * 格式化 部门/人员 数据
     *
     * @return 已格式化好的数据
     */
    private List<MultiItemEntity> formatDataDepartmentPersonData(List<DepartmentDao> dataDepartment, List<PersonDao> dataPerson) {
        List<MultiItemEntity> res = new ArrayList<>();//新建临时集合

        //部门数据
        for (int i = 0; i < dataDepartment.size(); i++) {
            // Each header takes the department's short name as its title and carries the database
            // department id, so a tap on it can drill into that department.
            ContactHeadBean contactHeadBean = new ContactHeadBean(dataDepartment.get(i).getDepartmentShortName());
            contactHeadBean.dbDepartmentId = dataDepartment.get(i).getDbDepartmentId();
            res.add(contactHeadBean);
        }

        //人员数据
        for (int i = 0; i < dataPerson.size(); i++) {
            PersonDao personDao = dataPerson.get(i);
            // The phone number is derived by MyUtlis.getPhoneNumber from the whole PersonDao
            // rather than read from a single field.
            ContactBean contactBean = new ContactBean(personDao.getNickName(), MyUtlis.getPhoneNumber(personDao), personDao.getEmail(), personDao.getImid(), personDao.getUserId(), personDao.getDbId(),personDao.getViewLevel(),personDao.getAvatar());
            res.add(contactBean);
        }

        return res;
    }


    //region 回调
    public interface OnContactListener {
        void onEnterNextDepartment(String dbDepartmentId);
    }

    public void setOnContactListener(OnContactListener listener) {
        this.mListener = listener;
    }

    /**
     * Optional. While it is null, department taps still reload the list but notify no one.
     */
    public OnContactListener mListener;
    //endregion


}

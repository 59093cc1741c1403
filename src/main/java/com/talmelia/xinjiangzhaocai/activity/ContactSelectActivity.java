/*
 * A contact picker that is opened for a result and returns the chosen entries as one delimited
 * string. The caller passes a type, preselected values and flags through the start methods. The
 * type is a single type, "全部" for people, groups and posts, or "指定" for a fixed list. initUI reads
 * these extras and builds the adapter; initData then fills the type picker, picks the first
 * institution and calls setData to load rows for the current type. People are browsed by
 * department under a clickable breadcrumb that setCurrentPath rebuilds, while groups and posts are
 * fetched once from the server and cached. Searching swaps the adapter's rows for the current
 * type, clearing the search box restores them, and selectComplete writes the adapter's selection
 * into the "result" extra.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.ContactAdapter;
import com.talmelia.xinjiangzhaocai.adapter.ContactSelectAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.GroupJobBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择联系人的页面
 */

public class ContactSelectActivity extends MyBaseSwipeBackActivity implements ContactAdapter.OnContactListener {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.actionbar_line)
    View actionbar_line;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.tv_current_path)
    TextView tv_current_path;

    @BindView(R.id.scrollView_path)
    HorizontalScrollView scrollView_path;

    @BindView(R.id.rl_path)
    RelativeLayout rl_path;

    @BindView(R.id.tv_select_type)
    TextView tv_select_type;

    @BindView(R.id.ll_select_type)
    LinearLayout ll_select_type;

    @BindView(R.id.tv_has_select)
    TextView tv_has_select;

    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.view_bg)
    public View view_bg;
    /**
     * Holds the rows on screen and the current selection; every load, every search and the final
     * result go through it.
     */
    ContactSelectAdapter mAdapter;
    UserInfoDao currentLoginUser;
    /**
     * Institutions of the logged-in user. When this list is empty, the top bar is hidden and no
     * rows are loaded.
     */
    List<InstitutionsDao> InstitutionsList;
    /**
     * Institution whose departments are browsed; its name is the first segment of the breadcrumb.
     */
    InstitutionsDao currentInstitutionsDao;
    /**
     * When true, people without an IM id, or whose mobile phone field fails the show-field check,
     * are still listed but marked as not selectable.
     */
    boolean isPermissions = false;
    boolean mIsMulti = true;
    /**
     * When true, the result holds only ids, without the "name|" part in front of each one.
     */
    boolean isOnlyReturnId = false;
    /**
     * Until initData runs, this holds the type passed by the caller. Afterwards it is one entry of
     * selectTypeList, and setData and search switch on it.
     */
    String mSelectType = "全部";
    /**
     * Fixed entries for the "指定" type, written as "name|id" items joined by commas.
     */
    String mOpts = "";
    /**
     * Preselected entries, in the same "name|id,..." form that selectComplete produces.
     */
    String mResultValue;
    OptionsPickerView mSelectTypePickerView;
    OptionsPickerView switchComanyPickerView;
    /**
     * Breadcrumb departments, ordered from the current department up to the top one;
     * setCurrentPath walks it backwards to draw it.
     */
    List<DepartmentDao> currentPathList = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can strip its spans.
     */
    SpannableStringBuilder spannableStringBuilder;
    /**
     * Types offered by the type picker. It is filled once in initData and not changed afterwards.
     */
    List<String> selectTypeList = new ArrayList<>();
    /**
     * Handed to the adapter as given; the start methods put an empty list in place of null.
     */
    List<String> noSelectValueList;
    //一些搜索相关的
    List<ContactBean> specifiedDataList; //指定的
    /**
     * Cached group rows. The field stays null until the first fetch answers, and later loads and
     * searches reuse the cached list.
     */
    List<ContactBean> groupDataList;
    /**
     * Cached post rows, following the same null-until-fetched rule as groupDataList.
     */
    List<ContactBean> jobDataList;

    /**
     * Shorthand that returns names together with ids, skips the permission checks and excludes no
     * values.
     */
    public static void start(Activity activity, String selectType, String opts, String resultField, String resultValue, boolean isMulti) {
        start(activity, selectType, opts, resultField, resultValue, isMulti, false, false, null);
    }

    /**
     * Opens the picker from an activity; the answer arrives in that activity's onActivityResult
     * with request code CONTACT_SELECT and a "result" extra. A null noSelectValue is replaced with
     * an empty list so the picker always receives a list.
     */
    public static void start(Activity activity, String selectType, String opts, String resultField, String resultValue, boolean isMulti, boolean isOnlyReturnId, boolean isPermissions, ArrayList<String> noSelectValue) {
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        intent.putExtra("isMulti", isMulti);
        intent.putExtra("selectType", selectType);
        intent.putExtra("opts", opts);
        intent.putExtra("resultField", resultField);
        intent.putExtra("resultValue", resultValue);
        intent.putExtra("isOnlyReturnId", isOnlyReturnId);
        intent.putExtra("isPermissions", isPermissions);
        intent.putExtra("noSelectValue", noSelectValue == null ? new ArrayList() : noSelectValue);
        activity.startActivityForResult(intent, AppConstant.RequestCode.CONTACT_SELECT);
    }

    /**
     * Puts the same extras as the activity variant, but the result is delivered to the fragment.
     */
    public static void start(Fragment fragment, String selectType, String opts, String resultField, String resultValue, boolean isMulti, boolean isOnlyReturnId, boolean isPermissions, ArrayList<String> noSelectValue) {
        Intent intent = new Intent(fragment.getContext(), ContactSelectActivity.class);
        intent.putExtra("isMulti", isMulti);
        intent.putExtra("selectType", selectType);
        intent.putExtra("opts", opts);
        intent.putExtra("resultField", resultField);
        intent.putExtra("resultValue", resultValue);
        intent.putExtra("isOnlyReturnId", isOnlyReturnId);
        intent.putExtra("isPermissions", isPermissions);
        intent.putExtra("noSelectValue", noSelectValue == null ? new ArrayList() : noSelectValue);
        fragment.startActivityForResult(intent, AppConstant.RequestCode.CONTACT_SELECT);
    }

    @Override
    public void initUI() {
        // The layout is set before super.initUI(), and the view fields are used directly after
        // that call.
        setContentView(R.layout.activity_content_select);
        super.initUI();
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        // Multi-select is the default when the extra is absent.
        mIsMulti = getIntent().getBooleanExtra("isMulti", true);
        isPermissions = getIntent().getBooleanExtra("isPermissions", false);
        mSelectType = getIntent().getStringExtra("selectType");
        mOpts = getIntent().getStringExtra("opts");
        mResultValue = getIntent().getStringExtra("resultValue");
        noSelectValueList = getIntent().getStringArrayListExtra("noSelectValue");
        isOnlyReturnId = getIntent().getBooleanExtra("isOnlyReturnId", false);
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_title.setText(getString(R.string.title_contact_select));
        actionbar_line.setVisibility(View.INVISIBLE);
        tv_ttf_serach.setTypeface(MyUtlis.getTTF());
        // The adapter starts with no rows and receives the user's database id, both flags and the
        // excluded values; initData fills it afterwards.
        mAdapter = new ContactSelectAdapter(ContactSelectActivity.this, currentLoginUser.getDbUserId(), new ArrayList<>(), mIsMulti, isPermissions,noSelectValueList);
        mAdapter.setOnContactListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shown whenever a load or a search leaves the adapter with no rows.
        mAdapter.setEmptyView(MyUtlis.getEmptyView(this, getString(R.string.text_no_data)));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        // Single-choice mode hides the selected-count label.
        if (!mIsMulti) {
            tv_has_select.setVisibility(View.GONE);
        }
        // Preselected values are split on commas and then on "|", so the adapter marks them as
        // selected. For example, "Li|7,Wang|" gives Li with id 7 and Wang with an empty id.
        if (!TextUtils.isEmpty(mResultValue)) {
            List<ContactBean> list = converString2Contact(MyUtlis.splitStringByChar(",", mResultValue));
            mAdapter.setHasSelectData(list);
            updateHasSelectInfo();
        }
        // "全部" offers three types. "指定" offers only the fixed list, which is loaded here from opts
        // and shown without the breadcrumb. Any other value is offered as the only type.
        switch (mSelectType) {
            case "全部":
                selectTypeList.add("人员");
                selectTypeList.add("群组");
                selectTypeList.add("岗位");
                break;
            case "指定":
                selectTypeList.add("指定");
                rl_path.setVisibility(View.GONE);
                specifiedDataList = converString2Contact(MyUtlis.splitStringByChar(",", mOpts));
                mAdapter.setNewData2(specifiedDataList);
                break;
            default:
                selectTypeList.add(mSelectType);
                break;
        }
        // The first entry becomes the current type, so "全部" opens on people.
        mSelectType = selectTypeList.get(0);
        tv_select_type.setText(mSelectType);
        InstitutionsList = DaoUtlis.getInstitutionsList(ContactSelectActivity.this, currentLoginUser.getDbUserId());
        // The switch icon appears whenever any institution exists; setData hides it again for
        // every type except people.
        if (InstitutionsList.size() > 0) {
            TextPaint tp = tv_right.getPaint();
            tp.setFakeBoldText(true);
            tv_right.setText(getString(R.string.ttf_switch));
            tv_right.setTextSize(25f);
            tv_right.setTypeface(MyUtlis.getTTF());
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.INVISIBLE);
        }
        // The first institution is chosen by default. setCurrentPath(null) draws a breadcrumb
        // holding only its name before the rows load.
        if (!InstitutionsList.isEmpty()) {
            currentInstitutionsDao = InstitutionsList.get(0);
            setCurrentPath(null);
            setData();
        } else {
            ll_top.setVisibility(View.GONE);
            MyUtlis.showToast(this, getString(R.string.text_no_contact_data));
        }
    }

    /**
     * Appends the department and then its ancestors to currentPathList, child first. It stops at a
     * department flagged as top, or when an id finds no department. For example, starting at C,
     * where C sits under B and B under the top department A, gives [C, B, A]. The caller must
     * clear the list first, as setCurrentPath does.
     */
    public void getSuperiorDepartment(String dbUserId, String dbDepartmentId) {
        DepartmentDao departmentDao = DaoUtlis.getDepartmentById(ContactSelectActivity.this, dbUserId, dbDepartmentId);
        if (departmentDao != null) {
            currentPathList.add(departmentDao);
        }
        if (departmentDao != null && !departmentDao.getIsTopDepartment()) {
            getSuperiorDepartment(dbUserId, departmentDao.getSuperiorDepartmentId());
        } else {
            LogUtils.e("没有上级部门了=" + currentPathList.size());
        }
    }

    /**
     * Rebuilds the breadcrumb text. A null or empty id leaves only the institution name; otherwise
     * the chain of departments ending at the given id follows it.
     */
    public void setCurrentPath(String dbDepartmentId) {
        currentPathList.clear();
        if (!TextUtils.isEmpty(dbDepartmentId)) {
            getSuperiorDepartment(currentLoginUser.getDbUserId(), dbDepartmentId);
        }
        // Without LinkMovementMethod, the ClickableSpans below would not receive taps.
        tv_current_path.setMovementMethod(LinkMovementMethod.getInstance());
        SpanUtils spanUtils = new SpanUtils();
        // Tapping the institution segment lists its top departments again and resets the
        // breadcrumb to its name alone.
        spanUtils.append("   ").setFontSize(20, true)
                .append(currentInstitutionsDao.getInstitutionName()).setFontSize(16, true)
                .setForegroundColor(ContextCompat.getColor(ContactSelectActivity.this, R.color.select_text_blue_color))
                .setTypeface(MyUtlis.getTTF())
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        showCompanyDepartmentMember(currentInstitutionsDao);
                    }
                });
        // Walking backwards draws the top department first, so [C, B, A] renders as institution >
        // A > B > C.
        for (int i = currentPathList.size() - 1; i >= 0; i--) {
            // Declared final so the span's click handler can use it.
            final DepartmentDao departmentDao = currentPathList.get(i);
            spanUtils.append("  ").append(getString(R.string.ttf_right)).setTypeface(MyUtlis.getTTF()).setForegroundColor(ContextCompat.getColor(this, R.color.select_text_blue_color)).setFontSize(14, true)
                    .append(departmentDao.getDepartmentShortName()).setFontSize(16, true).setForegroundColor(ContextCompat.getColor(ContactSelectActivity.this, R.color.select_text_blue_color)).setClickSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Tapping a breadcrumb department makes the adapter show that department, then
                    // rebuilds the path so it ends there, which drops any deeper segments.
                    mAdapter.onClickDepartment(departmentDao.getDepartmentShortName(), departmentDao.getDbDepartmentId());
                    setCurrentPath(departmentDao.getDbDepartmentId());
                }
            });
        }
        // Stored in a field so onDestroy can clear it.
        spannableStringBuilder = spanUtils.create();
        tv_current_path.setText(spannableStringBuilder);
        // The scroll is posted with a delay so it runs after the new text is laid out, which keeps
        // the deepest department in view.
        scrollView_path.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView_path.fullScroll(View.FOCUS_RIGHT);//滚动到最右侧
            }
        }, 100);
    }

    /**
     * Loads rows for mSelectType. The breadcrumb and the institution switch are shown only for
     * people. A type outside these four cases matches nothing and leaves the rows as they are.
     */
    private void setData() {
        switch (mSelectType) {
            case "人员":
                rl_path.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
                showCompanyDepartmentMember(currentInstitutionsDao);
                break;
            case "岗位":
                rl_path.setVisibility(View.GONE);
                tv_right.setVisibility(View.INVISIBLE);
                getGroupJobData("岗位");
                break;
            case "群组":
                rl_path.setVisibility(View.GONE);
                tv_right.setVisibility(View.INVISIBLE);
                getGroupJobData("群组");
                break;
            case "指定":
                rl_path.setVisibility(View.GONE);
                tv_right.setVisibility(View.INVISIBLE);
                mAdapter.setNewData2(specifiedDataList);
                break;
        }
    }

    /**
     * Fetches groups ("group") or posts ("job") and turns each item into a ContactBean holding its
     * name and id. onError stores an empty list, so a failed call also counts as fetched. Once the
     * cache is set, later calls, pull-to-refresh included, reuse it and send no new request.
     */
    private void getGroupJobData(final String selectType) {
        if (selectType.equals("群组")) {
            if (groupDataList == null) {
                ApiUtlis.getGroupJobData(ContactSelectActivity.this, "group", new JsonCallBack<GroupJobBean>(GroupJobBean.class) {
                    @Override
                    public void onSuccess(Response<GroupJobBean> response) {
                        groupDataList = new ArrayList<ContactBean>();
                        if (response != null) {
                            if (response.body().getData() != null) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    ContactBean contact = new ContactBean();
                                    contact.name = response.body().getData().get(i).getName();
                                    contact.userId = response.body().getData().get(i).getId();
                                    groupDataList.add(contact);
                                }
                            }
                        }
                        mAdapter.setNewData2(groupDataList);
                    }

                    @Override
                    public void onError(Response<GroupJobBean> response) {
                        groupDataList = new ArrayList<ContactBean>();
                        mAdapter.setNewData2(groupDataList);
                    }
                });
            } else {
                // Cache hit: the stored rows are shown again without a request.
                mAdapter.setNewData2(groupDataList);
            }
        } else if (selectType.equals("岗位")) {
            if (jobDataList == null) {
                ApiUtlis.getGroupJobData(ContactSelectActivity.this, "job", new JsonCallBack<GroupJobBean>(GroupJobBean.class) {
                    @Override
                    public void onSuccess(Response<GroupJobBean> response) {
                        jobDataList = new ArrayList<ContactBean>();
                        if (response != null) {
                            if (response.body().getData() != null) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    ContactBean contact = new ContactBean();
                                    contact.name = response.body().getData().get(i).getName();
                                    contact.userId = response.body().getData().get(i).getId();
                                    jobDataList.add(contact);
                                }
                            }
                        }
                        mAdapter.setNewData2(jobDataList);
                    }

                    @Override
                    public void onError(Response<GroupJobBean> response) {
                        jobDataList = new ArrayList<ContactBean>();
                        mAdapter.setNewData2(jobDataList);
                    }
                });
            } else {
                mAdapter.setNewData2(jobDataList);
            }
        }
    }

    /**
     * Switches to the given institution, resets the breadcrumb to its name and lists its top
     * departments as header rows.
     */
    private void showCompanyDepartmentMember(InstitutionsDao institutionsDao) {
        currentInstitutionsDao = institutionsDao;
        setCurrentPath(null);
        List<MultiItemEntity> list = formatData(institutionsDao);
        mAdapter.setNewData(list);
    }

    /**
     * Builds one ContactBean per department of the institution, named by the department's short
     * name.
     */
    public List<ContactBean> formatData2(InstitutionsDao institutionsDao) {
        List<DepartmentDao> departmentDaoList = institutionsDao.getDepartmentDaoList();
        List<ContactBean> list = new ArrayList<>();
        List<ContactBean> selectData = mAdapter.getSelectData();
        for (int i = 0; i < departmentDaoList.size(); i++) {
            ContactBean contactBean = new ContactBean();
            contactBean.name = departmentDaoList.get(i).getDepartmentShortName();
            if (selectData != null && !selectData.isEmpty()) {
                for (ContactBean hasContactBean : selectData) {
                    if (contactBean.name.equals(hasContactBean.name)) {
                        break;
                    }
                }
                contactBean.isSelect = true;
            } else {
                contactBean.isSelect = false;
            }
            list.add(contactBean);
        }
        return list;
    }

    /**
     * Each top department of the institution becomes a header row that carries its short name and
     * its database id.
     */
    public List<MultiItemEntity> formatData(InstitutionsDao institutionsDao) {
        List<DepartmentDao> topDepartment = DaoUtlis.getTopDepartment(ContactSelectActivity.this, institutionsDao.getDbUserId(), institutionsDao.getDbInstitutionId());
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < topDepartment.size(); i++) {
            ContactHeadBean contactHeadBean = new ContactHeadBean(topDepartment.get(i).getDepartmentShortName());
            contactHeadBean.dbDepartmentId = topDepartment.get(i).getDbDepartmentId();
            list.add(contactHeadBean);
        }
        return list;
    }

    /**
     * Like showCompanyDepartmentMember, but it shows plain department rows from formatData2
     * through setNewData2.
     */
    private void showCompanyDepartment(InstitutionsDao institutionsDao) {
        currentInstitutionsDao = institutionsDao;
        setCurrentPath(null);
        List<ContactBean> list = formatData2(institutionsDao);
        mAdapter.setNewData2(list);
    }

    /**
     * Turns "name|id" items into contacts, with a missing part becoming an empty string: "Zhao"
     * gives name Zhao and id "". A null list gives an empty result.
     */
    private List<ContactBean> converString2Contact(List<String> stringDataList) {
        List<ContactBean> contactBeanList = new ArrayList<>();
        if (stringDataList != null) {
            List<String> nameId;
            ContactBean contact;
            for (int i = 0; i < stringDataList.size(); i++) {
                nameId = MyUtlis.splitStringByChar("|", stringDataList.get(i));
                contact = new ContactBean();
                contact.name = nameId.isEmpty() ? "" : nameId.get(0);
                contact.userId = nameId.size() <= 1 ? "" : nameId.get(1);
                contactBeanList.add(contact);
            }
        }
        return contactBeanList;
    }

    /**
     * Converts database results into rows and leaves out the person whose IM id equals the current
     * IM user name. With isPermissions set, a failed mobile phone show-field check or an empty IM
     * id keeps the row but marks it as not selectable.
     */
    private List<ContactBean> converPerson2Contact(List<PersonDao> personDaoDataList) {
        List<ContactBean> contactBeanList = new ArrayList<>();
        if (personDaoDataList != null) {
            PersonDao personDao;
            for (int i = 0; i < personDaoDataList.size(); i++) {
                personDao = personDaoDataList.get(i);
                if (!DemoHelper.getInstance().getCurrentUsernName().equals(personDao.getImid())) {
                    boolean isAllowSelect = true;
                    if (isPermissions && !MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "mobilePhone")) {
                        isAllowSelect = false;
                    } else if (isPermissions && TextUtils.isEmpty(personDao.getImid())) {
                        isAllowSelect = false;
                    }
                    // Each row starts unselected; the phone number comes from
                    // MyUtlis.getPhoneNumber rather than a single field.
                    contactBeanList.add(new ContactBean(personDao.getNickName(), MyUtlis.getPhoneNumber(personDao), personDao.getEmail(), personDao.getImid(), personDao.getUserId(), personDao.getDbId(), false, personDao.getViewLevel(), personDao.getAvatar(), isAllowSelect));
                }
            }
        }
        return contactBeanList;
    }

    /**
     * Uses one string when anything is selected, inviting a tap to review, and another for a count
     * of zero.
     */
    public void updateHasSelectInfo() {
        if (!mAdapter.getSelectData().isEmpty()) {
            tv_has_select.setText(getString(R.string.text_has_select_count_click_edit, mAdapter.getSelectData().size()));
        } else {
            tv_has_select.setText(getString(R.string.text_has_select_count, mAdapter.getSelectData().size()));
        }
    }

    @Override
    public void addListeners() {
        super.addListeners();
        // Pull-to-refresh re-applies the current type and ends the refresh straight away; cached
        // group and post lists are not fetched again.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                switchSelectType(mSelectType);
                refreshLayout.finishRefresh();
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searching starts only on the keyboard's search action. Returning false leaves
                // the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(ContactSelectActivity.this);
                    //进行搜索操作的方法实现
                    search();
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//搜索框清空时恢复当前类型的数据
                // Any change that empties the box, including the delete icon clearing it, reloads
                // the current type's rows. For people, this also resets the breadcrumb to the
                // institution.
                if (TextUtils.isEmpty(s.toString()) && "指定".equals(mSelectType)) {
                    mAdapter.setNewData2(specifiedDataList);
                } else if (TextUtils.isEmpty(s.toString()) && "人员".equals(mSelectType)) {
                    showCompanyDepartmentMember(currentInstitutionsDao);
                } else if (TextUtils.isEmpty(s.toString()) && "岗位".equals(mSelectType)) {
                    getGroupJobData("岗位");
                } else if (TextUtils.isEmpty(s.toString()) && "群组".equals(mSelectType)) {
                    getGroupJobData("群组");
                }
                // The delete icon is visible only while there is text.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the rows; the keyboard is
                // then reopened for a new query.
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);
            }
        });
    }


    /**
     * 按当前选择类型进行搜索：人员从数据库查询，其它类型在内存中过滤
     */
    private void search() {
        // The query is trimmed, and a blank query leaves the current rows unchanged.
        String str = edit_search.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            switch (mSelectType) {
                case "人员":
                    // People are queried from the local database by the user's database id and the
                    // text, across all departments of the user.
                    List<PersonDao> personDaos = DaoUtlis.queryPerson(this, currentLoginUser.getDbUserId(), str);
                    List<ContactBean> contactBeanList = converPerson2Contact(personDaos);
                    mAdapter.setNewData2(contactBeanList);
                    break;
                case "岗位":
                    searchGroupJob("岗位", str);
                    break;
                case "群组":
                    searchGroupJob("群组", str);
                    break;
                case "指定":
                    searchSpecified(str);
                    break;
            }
        }
    }

    /**
     * Matching is case-sensitive and works on the cached lists. If a list has not been fetched
     * yet, the result is empty. Result rows carry the name and the id.
     */
    private void searchGroupJob(String selectType, String str) {
        if (selectType.equals("岗位")) {
            List<ContactBean> contactBeanList = new ArrayList<ContactBean>();
            if (jobDataList != null) {
                String name;
                ContactBean contact;
                for (int i = 0; i < jobDataList.size(); i++) {
                    name = jobDataList.get(i).name;
                    if (name.contains(str)) {
                        contact = new ContactBean();
                        contact.name = name;
                        // Only the name and id are copied into fresh rows, so the cached entries
                        // themselves are never handed to the adapter.
                        contact.userId = jobDataList.get(i).userId;
                        contactBeanList.add(contact);
                    }
                }
            }
            mAdapter.setNewData2(contactBeanList);
        } else if (selectType.equals("群组")) {
            List<ContactBean> contactBeanList = new ArrayList<ContactBean>();
            if (groupDataList != null) {
                String name;
                ContactBean contact;
                for (int i = 0; i < groupDataList.size(); i++) {
                    name = groupDataList.get(i).name;
                    if (name.contains(str)) {
                        contact = new ContactBean();
                        contact.name = name;
                        contact.userId = groupDataList.get(i).userId;
                        contactBeanList.add(contact);
                    }
                }
            }
            mAdapter.setNewData2(contactBeanList);
        }
    }

    /**
     * Filters the fixed list on a cached background thread, matching without regard to case by
     * lowercasing both sides, then hands the matches to the adapter in onSuccess. The matches are
     * the same objects held in specifiedDataList.
     */
    private void searchSpecified(final String str) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<ContactBean>>() {
            @Override
            public List<ContactBean> doInBackground() {
                List<ContactBean> list = new ArrayList();
                if (specifiedDataList != null && !specifiedDataList.isEmpty()) {
                    for (ContactBean contactBean : specifiedDataList) {
                        if (contactBean.name.toLowerCase().contains(str.toLowerCase())) {
                            list.add(contactBean);
                        }
                    }
                }
                return list;
            }

            @Override
            public void onSuccess(List<ContactBean> result) {
                mAdapter.setNewData2(result);
            }
        });
    }

    /**
     * 返回
     */
    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    /**
     * 选择 人员 群组 岗位
     */
    @OnClick(R.id.ll_select_type)
    public void ll_select_type() {
        // The fast-click guard keeps a quick second tap from reopening the picker.
        if (!MyUtlis.isFastDoubleClick()) {
            KeyboardUtils.hideSoftInput(this);
            // The picker is built once, which works because selectTypeList does not change after
            // initData.
            if (mSelectTypePickerView == null) {
                mSelectTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String type = selectTypeList.get(options1);
                        switchSelectType(type);
                    }
                }).build();
                mSelectTypePickerView.setTitleText(getString(R.string.text_swicth_type));
                mSelectTypePickerView.setNPicker(selectTypeList, null, null);
            }
            mSelectTypePickerView.show();
        }
    }

    /**
     * Updates the type and its label, then loads the matching rows. Choosing people also resets
     * the breadcrumb to the institution.
     */
    private void switchSelectType(String type) {
        mSelectType = type;
        tv_select_type.setText(mSelectType);
        if (mSelectType.equals("人员")) {
            setCurrentPath(null);
        }
        setData();
    }

    /**
     * 切换机构
     */
    @OnClick(R.id.tv_right)
    public void showSwitchCompanyPop() {
        // The check follows the icon's visibility. The icon is invisible for groups, posts and the
        // fixed list, and when there are no institutions, so the picker never opens over an empty
        // list.
        if (tv_right.getVisibility() != View.INVISIBLE) {
            if (switchComanyPickerView == null) {
                switchComanyPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Choosing an institution resets the breadcrumb and reloads the current
                        // type; for people this lists the new institution's top departments.
                        currentInstitutionsDao = InstitutionsList.get(options1);
                        setCurrentPath(null);
                        setData();
                    }
                }).build();
                switchComanyPickerView.setTitleText(getString(R.string.text_swicth_institutions));
                switchComanyPickerView.setNPicker(InstitutionsList, null, null);
            }
            switchComanyPickerView.show();
        }
    }

    @OnClick(R.id.tv_select_ok)
    public void tv_select_ok() {
        // The fast-click guard keeps a double tap from finishing twice.
        if (!MyUtlis.isFastDoubleClick()) {
            selectComplete();
        }
    }


    @OnClick(R.id.tv_select_no)
    public void tv_select_no() {
        // Cancelling leaves without setting a result.
        super.back();
    }

    @OnClick(R.id.tv_has_select)
    public void tv_has_select() {
        if (!MyUtlis.isFastDoubleClick()) {
            // Replaces the rows with the selected contacts so they can be reviewed; when nothing
            // is selected, this does nothing.
            List<ContactBean> selectData = mAdapter.getSelectData();
            if (!selectData.isEmpty()) {
                mAdapter.setNewData2(selectData);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Writes the selection as comma-joined "name|id" items, with ids alone when isOnlyReturnId is
     * set. For example, Li with id 7 and Wang with no id give "Li|7,Wang|", or "7," when only ids
     * are returned. This is the form converString2Contact reads, so a result can be passed back in
     * as resultValue.
     */
    public void selectComplete() {
        List<ContactBean> selectData = mAdapter.getSelectData();
        if (selectData.isEmpty()) {
            MyUtlis.showToast(this, "请先选择");
        } else {
            String result;
            int x;
            StringBuilder sb = new StringBuilder();
            ContactBean contactBean;
            for (x = 0; x < selectData.size(); x++) {
                contactBean = selectData.get(x);
                if (!isOnlyReturnId) {
                    sb.append(contactBean.name);
                    sb.append("|");
                }
                sb.append(TextUtils.isEmpty(contactBean.userId) ? "" : contactBean.userId);
                if (x != selectData.size() - 1) {
                    sb.append(",");
                }
            }
            result = sb.toString();
            // The result is put on the intent that started this activity and returned with
            // RESULT_OK.
            Intent intent = getIntent().putExtra("result", result);
            setResult(Activity.RESULT_OK, intent);
            super.back();
        }
    }


    @Override
    public void onEnterNextDepartment(String dbDepartmentId) {
        setCurrentPath(dbDepartmentId);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The click spans are anonymous classes that hold a reference to this activity. Clearing
        // them and the view's text lets the view release those references.
        if (spannableStringBuilder != null) {
            spannableStringBuilder.clearSpans();
            spannableStringBuilder.clear();
            spannableStringBuilder = null;
        }
        if (tv_current_path != null) {
            tv_current_path.setText("");
        }
    }


}

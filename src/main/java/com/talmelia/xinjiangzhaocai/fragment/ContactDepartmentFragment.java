/*
 * Data moves in two ways. initData reads the institutions from the local database. A
 * pull-to-refresh asks the server, and a non-empty answer is posted as event 14, which this
 * fragment's own subscriber receives to redraw and stop the spinner; an empty answer redraws from
 * the local copy. currentInstitutionsDao survives reloads, so a refresh keeps the chosen
 * institution. currentPathList is rebuilt on every setCurrentPath call. EventBus is registered in
 * initUI and unregistered in onDestroy.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.ContactAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Department page of the contacts home: the top departments of the current institution, a tap on
 * a department opens its sub-departments and people (ContactAdapter), the breadcrumb leads back
 * up. The institution can be switched, and pull-to-refresh reloads the contacts from the server.
 */
public class ContactDepartmentFragment extends MyBaseFragment implements ContactAdapter.OnContactListener {

    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    TextView tv_current_company;
    TextView tv_current_path;
    HorizontalScrollView scrollView_path;
    RelativeLayout rl_path;
    /**
     * The whole switch bar; visible only while an institution is shown.
     */
    View ll_switch_company;
    TextView tv_ttf_contact_home;

    /**
     * Lists department heads and, after a department is entered, its contents; built with the
     * login user's id and view level.
     */
    ContactAdapter mAdapter;
    /**
     * Read once in initUI; the local queries below are scoped by its dbUserId.
     */
    UserInfoDao currentLoginUser;
    /**
     * Never null after showInstitutions; the picker indexes it by the chosen row.
     */
    List<InstitutionsDao> institutionsList = new ArrayList<>();
    /**
     * Institution whose departments are on screen; null when there is no data.
     */
    InstitutionsDao currentInstitutionsDao;
    /**
     * Built on first use and reused; its options are reset to the current list on each show.
     */
    OptionsPickerView<InstitutionsDao> switchComanyPickerView;
    /**
     * Filled leaf first by getSuperiorDepartment and read back to front to draw the breadcrumb.
     */
    List<DepartmentDao> currentPathList = new ArrayList<>();
    /**
     * Kept so onDestroy can remove its spans, whose click handlers refer to this fragment.
     */
    SpannableStringBuilder spannableStringBuilder;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_contact_department;
    }

    @Override
    public void initUI() {
        super.initUI();
        // Runs only when the root is first built, which matches the single unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        currentLoginUser = DaoUtlis.getCurrentLoginUser(context);
        tv_ttf_contact_home.setTypeface(MyUtlis.getTTF());
        mAdapter = new ContactAdapter(context, currentLoginUser.getDbUserId(), currentLoginUser.getViewLevel(), new ArrayList<MultiItemEntity>());
        mAdapter.setOnContactListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The first fill comes from the local database, with no network call.
        showInstitutions(DaoUtlis.getInstitutionsList(context, currentLoginUser.getDbUserId()));
    }

    @Override
    public void addListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh ends through onMessageEvent or through the empty-result branch; both
                // call finishRefresh.
                getContactDataByService();
            }
        });
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void onMessageEvent(MessageEvent event) {
        // 14: the contacts were saved again (after login or a refresh); objectValue is the list.
        if (event != null && event.eventType == EventUtlis.EVENT_TYPE_CONTACT_LOAD_COMPLETE) {
            List<InstitutionsDao> list = null;
            try {
                list = (List<InstitutionsDao>) event.objectValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or empty payload falls back to the institutions stored locally.
            showInstitutions(list == null || list.isEmpty()
                    ? DaoUtlis.getInstitutionsList(context, currentLoginUser.getDbUserId()) : list);
            // Stops the pull-to-refresh spinner that getContactDataByService was started for.
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Fetches the contacts from the server; a new list is handed on as event 14, an empty one
     * keeps the local data.
     */
    public void getContactDataByService() {
        ApiUtlis.getContactData(context, currentLoginUser.getDbUserId(), new OnDataListener<List<InstitutionsDao>>() {
            @Override
            public void onData(List<InstitutionsDao> list) {
                // No event will arrive in this case, so the local copy is redrawn and the spinner
                // is stopped here.
                if (list == null || list.isEmpty()) {
                    showInstitutions(DaoUtlis.getInstitutionsList(context, currentLoginUser.getDbUserId()));
                    mRefreshLayout.finishRefresh();
                } else {
                    // The spinner stops when onMessageEvent receives this event.
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CONTACT_LOAD_COMPLETE, list);
                }
            }
        });
    }

    /**
     * Shows the top departments of the current institution, kept across reloads when it is still
     * listed, else of the first one.
     */
    private void showInstitutions(List<InstitutionsDao> list) {
        // A null list becomes an empty one, so institutionsList is never null afterwards.
        institutionsList = list == null ? new ArrayList<InstitutionsDao>() : list;
        InstitutionsDao institutionsDao = institutionsList.isEmpty() ? null : institutionsList.get(0);
        // Example: with institution B shown and a reloaded list [A, B], B is matched by id and
        // stays; if B is gone, A is used.
        if (currentInstitutionsDao != null) {
            for (InstitutionsDao dao : institutionsList) {
                if (TextUtils.equals(dao.getDbInstitutionId(), currentInstitutionsDao.getDbInstitutionId())) {
                    institutionsDao = dao;
                    break;
                }
            }
        }
        // False only when the list is empty.
        boolean hasData = institutionsDao != null;
        ll_switch_company.setVisibility(hasData ? View.VISIBLE : View.GONE);
        rl_path.setVisibility(hasData ? View.VISIBLE : View.GONE);
        // The switch bar lies right under the tabs; the tabs' own line shows only without it.
        if (getParentFragment() instanceof ContactFragment) {
            ((ContactFragment) getParentFragment()).setViewContactHomeLine(hasData ? View.GONE : View.VISIBLE);
        }
        if (hasData) {
            showCompanyDepartmentMember(institutionsDao);
        } else {
            // Cleared so the next reload starts again from the first institution.
            currentInstitutionsDao = null;
            // The empty view is set before the empty data so the no-contacts message appears.
            mAdapter.setEmptyView(MyUtlis.getEmptyView(context, getString(R.string.text_no_contact_data), R.string.ttf_no_data_icon, SizeUtils.dp2px(300)));
            mAdapter.setNewData(new ArrayList<MultiItemEntity>());
        }
    }

    /**
     * Resets the path to the institution and lists its top departments.
     */
    private void showCompanyDepartmentMember(InstitutionsDao institutionsDao) {
        // Recorded first so that reloads and the home icon return to this institution.
        currentInstitutionsDao = institutionsDao;
        tv_current_company.setText(institutionsDao.getInstitutionName());
        // A null id empties the breadcrumb, because no department is entered at the top level.
        setCurrentPath(null);
        // Queried with the institution's own user id rather than the login user's.
        List<DepartmentDao> topDepartment = DaoUtlis.getTopDepartment(context, institutionsDao.getDbUserId(), institutionsDao.getDbInstitutionId());
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < topDepartment.size(); i++) {
            // Each head row gets the department's short name, and the department id is stored on
            // the bean.
            ContactHeadBean contactHeadBean = new ContactHeadBean(topDepartment.get(i).getDepartmentShortName());
            contactHeadBean.dbDepartmentId = topDepartment.get(i).getDbDepartmentId();
            list.add(contactHeadBean);
        }
        // Different text from the no-contacts case: the institution exists but has no top
        // departments.
        mAdapter.setEmptyView(MyUtlis.getEmptyView(context, getString(R.string.text_no_data), R.string.ttf_no_data_icon, SizeUtils.dp2px(300)));
        mAdapter.setNewData(list);
        // After a switch or return, the list starts at the top.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Walks up from the department to the top one; the list ends leaf first.
     */
    public void getSuperiorDepartment(String dbUserId, String dbDepartmentId) {
        // Recursion stops at a top department or at an id not found. Example: C under B under top
        // A gives [C, B, A].
        DepartmentDao departmentDao = DaoUtlis.getDepartmentById(context, dbUserId, dbDepartmentId);
        if (departmentDao != null) {
            currentPathList.add(departmentDao);
            if (!departmentDao.getIsTopDepartment()) {
                getSuperiorDepartment(dbUserId, departmentDao.getSuperiorDepartmentId());
            }
        }
    }

    /**
     * Breadcrumb top › … › given department; each crumb opens its department. A null id clears it.
     */
    public void setCurrentPath(String dbDepartmentId) {
        // Rebuilt on every call, since getSuperiorDepartment only appends.
        currentPathList.clear();
        if (!TextUtils.isEmpty(dbDepartmentId)) {
            getSuperiorDepartment(currentLoginUser.getDbUserId(), dbDepartmentId);
        }
        // Without this movement method the ClickableSpans get no taps.
        tv_current_path.setMovementMethod(LinkMovementMethod.getInstance());
        int blue = ContextCompat.getColor(context, R.color.select_text_blue_color);
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(" ");
        // Reads back to front, so the crumbs run from the top department down to the entered one.
        for (int i = currentPathList.size() - 1; i >= 0; i--) {
            final DepartmentDao departmentDao = currentPathList.get(i);
            // A separator icon goes before every crumb except the first one drawn.
            if (i != currentPathList.size() - 1) {
                spanUtils.append("  ").append(getString(R.string.ttf_right)).setTypeface(MyUtlis.getTTF()).setForegroundColor(blue).setFontSize(14, true).append("  ");
            }
            spanUtils.append(departmentDao.getDepartmentShortName()).setFontSize(16, true).setForegroundColor(blue).setClickSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Crumbs are coloured but not underlined.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the tapped department in the list, then cuts the breadcrumb back so it
                    // ends there.
                    mAdapter.onClickDepartment(departmentDao.getDepartmentShortName(), departmentDao.getDbDepartmentId());
                    setCurrentPath(departmentDao.getDbDepartmentId());
                }
            });
        }
        spannableStringBuilder = spanUtils.create();
        tv_current_path.setText(spannableStringBuilder);
        // Delayed so the new text is laid out before scrolling; the null check covers the view
        // being gone by then.
        scrollView_path.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollView_path != null) {
                    // Keeps the deepest crumb in view when the path is wider than the screen.
                    scrollView_path.fullScroll(View.FOCUS_RIGHT);
                }
            }
        }, 100);
    }

    @Override
    public void onEnterNextDepartment(String dbDepartmentId) {
        // The adapter calls this when a department is entered; the path then ends at that
        // department.
        setCurrentPath(dbDepartmentId);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 返回机构顶级部门
     */
    void tv_ttf_contact_home() {
        // Does nothing while no institution is shown.
        if (currentInstitutionsDao != null) {
            showCompanyDepartmentMember(currentInstitutionsDao);
        }
    }

    /**
     * The bar and the switch label open the same picker.
     */
    void ll_switch_company() {
        showSwitchCompanyPop();
    }

    void tv_switch() {
        showSwitchCompanyPop();
    }

    /**
     * 切换机构
     */
    private void showSwitchCompanyPop() {
        // Nothing to choose from, so no picker is shown.
        if (institutionsList.isEmpty()) {
            return;
        }
        if (switchComanyPickerView == null) {
            switchComanyPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the row in institutionsList, which setNPicker refreshes before
                    // each show.
                    showCompanyDepartmentMember(institutionsList.get(options1));
                }
            }).build();
            switchComanyPickerView.setTitleText(getString(R.string.text_swicth_institutions));
        }
        // Reset on every show because a reload may have replaced institutionsList.
        switchComanyPickerView.setNPicker(institutionsList, null, null);
        switchComanyPickerView.show();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initUI.
        EventBus.getDefault().unregister(this);
        if (spannableStringBuilder != null) {
            // Removing the spans drops the click handlers that refer to this fragment.
            spannableStringBuilder.clearSpans();
            spannableStringBuilder.clear();
            spannableStringBuilder = null;
        }
        super.onDestroy();
    }
}

/*
 * Searches the user's organisation data and the phone's contacts for a typed name, then shows the
 * matches as a sectioned list. initUI sets up the list, the input listeners and currentLoginUser,
 * and initData reads institutionsDaoList and the mType intent extra, so initUI must run first or
 * initData would throw NullPointerException. A search starts from the IME search action or from
 * tv_right and goes through search(). search() queries departments, persons, groups and phone
 * contacts on a background thread and builds one flat list of section headers and entries. Its
 * section order depends on mType, and it hands the list to ContactSearchAdapter through
 * showResult.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.PhoneNumber;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.ContactSearchAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadTopBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends MyBaseSwipeBackActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initUI with an empty list; showResult replaces its whole data set on each search.
     */
    ContactSearchAdapter mAdapter;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * Assigned in initUI; its dbUserId scopes every database query in search.
     */
    UserInfoDao currentLoginUser;

    /**
     * Only its null-ness matters here: search refuses to run and shows a no-data toast while it is
     * null.
     */
    List<InstitutionsDao> institutionsDaoList;

    /**
     * Read from the "type" extra in initData and used by search to choose the section order.
     */
    int mType;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_contact_search);
        super.initUI();

        tv_back.setTypeface(MyUtlis.getTTF());
        currentLoginUser = DaoUtlis.getCurrentLoginUser(ContactSearchActivity.this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContactSearchActivity.this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data, so the empty view is visible until the first search
        // returns matches.
        mAdapter = new ContactSearchAdapter(ContactSearchActivity.this
                , currentLoginUser.getDbUserId(), currentLoginUser.getViewLevel(), new ArrayList<MultiItemEntity>());

        // The empty view also appears after any search whose result list is empty, because every
        // section is skipped when it has no matches.
        mAdapter.setEmptyView(MyUtlis.getEmptyView(ContactSearchActivity.this, getString(R.string.text_no_search_data), R.string.ttf_icon_no_happy));
        mAdapter.openLoadAnimation(2);
        mRecyclerView.setAdapter(mAdapter);

        tv_ttf_serach.setTypeface(MyUtlis.getTTF());

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed only for the search action with non-blank trimmed text;
                // otherwise false lets the default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String text = v.getText().toString().trim();

                    if (!TextUtils.isEmpty(text)) {

                        search(text);

                        return true;
                    }

                }
                return false;
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // INVISIBLE keeps the clear icon's layout space, so the field does not shift.
                // Whitespace-only text counts as non-empty and still enables tv_right.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    tv_right.setEnabled(false);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    tv_right.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this icon and disables
                // tv_right; the keyboard is reopened so typing can continue.
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);
            }
        });

        // The Handler is created on the UI thread, so the keyboard request runs there 300 ms after
        // setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_search);
            }
        }, 300);
    }


    /**
     * Hides the keyboard, then runs all queries on the single background thread, so searches end
     * in the order they were made and the last one's results are shown. Text from tv_right
     * arrives untrimmed; the keyboard action passes trimmed text.
     */
    private void search(final String text) {
        KeyboardUtils.hideSoftInput(ContactSearchActivity.this);
        if (!TextUtils.isEmpty(text)) {

            // A null institutions list stops the search before any query runs.
            if (institutionsDaoList == null) {
                MyUtlis.showToast(ContactSearchActivity.this, getString(R.string.text_no_data));
                return;
            }

            // doInBackground runs off the UI thread, and onSuccess is delivered back on the main
            // thread, where the adapter may be touched.
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<MultiItemEntity>>() {
                @Override
                public List<MultiItemEntity> doInBackground() {
                    // All three database queries are scoped to the logged-in user's dbUserId;
                    // DaoUtlis defines how text is matched.
                    List<DepartmentDao> departmentDaoList = DaoUtlis.queryDepartment(ContactSearchActivity.this, currentLoginUser.getDbUserId(), text);

                    List<PersonDao> personDaoList = DaoUtlis.queryPerson(ContactSearchActivity.this, currentLoginUser.getDbUserId(), text);


                    // Phone contacts whose display name contains the text are fetched, then
                    // reduced to those with a usable phone number.
                    List<Contact> contacts = fomatPhoneContactsData(Contacts.getQuery()
                            .whereContains(Contact.Field.DisplayName, text) // Filter by display name.
                            .find()); // Execute the query.

                    List<GroupDao> groupDaoList = DaoUtlis.queryGroup(ContactSearchActivity.this, currentLoginUser.getDbUserId(),  text);

                    LogUtils.e("查询结果 部门=" + departmentDaoList.size());

                    LogUtils.e("查询结果 人员=" + personDaoList.size());

                    LogUtils.e("查询结果 群组=" + groupDaoList.size());

                    LogUtils.e("查询结果 手机联系人=" + contacts.size());


                    // One header per non-empty source: type 0 persons, 1 departments, 2 groups, 3
                    // phone contacts. The build loop below switches on this type.
                    List<ContactHeadTopBean> topList = new ArrayList<>();

                    // section order depends on the screen that opened the search
                    if (mType == AppConstant.CONTACT_SEARCH_TYPE_DEPARTMENT) {

                        if (!personDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_contact));
                            headTopBean.type = 0;
                            topList.add(headTopBean);
                        }

                        if (!departmentDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_department));
                            headTopBean.type = 1;
                            topList.add(headTopBean);
                        }

                        if (!groupDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_group));
                            headTopBean.type = 2;
                            topList.add(headTopBean);
                        }

                        if (contacts != null && !contacts.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_phone_contact));
                            headTopBean.type = 3;
                            topList.add(headTopBean);
                        }
                    } else if (mType == AppConstant.CONTACT_SEARCH_TYPE_GROUP) {
                        if (!groupDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_group));
                            headTopBean.type = 2;
                            topList.add(headTopBean);
                        }

                        if (!personDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_contact));
                            headTopBean.type = 0;
                            topList.add(headTopBean);
                        }

                        if (!departmentDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_department));
                            headTopBean.type = 1;
                            topList.add(headTopBean);
                        }


                        if (contacts != null && !contacts.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_phone_contact));
                            headTopBean.type = 3;
                            topList.add(headTopBean);
                        }

                    } else {
                        if (contacts != null && !contacts.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_phone_contact));
                            headTopBean.type = 3;
                            topList.add(headTopBean);
                        }
                        if (!personDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_contact));
                            headTopBean.type = 0;
                            topList.add(headTopBean);
                        }

                        if (!departmentDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_department));
                            headTopBean.type = 1;
                            topList.add(headTopBean);
                        }

                        if (!groupDaoList.isEmpty()) {
                            ContactHeadTopBean headTopBean = new ContactHeadTopBean(getString(R.string.text_group));
                            headTopBean.type = 2;
                            topList.add(headTopBean);
                        }
                    }


                    // Each header is followed by its entries. Example in department mode: 2
                    // persons, 1 department with 3 members and no groups or phone contacts give 5
                    // entries: header, person, person, header, department. The 3 members are not
                    // counted because they are nested in the department.
                    List<MultiItemEntity> res = new ArrayList<>();

                    for (int i = 0; i < topList.size(); i++) {

                        ContactHeadTopBean headTopBean = topList.get(i);

                        if (headTopBean.type == 0) {
                            res.add(headTopBean);

                            for (int j = 0; j < personDaoList.size(); j++) {

                                PersonDao personDao = personDaoList.get(j);

                                // Person rows copy the PersonDao fields, with the phone number
                                // taken through MyUtlis.getPhoneNumber.
                                ContactBean contactBean = new ContactBean(personDao.getNickName(),
                                        MyUtlis.getPhoneNumber(personDao), personDao.getEmail(), personDao.getImid(),
                                        personDao.getUserId(), personDao.getDbId(), personDao.getViewLevel(), personDao.getAvatar());

                                res.add(contactBean);
                            }
                        } else if (headTopBean.type == 1) {

                            res.add(headTopBean);

                            for (int j = 0; j < departmentDaoList.size(); j++) {

                                // Each matching department becomes one entry, and its members are
                                // added as sub items instead of separate rows in res.
                                ContactHeadBean contactHeadBean = new ContactHeadBean(departmentDaoList.get(j).getDepartmentName());

                                List<PersonDao> personDaoList2 = departmentDaoList.get(j).getPersonDaoList();

                                for (int x = 0; x < personDaoList2.size(); x++) {

                                    PersonDao personDao = personDaoList2.get(x);

                                    ContactBean contactBean = new ContactBean(personDao.getNickName(),
                                            MyUtlis.getPhoneNumber(personDao), personDao.getEmail(), personDao.getImid(),
                                            personDao.getUserId(), personDao.getDbId(), personDao.getViewLevel(), personDao.getAvatar());

                                    contactHeadBean.addSubItem(contactBean);
                                }

                                res.add(contactHeadBean);
                            }
                        } else if (headTopBean.type == 2) {
                            res.add(headTopBean);

                            for (int j = 0; j < groupDaoList.size(); j++) {

                                GroupDao groupDao = groupDaoList.get(j);

                                // Groups reuse ContactBean with empty phone and email, groupImId
                                // in both id slots, groupId as the user id, view level 0 and the
                                // group icon; isGroup marks the row as a group.
                                ContactBean contactBean = new ContactBean(groupDao.getGroupName()
                                        , "", "", groupDao.getGroupImId(), groupDao.getGroupId(), groupDao.getGroupImId(), 0, groupDao.getGroupIcon());

                                contactBean.isGroup = true;

                                res.add(contactBean);
                            }
                        } else if (headTopBean.type == 3) {
                            res.add(headTopBean);

                            for (int j = 0; j < contacts.size(); j++) {

                                Contact contact = contacts.get(j);

                                // Phone-contact rows show the raw first number, or "" when the
                                // contact has none. The other fields are blank, and
                                // setIsPerson(false) flags the row.
                                ContactBean contactBean = new ContactBean(contact.getDisplayName()
                                        , (contact.getPhoneNumbers() != null && contact.getPhoneNumbers().size() > 0) ? contact.getPhoneNumbers().get(0).getNumber() : ""
                                        , "", "", "", "", 0, "");

                                contactBean.setIsPerson(false);

                                res.add(contactBean);
                            }
                        }

                    }

                    return res;
                }

                @Override
                public void onSuccess(List<MultiItemEntity> list) {
                    showResult(list);
                }
            });


        }


    }


    /**
     * 获得有效的手机联系人
     *
     * @param allContacts 所有的手机联系人
     * @return 有效的联系人
     */
    private List<Contact> fomatPhoneContactsData(List<Contact> allContacts) {

        // A contact is kept when its first number is still non-empty after cutting at a comma and
        // removing dashes and spaces. For example, "12-34 56" becomes "123456" and the contact is
        // kept, while a contact without numbers gives "" and is dropped. The cleaned number is
        // used only for this test; the contact itself is kept unchanged, and the result is never
        // null.
        List<Contact> contacts = new ArrayList<>();

        if (allContacts != null) {

            for (Contact contact : allContacts) {
                if (contact != null) {

                    // An exception while reading one contact skips only that contact; the loop
                    // goes on with the next one.
                    try {

                        List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();

                        String phoneNumber = "";

                        if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
                            phoneNumber = phoneNumbers.get(0).getNumber();
                        }

                        if (phoneNumber.contains(",")) {

                            // Only the part before the first comma is checked; if the split gives
                            // no pieces, the full string is kept.
                            List<String> stringList = MyUtlis.splitStringByChar(",", phoneNumber);

                            if (!stringList.isEmpty()) {
                                phoneNumber = stringList.get(0);
                            }
                        }

                        if (phoneNumber.contains("-")) {
                            // replaceAll takes a regex, but "-" and " " match themselves literally
                            // here.
                            phoneNumber = phoneNumber.replaceAll("-", "");
                        }

                        if (phoneNumber.contains(" ")) {
                            phoneNumber = phoneNumber.replaceAll(" ", "");
                        }

                        if (!TextUtils.isEmpty(phoneNumber)) {

                            contacts.add(contact);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        return contacts;
    }


    private void showResult(List<MultiItemEntity> list) {
        // Replaces all rows and scrolls back to the top, so a new search never opens partway down
        // an older list.
        mAdapter.setNewData(list);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void initData() {

        institutionsDaoList = currentLoginUser.getInstitutionsDaoList();

        // Without a "type" extra, department mode is used.
        mType = getIntent().getIntExtra("type", AppConstant.CONTACT_SEARCH_TYPE_DEPARTMENT);

    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ContactSearchActivity.class);
        // The type is stored under the same "type" key that initData reads.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    @OnClick(R.id.tv_right)
    public void tv_right() {
        // Taps that MyUtlis.isFastDoubleClick reports as too quick are ignored, so one tap starts
        // one search.
        if (!MyUtlis.isFastDoubleClick()) {
            search(edit_search.getText().toString());
        }
    }
}

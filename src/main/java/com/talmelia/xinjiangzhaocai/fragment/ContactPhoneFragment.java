/*
 * Shows the phone's address-book contacts as a sectioned list with a side index bar. initUI gives
 * the adapter and the sticky-header decoration the same list, mDataList, and gives the IndexBar
 * the same layout manager as the RecyclerView. Nothing loads on its own: autoRefresh runs loadData
 * once, loadData asks for the contacts permission group, and on grant it calls handlerData.
 * handlerData reads and filters contacts on a cached background thread. In onSuccess it hands the
 * same result list to the adapter, the index bar and the decoration, so letters, headers and item
 * positions line up.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Email;
import com.github.tamir7.contacts.PhoneNumber;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.ContactPhoneAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.view.MySuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneFragment extends MyBaseFragment {


    @BindView(R.id.tv_sideBarHint)
    TextView tv_sideBarHint;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;//indexbar
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    ContactPhoneAdapter mContactAdapter;
    /**
     * Starts empty and is passed by reference to both the adapter and the decoration in initUI. A
     * finished load does not fill it; it replaces their data through setNewData and setmDatas
     * instead.
     */
    List<ContactBean> mDataList = new ArrayList<>();
    MySuspensionDecoration mDecoration;
    /**
     * One-shot guard for autoRefresh. It is true only until the first call, so the permission
     * request and contact read start at most once per fragment instance.
     */
    boolean isAutoInitData = true;



    @Override
    public int inflaterRootView() {
        return R.layout.fragment_contact_phone;
    }

    @Override
    public void initUI() {
        super.initUI();
        // This same vertical manager is handed to the IndexBar below, so picking a letter can move
        // this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mContactAdapter = new ContactPhoneAdapter(getContext(), mDataList);
        mContactAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mContactAdapter);
        // The decoration works from the same list as the adapter, so each header it draws matches
        // the adapter item at that position.
        mDecoration = new MySuspensionDecoration(getContext(), mDataList);
        mDecoration.setColorTitleBg(ContextCompat.getColor(getContext(),R.color.contact_phone_head_bg) );
        mDecoration.setColorTitleFont(ContextCompat.getColor(getContext(),R.color.contact_phone_head_text) );
        //如果add两个，那么按照先后顺序，依次渲染。
        mRecyclerView.addItemDecoration(mDecoration);

        //indexBar初始化
        mIndexBar.setmPressedShowTextView(tv_sideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
    }

    /**
     * Contacts are not read here; they load only through autoRefresh.
     */
    @Override
    public void initData() {


    }

    /**
     * Reads every contact off the main thread. It keeps one ContactBean per contact that has a
     * display name and a non-empty phone number after cleanup.
     */
    private void handlerData() {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<ContactBean>>() {
            @Override
            public List<ContactBean> doInBackground() {
                // A null query result leaves newDataList empty, so onSuccess then shows the empty
                // view.
                List<Contact> contacts= Contacts.getQuery().find();
                List<ContactBean> newDataList = new ArrayList<>();
                if (contacts != null) {
                    for (Contact contact :contacts
                            ) {
                        // Null entries are skipped. An exception on one contact is swallowed by
                        // the catch below, so the loop goes on with the rest.
                        if (contact == null) continue;
                        try {
                            if (!TextUtils.isEmpty(contact.getDisplayName())) {
                                List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();
                                List<Email> emails = contact.getEmails();
                                // Only the first phone number and the first e-mail are kept; both
                                // start as empty strings when the contact has none.
                                String phoneNumber = "", email = "";
                                if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
                                    phoneNumber = phoneNumbers.get(0).getNumber();
                                }
                                if (emails != null && !emails.isEmpty()) {
                                    email = emails.get(0).getAddress();
                                }
                                // A number holding a comma is replaced by the first entry that
                                // MyUtlis.splitStringByChar returns for it; an empty split keeps
                                // the number unchanged.
                                if (phoneNumber.contains(",")) {
                                    List<String> stringList = MyUtlis.splitStringByChar(",", phoneNumber);
                                    if (!stringList.isEmpty()) {
                                        phoneNumber = stringList.get(0);
                                    }
                                }
                                // Dashes and then spaces are stripped. For example, "12-34 56"
                                // becomes "1234 56" and then "123456".
                                if (phoneNumber.contains("-")) {
                                    phoneNumber = phoneNumber.replaceAll("-", "");
                                }
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replaceAll(" ", "");
                                }
                                // A contact whose number is empty after cleanup is dropped here.
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    // Only the name, the cleaned number and the e-mail come from
                                    // the contact; the other constructor arguments are the same
                                    // literals for every entry.
                                    ContactBean contactBean = new ContactBean(contact.getDisplayName(), phoneNumber, email, "imid", "userId", "dbid", 0, "");
                                    contactBean.setIsPerson(false);
                                    newDataList.add(contactBean);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                return newDataList;
            }

            @Override
            public void onSuccess(List<ContactBean> result) {
                // The screen may have been left while the contacts were read.
                if (!isAdded()) return;
                // The empty view is set before the data, so an empty result shows it straight
                // away.
                mContactAdapter.setEmptyView(MyUtlis.getEmptyView(Utils.getApp(), PermissionUtils.isGranted(Manifest.permission_group.CONTACTS) ? getString(R.string.text_contact_phone_no_data) : getString(R.string.text_contact_phone_no_data)));
                // setNewData swaps the adapter's list for result. The index bar and the decoration
                // then get that same list, so letter lookups and headers match the adapter
                // positions.
                mContactAdapter.setNewData(result);
                mIndexBar.setmSourceDatas(result).invalidate();
                mDecoration.setmDatas(result);
            }
        });
    }

    @Override
    public void addListeners() {

    }

    /**
     * The flag is cleared before loadData runs. Later calls therefore do nothing, even if the
     * permission was refused the first time.
     */
    public void autoRefresh(){
        if (isAutoInitData) {
            isAutoInitData = false;
            loadData();
        }
    }

    /**
     * Requests the contacts permission group and shows a rationale dialog when the library asks
     * for one. Reading happens only in onGranted.
     */
    private void loadData() {
        PermissionUtils.permission(Manifest.permission_group.CONTACTS).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(final ShouldRequest shouldRequest) {
                MyUtlis.showRationaleDialog(shouldRequest);
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                handlerData();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // A plain denial does nothing. Only a permanent denial offers the app-settings
                // dialog.
                if (!permissionsDeniedForever.isEmpty()) {
                    MyUtlis.showOpenAppSettingDialog();
                }
            }
        }).request();
    }

}

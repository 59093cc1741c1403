/*
 * Shows one chat partner's profile (avatar, name, department, gender) and two switches, pin-to-top
 * and no-disturb, whose state lives in the current user's IMSettingDao as comma-separated id
 * lists. initData loads the person and the settings from the local database using the imId and
 * dbUserId extras, and it closes the page with a toast if the person is not found. Flipping a
 * switch rewrites the matching list, saves it and posts an event, while incoming switch events set
 * a switch without re-triggering the listener. The other rows open message search, ask before
 * posting an empty-chat event, or start group creation, whose selected contacts come back through
 * onActivityResult.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailsActivity extends MyBaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_english_name)
    TextView tv_english_name;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_ttf_message_empty_r)
    TextView tv_ttf_message_empty_r;
    @BindView(R.id.tv_ttf_message_search_r)
    TextView tv_ttf_message_search_r;
    @BindView(R.id.tv_ttf_create_group_r)
    TextView tv_ttf_create_group_r;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.switch_message_top)
    SwitchButton switch_message_top;
    @BindView(R.id.switch_message_no_disturb)
    SwitchButton switch_message_no_disturb;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * The chat partner's IM id, compared against entries of the top and no-disturb lists.
     */
    String toImId;
    String dbUserId;
    /**
     * Created on the first group-create request and reused for later ones.
     */
    LoadingDialog mLoading;
    String userId;
    PersonDao personDao;
    /**
     * A single settings record shared by setData and onCheckedChanged; each switch change mutates
     * it in place and saves it.
     */
    IMSettingDao imSettingDao;


    @Override
    public void initUI() {
        setContentView(R.layout.activity_chat_details);
        super.initUI();
        // The back text and the three row-arrow text views use the typeface from MyUtlis.getTTF.
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_create_group_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_message_search_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_message_empty_r.setTypeface(MyUtlis.getTTF());
        tv_title.setText(getString(R.string.title_chat_details));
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

    /**
     * Each branch detaches this listener before setChecked and reattaches it after. Otherwise
     * applying the event's value would run onCheckedChanged, which would save again and post
     * another event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            if (event.eventType == EventUtlis.EVENT_TYPE_UPDATE_SWITCH_TOP) {
                switch_message_top.setOnCheckedChangeListener(null);
                switch_message_top.setChecked(event.booleanValue);
                switch_message_top.setOnCheckedChangeListener(this);
            } else if (event.eventType == EventUtlis.EVENT_TYPE_UPDATE_SWITCH_DISTURB) {
                switch_message_no_disturb.setOnCheckedChangeListener(null);
                switch_message_no_disturb.setChecked(event.booleanValue);
                switch_message_no_disturb.setOnCheckedChangeListener(this);
            }

        }
    }

    @Override
    public void initData() {
        toImId = getIntent().getStringExtra("imId");
        dbUserId = getIntent().getStringExtra("dbUserId");
        personDao = DaoUtlis.getPersonByImId(this, dbUserId, toImId);
        imSettingDao = DaoUtlis.getIMSettingDao(this, dbUserId);
        userId = DaoUtlis.getCurrentLoginUser(this).getUserId();
        // Without a person record nothing can be shown, so the page toasts and leaves, and
        // setData, which dereferences personDao, is skipped.
        if (personDao == null) {
            MyUtlis.showToast(this, getString(R.string.text_no_get_chat_details));
            back();
        } else {
            setData();
        }

    }

    private void setData() {
        MyUtlis.loadAvatar(this, personDao.getAvatar(), iv_avatar);
        tv_name.setText(personDao.getNickName());
        tv_english_name.setText(MyUtlis.getStringNull(personDao.getDepartmentName(), ""));
        tv_gender.setText(MyUtlis.getGender(personDao.getGender()));
        // Lists are parsed from the stored strings; for example, a stored "a,b" with toImId "b"
        // leaves the switch checked.
        List<String> noDisturbList = MyUtlis.splitStringByChar(",", imSettingDao.getNotificDisabledUserIdList());
        List<String> topList = MyUtlis.splitStringByChar(",", imSettingDao.getTopIMMessage());
        switch_message_no_disturb.setChecked(noDisturbList.contains(toImId));
        switch_message_top.setChecked(topList.contains(toImId));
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

    @OnClick(R.id.rl_message_empty)
    public void rl_message_empty() {
        // With no cancel button, position 0 is the confirm button. Only then is the empty event
        // posted with toImId; the clearing itself is left to subscribers.
        new AlertView(getString(R.string.text_tip)
                , getString(R.string.Whether_to_empty_all_chats)
                , null, new String[]{getString(R.string.text_confirm)}
                , new String[]{getString(R.string.text_cancel)}, this
                , AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_MESSAGE_EMPTY, toImId);
                }
            }
        }).show();
    }

    @OnClick(R.id.rl_create_group)
    public void rl_create_group() {
        // Group creation needs the person's mobilePhone field to be shown (checkShowField) and a
        // non-empty IM id. The text passed is nickName and userId joined by "|", for example
        // "nick|42".
        if (personDao != null
                && MyUtlis.checkShowField(personDao.getShowField(), personDao.getFieldName(), "mobilePhone")) {
            if (!TextUtils.isEmpty(personDao.getImid())) {
                MyUtlis.startCreateGroupPage(this, personDao.getNickName() + "|" + personDao.getUserId());
            } else {
                MyUtlis.showToast(context, getString(R.string.text_user_no_open_chat));
            }
        } else {
            MyUtlis.showToast(context, getString(R.string.text_user_no_open_chat_permissions));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a CONTACT_SELECT result with RESULT_OK is handled, and its "result" extra goes
        // unchanged to createGroup.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstant.RequestCode.CONTACT_SELECT:
                    String result = data.getStringExtra("result");
                    createGroup(result);
                    break;
            }
        }
    }

    private void createGroup(String result) {
        MyUtlis.handleCreateGroup(this, dbUserId, userId, result,
                new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                    @Override
                    public void onStart(Request<CreateGroupJsonBean, ? extends Request> request) {
                        // The loading dialog is shown when the request starts and dismissed in
                        // onFinish.
                        if (mLoading == null)
                            mLoading = new LoadingDialog(context, false);
                        mLoading.show();
                    }

                    @Override
                    public void onFinish() {
                        if (mLoading != null)
                            mLoading.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<CreateGroupJsonBean> response) {

                    }
                });
    }


    @OnClick(R.id.tv_back)
    public void tv_back() {
        back();
    }


    /**
     * The extra keys match what initData reads back.
     */
    public static void start(Context context, String dbUserId, String imId) {
        Intent intent = new Intent(context, ChatDetailsActivity.class);
        intent.putExtra("imId", imId);
        intent.putExtra("dbUserId", dbUserId);
        context.startActivity(intent);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both cases follow one pattern: split the list, add or remove toImId while keeping at
        // most one copy, join with commas, save, and post an event only if the save succeeded.
        // splitStringByChar must return a mutable list, since add and remove are called on it.
        switch (buttonView.getId()) {

            case R.id.switch_message_top:
                List<String> topList = MyUtlis.splitStringByChar(",", imSettingDao.getTopIMMessage());
                if (isChecked) {
                    // Example: with a top list of "a,b", checking for "c" stores "a,b,c", and
                    // unchecking for "b" stores "a".
                    if (!topList.contains(toImId))
                        topList.add(toImId);
                } else {
                    if (topList.contains(toImId))
                        topList.remove(toImId);
                }
                String topRt = MyUtlis.listToString(",", topList);
                imSettingDao.setTopIMMessage(topRt);
                // If the update fails, the in-memory record keeps the new string but no event is
                // posted.
                boolean topb = DaoUtlis.updateIMSettingDao(this, imSettingDao);
                if (topb)
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_SWITCH_TOP, isChecked);
                break;
            case R.id.switch_message_no_disturb:
                List<String> disList = MyUtlis.splitStringByChar(",", imSettingDao.getNotificDisabledUserIdList());
                if (isChecked) {
                    if (!disList.contains(toImId))
                        disList.add(toImId);
                } else {
                    if (disList.contains(toImId))
                        disList.remove(toImId);
                }
                String disRt = MyUtlis.listToString(",", disList);
                imSettingDao.setNotificDisabledUserIdList(disRt);
                boolean disb = DaoUtlis.updateIMSettingDao(this, imSettingDao);
                if (disb) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_SWITCH_DISTURB, isChecked);
                }
                break;


        }
    }
}

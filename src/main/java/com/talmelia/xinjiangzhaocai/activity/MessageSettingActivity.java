/*
 * Shows and stores the signed-in user's message notification options as six switches. initData
 * loads the user's IMSettingDao record, and setData copies its values into the switches and shows
 * the sound and vibrate row only while notifications are on. Each switch change writes its field
 * back into that same record and saves it through DaoUtlis. The notification, sound and vibrate
 * switches also reconfigure JPush's allowed push time or silence window.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.HashSet;

/**
 * 消息设置
 */
public class MessageSettingActivity extends MyBaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.switch_new_notice)
    SwitchButton switch_new_notice;

    @BindView(R.id.switch_sound)
    SwitchButton switch_sound;

    @BindView(R.id.switch_vibrate)
    SwitchButton switch_vibrate;

    @BindView(R.id.switch_speaker)
    SwitchButton switch_speaker;

    @BindView(R.id.switch_typing)
    SwitchButton switch_typing;

    @BindView(R.id.switch_roaming)
    SwitchButton switch_roaming;

    @BindView(R.id.ll_sound_vibrate)
    LinearLayout ll_sound_vibrate;

    /**
     * Settings for the current login user, loaded in initData and then changed and saved in place
     * on every switch change. It must be loaded before any switch listener fires.
     */
    IMSettingDao imSettingDao;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_message_setting);
        super.initUI();
        tv_title.setText(getString(R.string.text_msg_setting));
        tv_back.setTypeface(MyUtlis.getTTF());
    }

    @Override
    public void initData() {
        UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(this);
        // Looked up by the user's database id, so each account keeps its own record.
        imSettingDao = DaoUtlis.getIMSettingDao(this, userInfoDao.getDbUserId());
        setData();
    }

    private void setData() {
        // The sound and vibrate row follows the notification flag, as it also does in
        // onCheckedChanged.
        ll_sound_vibrate.setVisibility(imSettingDao.getMsgNotification()?View.VISIBLE:View.GONE);
        switch_new_notice.setChecked(imSettingDao.getMsgNotification());
        switch_sound.setChecked(imSettingDao.getMsgSound());
        switch_vibrate.setChecked(imSettingDao.getMsgVibrate());
        switch_speaker.setChecked(imSettingDao.getMsgSpeaker());
        switch_typing.setChecked(imSettingDao.isMsgTyping());
        switch_roaming.setChecked(imSettingDao.isMsgRoaming());
    }

    @Override
    public void addListeners() {
        super.addListeners();
        // All six switches share one listener, and onCheckedChanged tells them apart by view id.
        switch_new_notice.setOnCheckedChangeListener(this);
        switch_sound.setOnCheckedChangeListener(this);
        switch_vibrate.setOnCheckedChangeListener(this);
        switch_speaker.setOnCheckedChangeListener(this);
        switch_typing.setOnCheckedChangeListener(this);
        switch_roaming.setOnCheckedChangeListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageSettingActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Turning notifications on or off also stores sound and vibrate with the same value.
            // Their switches follow, and a switch that changes sets the silence window as its own
            // tap does; the rows are hidden or shown.
            case R.id.switch_new_notice://新消息提醒
                ll_sound_vibrate.setVisibility(isChecked?View.VISIBLE:View.GONE);
                imSettingDao.setMsgNotification(isChecked);
                imSettingDao.setMsgSound(isChecked);
                imSettingDao.setMsgVibrate(isChecked);
                DaoUtlis.updateIMSettingDao(this, imSettingDao);
                setJPushNotice(isChecked);
                switch_sound.setChecked(isChecked);
                switch_vibrate.setChecked(isChecked);
                break;
            case R.id.switch_sound://声音
                imSettingDao.setMsgSound(isChecked);
                DaoUtlis.updateIMSettingDao(this, imSettingDao);
                // Sound and vibrate share one JPush silence window, so whichever changed last
                // decides it. For example, turning sound off silences the whole day even while
                // vibrate stays on.
                setJPushSoundVibrate(isChecked);
                break;
            case R.id.switch_vibrate:
                imSettingDao.setMsgVibrate(isChecked);
                DaoUtlis.updateIMSettingDao(this, imSettingDao);
                setJPushSoundVibrate(isChecked);
                break;
            case R.id.switch_speaker:
                imSettingDao.setMsgSpeaker(isChecked);
                DaoUtlis.updateIMSettingDao(this, imSettingDao);
                break;
            case R.id.switch_typing:
                imSettingDao.setMsgTyping(isChecked);
                DaoUtlis.updateIMSettingDao(this, imSettingDao);
                break;
            case R.id.switch_roaming:
                imSettingDao.setMsgRoaming(isChecked);
                DaoUtlis.updateIMSettingDao(this, imSettingDao);
                break;
        }
    }

    /**
     * Off sets a silence window from 0:00 to 23:59, covering the whole day. On sets both start and
     * end to 0:00.
     */
    private void setJPushSoundVibrate(boolean isOpen) {
        if (isOpen) {
            JPushInterface.setSilenceTime(this, 0, 0, 0, 0);
        } else {
            JPushInterface.setSilenceTime(this, 0, 0, 23, 59);
        }
    }

    /**
     * Off passes an empty weekday set, leaving no day for pushes. On passes null days with hours 0
     * to 23, which leaves every day and hour open.
     */
    private void setJPushNotice(boolean isOpen) {
        if (isOpen) {
            JPushInterface.setPushTime(this, null, 0, 23);
        } else {
            JPushInterface.setPushTime(this, new HashSet<Integer>(), 0, 23);
        }
    }
}

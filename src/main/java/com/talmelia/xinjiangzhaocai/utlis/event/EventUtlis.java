/*
 * Wraps a value in a MessageEvent with an int type code and posts it on the default EventBus,
 * logging each posted event first. Every typed overload builds a new MessageEvent, sets one
 * payload field, and hands it to postEvent(MessageEvent), which drops null events. The type codes
 * are the int constants 1–28 at the end; subscribers compare eventType against them, so each code
 * must stay unique.
 */
package com.talmelia.xinjiangzhaocai.utlis.event;

import com.blankj.utilcode.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class EventUtlis {


    /**
     * enevtbus分发
     *
     * @param messageEvent
     */
    public static void postEvent(MessageEvent messageEvent) {
        // A null event is ignored silently: nothing is logged or posted.
        if (messageEvent != null) {
            // Logged at error level with the whole payload through MessageEvent.toString.
            LogUtils.e("postEvent=" + messageEvent.toString());
            // Delivered to subscribers registered on the default bus; a subscriber that registers
            // after this post does not receive it.
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * enevtbus分发
     *
     * @param eventType
     */
    public static void postEvent(int eventType) {
        // Only the type is set; the payload fields keep Java defaults of null, false and 0.
        postEvent(new MessageEvent(eventType));
    }

    /**
     * enevtbus分发
     *
     * @param eventType
     */
    public static void postEvent(int eventType, int intValue) {
        MessageEvent messageEvent = new MessageEvent(eventType);
        // For example, postEvent(EVENT_TYPE_UPDATE_MESSAGE_UN_READ_COUNT, 3) posts eventType 4
        // with intValue 3.
        messageEvent.intValue = intValue;
        postEvent(messageEvent);
    }

    /**
     * enevtbus分发
     *
     * @param eventType
     */
    public static void postEvent(int eventType, boolean booleanValue) {
        MessageEvent messageEvent = new MessageEvent(eventType);
        messageEvent.booleanValue = booleanValue;
        postEvent(messageEvent);
    }

    /**
     * enevtbus分发
     *
     * @param eventType
     */
    public static void postEvent(int eventType, String stringValue) {
        MessageEvent messageEvent = new MessageEvent(eventType);
        messageEvent.stringValue = stringValue;
        postEvent(messageEvent);
    }

    /**
     * enevtbus分发
     *
     * @param eventType
     */
    public static void postEvent(int eventType,Object objectValue) {
        // Java picks the most specific overload, so a String argument or a null literal goes to
        // the String overload and sets stringValue, while a boxed Integer lands here as
        // objectValue, not intValue.
        MessageEvent messageEvent = new MessageEvent(eventType);
        messageEvent.objectValue = objectValue;
        postEvent(messageEvent);
    }

    //IM
    public static final int EVENT_TYPE_IM_DISCONNECTED = 1;
    /**
     * Codes run from 1 to 28 without gaps or repeats; a new event needs the next unused number.
     */
    public static final int EVENT_TYPE_IM_CONNECTED = 2;
    public static final int EVENT_TYPE_NEW_TODO =3 ;//新代办消息
    public static final int EVENT_TYPE_UPDATE_MESSAGE_UN_READ_COUNT=4;//刷新消息未读数量
    public static final int EVENT_TYPE_UPDATE_MESSAGE_IM=5;//刷新消息IM
    public static final int EVENT_TYPE_UPDATE_MESSAGE_TODO = 6;//刷新消息待办
    public static final int EVENT_TYPE_UPDATE_MESSAGE_ALL = 7;//刷新消息all
    public static final int EVENT_TYPE_UPDATE_ME_PORTRAIT = 8;//刷新我的头像
    public static final int EVENT_TYPE_MESSAGE_AUTO_SRCOLL = 9;
    public static final int EVENT_TYPE_UPDATE_MESSAGE_TODO_COMPLETE = 10;//刷新消息待办完成以后
    public static final int EVENT_TYPE_MESSAGE_EMPTY = 11;//消息前台全部清空的时候
    public static final int EVENT_TYPE_WEBVIEW_BROADCAST = 12;//webview多个点击
    public static final int EVENT_TYPE_TODO_SUCCEED = 13;//代办操作成功刷新
    public static final int EVENT_TYPE_CONTACT_LOAD_COMPLETE = 14;//通讯录数据加载完成
    public static final int EVENT_TYPE_CONTACT_REFRESH_COMPLETE = 15;//通讯录刷新完成
    public static final int EVENT_TYPE_MAIN_CHECK_ACTION=16;//主页选择变化
    public static final int EVENT_TYPE_UPDATE_SWITCH_TOP=17;//消息顶置修改
    public static final int EVENT_TYPE_UPDATE_SWITCH_DISTURB=18;//消息免打扰修改SWITCH_DISTURB
    public static final int EVENT_TYPE_UPDATE_MESSAGE_SERVICE=19;
    public static final int EVENT_TYPE_CLICK_NOTIFYCTION = 20;
    public static final int EVENT_TYPE_UPDATE_WORK_HOME_WEBVIEW =21;//工作台刷新
    public static final int EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE=22;//群组
    public static final int EVENT_TYPE_UPDATE_GROUP_NAME=23;//修改群姓名
    public static final int EVENT_TYPE_UPDATE_GROUP_OWNER =24;//修改群主
    public static final int EVENT_TYPE_DELETE_GROUP =25;//删除群
    public static final int EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST=26;//刷新群列表
    public static final int EVENT_TYPE_DELETE_GROUP_CONTACT =27;// 删除群聊中通讯录
    public static final int EVENT_TYPE_GROUP_MEMBERS_CHANGE =28;// 群组成员变化通知






}

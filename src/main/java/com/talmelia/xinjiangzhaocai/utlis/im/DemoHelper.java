/*
 * Wraps the chat SDK client in one process-wide object. init builds the client options, passes
 * them to EaseUI, and only if that succeeds installs the profile, settings and notification
 * providers plus the connection, group-change and message listeners. SDK callbacks become local
 * database changes through DaoUtlis and app events through EventUtlis, sometimes after a server
 * fetch through ApiUtlis. Chat ids are resolved to names and avatars through an in-memory contact
 * map that fills lazily from the logged-in user, local person and group records, or a
 * conversation's extension field. The settings object is read by the providers on every message,
 * so it has to be set before messages arrive; logout clears only the contact map.
 */
package com.talmelia.xinjiangzhaocai.utlis.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;
import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.CreateGroupJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UI的管理类
 */
@SuppressWarnings("unused")
public class DemoHelper {
    /**
     * 数据同步监听器
     */
    public interface DataSyncListener {
        /**
         * 同步完成回调
         *
         * @param success true：数据加载成功，false：数据加载失败
         */
        void onSyncComplete(boolean success);
    }


    protected static final String TAG = "DemoHelper";

    /**
     * Assigned only when EaseUI initialisation succeeds, so getNotifier, pushActivity, popActivity
     * and the notification helpers all need a successful init call first.
     */
    private EaseUI easeUI;

    /**
     * EMEventListener
     */
    protected EMMessageListener messageListener = null;

    /**
     * 全局上下文
     */
    private Context appContext;

    /**
     * 联系人列表
     */
    private Map<String, EaseUser> contactList;

    protected Handler handler;

    /**
     * 环信配置DAO
     */
    private IMSettingDao imSettingDao = null;

    /**
     * 环信用户名
     */
    private String username = null;

    /**
     * Static, so it is shared by every caller; it is set by setCurrentUserInfoDao and loaded
     * lazily from the database by getCurrentUserInfoDao.
     */
    private static UserInfoDao userInfoDao = null;

    /**
     * hold住注册监听器状态
     */
    private boolean isGroupAndContactListenerRegisted;

    /**
     * 广播管理
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * 联系人同步监听器
     */
    private List<DataSyncListener> syncContactsListeners;
    /**
     * 群组同步监听器
     */
    private List<DataSyncListener> syncGroupsListeners;

    /**
     * 黑名单同步监听器
     */
    private List<DataSyncListener> syncBlackListListeners;

    private boolean isSyncingGroupsWithServer = false;
    private boolean isSyncingContactsWithServer = false;
    private boolean isSyncingBlackListWithServer = false;
    private boolean isGroupsSyncedWithServer = false;
    private boolean isContactsSyncedWithServer = false;
    private boolean isBlackListSyncedWithServer = false;


    /**
     * Read by the notification launch intent: while either flag is true, the intent opens the chat
     * screen without any conversation extras.
     */
    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    Queue<String> msgQueue = new ConcurrentLinkedQueue<>();

    /**
     * A cached pool creates threads on demand and reuses idle ones, so tasks passed to execute run
     * in the background without a fixed thread limit.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private static DemoHelper instance = null;

    private DemoHelper() {
    }

    /**
     * Synchronized, so concurrent first calls still create exactly one instance; the constructor
     * is private, so this is the only way to get one.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 后台任务
     *
     * @param runnable 任务
     */
    public void execute(Runnable runnable) {
        // Runs the task on the shared pool and returns at once; callers get no result or exception
        // back from here.
        executor.execute(runnable);
    }

    /**
     * 初始化UI、必须调用
     *
     * @param context app 上下文
     */
    public void init(Context context) {
        // The options must be built first because the EaseUI initialisation consumes them.
        EMOptions options = initChatOptions();
        // When initialisation returns false, nothing below runs: appContext, easeUI, the
        // providers, the listeners and broadcastManager all stay unset.
        if (EaseUI.getInstance().init(context, options)) {
            appContext = context;

            //关闭SDK调试模式
            EMClient.getInstance().setDebugMode(false);

            //获取easeui实例
            easeUI = EaseUI.getInstance();

            //设置头像和昵称和开关属性
            setEaseUIProviders();

            //设置全局事件监听
            setGlobalListeners();

            // Created last from appContext, the stored application context.
            broadcastManager = LocalBroadcastManager.getInstance(appContext);
        }
    }

    /**
     * 初始化
     *
     * @return EMOptions
     */
    private EMOptions initChatOptions() {
        // Builds a fresh options object on every call; none of these values are stored in this
        // class.
        Log.d(TAG, "init HuanXin Options");
        // 获取到EMChatOptions对象
        EMOptions options = new EMOptions();

        // 设置是否自动接受好友邀请
        options.setAcceptInvitationAlways(true);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);
        // 设置小米推送
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 设置是否允许聊天室的Owner离开
        options.allowChatroomOwnerLeave(true);
        //设置退出群组是否删除群聊聊天记录
        options.setDeleteMessagesAsExitGroup(false);
        //设置是否自动同意加群邀请
        options.setAutoAcceptGroupInvitation(true);
        //是否自动将消息附件上传到环信服务器
        options.setAutoTransferMessageAttachments(true);
        //是否自动下载缩略图
        options.setAutoDownloadThumbnail(true);

        return options;
    }

    /**
     * Installs three providers on easeUI. The avatar shape is set before the profile provider, the
     * settings provider reads imSettingDao at call time, and the notification provider formats
     * status-bar text and the click intent.
     */
    protected void setEaseUIProviders() {
        //设置头像属性
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        //设置头像形状
        avatarOptions.setAvatarShape(1);
        easeUI.setAvatarOptions(avatarOptions);

        //设置头像和昵称
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                // Profile lookups go through getUserInfo, which falls back to a placeholder user,
                // so EaseUI always gets a non-null user from here.
                return getUserInfo(username);
            }
        });

        //不同的开关控制
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            @Override
            public boolean isSpeakerOpened() {
                // Each switch is read from imSettingDao when the SDK asks, so replacing the
                // settings through setImSettingDao affects the next message without re-registering
                // the provider.
                return imSettingDao.msgSpeaker;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return imSettingDao.msgVibrate;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return imSettingDao.msgSound;
            }

            //新消息通知
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                // Starts as false, so the result is false whenever the global notification switch
                // is off, whatever the sender.
                boolean isNotify = false;
                // With no message, only the global switch decides.
                if (message == null) {
                    isNotify = imSettingDao.msgNotification;
                } else {
                    if (imSettingDao.msgNotification) {
                        List<String> notNotifyIds;
                        String chatId;
                        // In a single chat the sender identifies the conversation; for group and
                        // chat-room messages the recipient, which is the group id, is used
                        // instead.
                        if (message.getChatType() == EMMessage.ChatType.Chat) {
                            chatId = message.getFrom();
                            // The disabled ids are one comma-separated string. Example: with
                            // "u1,g7", a single-chat message from u1 is not notified, a group
                            // message to g7 is not notified, and a message to g8 is notified.
                            notNotifyIds = Arrays.asList(imSettingDao.notificDisabledUserIdList.split(","));
                        } else {
                            chatId = message.getTo();
                            notNotifyIds = Arrays.asList(imSettingDao.notificDisabledUserIdList.split(","));
                        }
                        // Notification is allowed only when the conversation id is absent from the
                        // split list.
                        if (notNotifyIds == null || !notNotifyIds.contains(chatId)) {
                            isNotify = true;
                        }
                    }
                }
                return isNotify;
            }
        });
        //设置通知选项
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Bracketed tokens of two or three characters in text messages are replaced
                    // with the emoji label. Example: "ok[微笑]" becomes "ok[表情]"; a longer bracketed
                    // token such as "[abcd]" is left as is.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // The sender's display name comes from the same lookup chain as the profile
                // provider, so a cached contact or local record supplies the nickname.
                EaseUser user = getUserInfo(message.getFrom());
                if (user != null) {
                    // A message that mentions the current user shows the group-mention string
                    // formatted with the sender's name instead of the message text.
                    if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        return String.format(appContext.getString(R.string.at_your_in_group), user.getNickname());
                    }
                    // Other messages show "name: digest", using the digest after the emoji
                    // replacement above.
                    return user.getNickname() + ": " + ticker;
                } else {
                    if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        return String.format(appContext.getString(R.string.at_your_in_group), message.getFrom());
                    }
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                // 设置最新消息提示，这里为默认
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // 设置点击通知栏跳转事件
                Intent intent = new Intent(appContext, ChatActivity.class);
                //通话中时不附带会话信息
                if (!isVideoCalling && !isVoiceCalling) {
                    // Conversation extras are filled in only when no call is in progress; single
                    // chats use the sender as userId, all other chat types use the recipient.
                    EMMessage.ChatType chatType = message.getChatType();
                    if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                        intent.putExtra("userId", message.getFrom());
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                    } else { // 群聊信息
                        // message.getTo()为群聊id
                        intent.putExtra("userId", message.getTo());
                        // Anything that is not a group chat at this point is treated as a chat
                        // room.
                        if (chatType == EMMessage.ChatType.GroupChat) {
                            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        } else {
                            intent.putExtra("chatType", EaseConstant.CHATTYPE_CHATROOM);
                        }

                    }
                }
                return intent;
            }
        });
    }

    /**
     * Registers the connection listener, then the group listener, then the message listener; it is
     * called from init only after EaseUI initialisation succeeds.
     */
    protected void setGlobalListeners() {

        //连接监听器
        connectionListener = new EMConnectionListener() {

            @Override
            public void onDisconnected(int error) {
                // 环信断开连接的错误码
                String errMsg = "";
                // The numeric codes only choose the logged text; any other code logs an empty
                // text. The raw code is always posted as the event payload, so subscribers decide
                // how to react.
                if (error == 207) {
                    errMsg = "用户被移除";
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    errMsg = "另一个设备登录";
                } else if (error == 305) {
                    errMsg = "服务器服务限制";
                } else if (error == 216) {
                    errMsg = "密码更改被踢";
                } else if (error == 217) {
                    errMsg = "用户被其他设备踢";
                }
                LogUtils.e("环信连接状态 code=" + error + "=" + errMsg);
                // Posted for every disconnect, whatever the code.
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_IM_DISCONNECTED, error);
            }

            @Override
            public void onConnected() {
                LogUtils.e("环信连接状态", "环信已连接");
                // Subscribers learn of reconnection only through this event; nothing else changes
                // here.
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_IM_CONNECTED);
            }
        };
        //注册连接监听
        EMClient.getInstance().addConnectionListener(connectionListener);
        //注册群组和联系人监听
        registerGroupAndContactListener();
        //注册消息事件监听
        registerMessageListener();
    }

    private void initDbDao() {
    }

    /**
     * True only when there are foreground activities and the top activity's simple class name is
     * LiveActivity or ConferenceActivity; the match is by name string, so renaming those classes
     * changes the result.
     */
    private boolean isDuringMediaCommunication() {
        String topClass = easeUI.getTopActivity().getClass().getSimpleName();
        return easeUI.hasForegroundActivies()
                && ("LiveActivity".equals(topClass)
                || "ConferenceActivity".equals(topClass));
    }

    /**
     * 群组和联系人监听
     */
    public void registerGroupAndContactListener() {
        // The flag makes repeated calls add only one group listener.
        if (!isGroupAndContactListenerRegisted) {
            EMClient.getInstance().groupManager().addGroupChangeListener(new MyGroupChangeListener());
            isGroupAndContactListenerRegisted = true;
        }
    }

    /**
     * 群组事件监听
     */
    class MyGroupChangeListener implements EMGroupChangeListener {

        /**
         * 收到群组邀请时回调
         *
         * @param groupId    the id of the group.
         * @param groupName  the name of the group.
         * @param inviter    who send the invitation.
         * @param reason     the reason of the invitation.
         */
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            // Invitation callbacks only log; group membership is instead driven by the auto-accept
            // option and by group notify messages in the message listener.
            LogUtils.e("收到进群邀请");
        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
            LogUtils.e("收到进群同意");
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            LogUtils.e("收到进群拒绝");
        }

        @Override
        public void onUserRemoved(String groupImId, String groupName) {
            //提示用户被移除
            LogUtils.e("群组：用户自己被移除 groupImId=" + groupImId + " groupName=" + groupName);
            // Reads the logged-in user from the database on each callback rather than from the
            // static userInfoDao field.
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(Utils.getApp());
            GroupDao groupDao = DaoUtlis.getGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupImId);
            if (groupDao != null) {
                // The refresh event is posted only when the local group exists and its deletion
                // reports success.
                boolean result = DaoUtlis.deleteGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupImId);
                if (result) {
                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST, true);
                }
            }
        }

        @Override
        public void onGroupDestroyed(String groupImId, String groupName) {
            LogUtils.e("群组：解散 groupImId=" + groupImId + " groupName=" + groupName);
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(Utils.getApp());
            GroupDao groupDao = DaoUtlis.getGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupImId);
            if (groupDao != null) {
                // Unlike onUserRemoved, the delete result is ignored: the event carrying the group
                // IM id is posted whenever a local record existed.
                DaoUtlis.deleteGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupImId);
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_DELETE_GROUP_CONTACT, groupImId);
            }
        }

        /**
         * 收到加群申请
         *
         * @param groupId     the id of the group.
         * @param groupName   the name of the group.
         * @param applyer     the user applied to join the group.
         * @param reason      the reason.
         */
        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            LogUtils.e("群组：收到加入请求");
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            LogUtils.e("群组：收到加入请求同意");
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            LogUtils.e("群组：收到加入请求拒绝");
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            LogUtils.e("群组：自动接受群组邀请");
        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
            LogUtils.e("群组：禁言列表添加");
        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {
            LogUtils.e("群组：禁言列表移除");
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            LogUtils.e("群组：管理员添加");
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            LogUtils.e("群组：管理员移除");
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            LogUtils.e("群组：群主变更 groupId=" + groupId + " newOwner=" + newOwner + " oldOwner=" + oldOwner);
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(Utils.getApp());
            // When the current user was the old owner the change is only logged; otherwise group
            // data is fetched from the server.
            if (userInfoDao.getImId().equals(oldOwner)) {
                LogUtils.e("群组：群主变更,自己是旧群主");
            } else {
                LogUtils.e("群组：群主变更,自己不是旧群主");
                // This overload takes the db user id, a JsonCallBack for the raw response and an
                // OnDataListener for the parsed group; the update event comes only from the second
                // callback, with a non-null group.
                ApiUtlis.getGroupInfo(Utils.getApp(), userInfoDao.getDbUserId(), groupId,
                        new JsonCallBack<CreateGroupJsonBean>(CreateGroupJsonBean.class) {
                            @Override
                            public void onSuccess(Response<CreateGroupJsonBean> jsonResponse) {
                                if (jsonResponse != null) {
                                    LogUtils.e("群组：群主变更，DemoHelper数据更新成功");
                                } else {
                                    LogUtils.e("群组：群主变更，DemoHelper数据更新失败");
                                }
                            }

                            @Override
                            public void onError(Response<CreateGroupJsonBean> jsonResponse) {
                                // On a request error, falls back to reloading every contact group
                                // for this user and posting them as one load-complete event.
                                LogUtils.e("群组：群主变更，DemoHelper数据更新错误，准备更新全部群组数据");
                                ApiUtlis.getContactGroupData(Utils.getApp(), userInfoDao.getUserId(), userInfoDao.getDbUserId(),
                                        new OnDataListener<List<GroupDao>>() {
                                            @Override
                                            public void onData(List<GroupDao> groupDaoList) {
                                                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_CONTACT_GROUP_LOAD_COMPLETE, groupDaoList);
                                            }
                                        });
                            }
                        }, new OnDataListener<GroupDao>() {
                            @Override
                            public void onData(GroupDao groupDao) {
                                if (groupDao != null) {
                                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_GROUP_OWNER, groupDao);
                                }
                            }
                        });
            }
        }

        /**
         * 成员加群通知
         *
         * @param groupId    the id of the group.
         * @param member     the member who joined the group.
         */
        @Override
        public void onMemberJoined(String groupId, String member) {
            LogUtils.e("群组：成员加入 groupId=" + groupId + " member=" + member);
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(Utils.getApp());
            // Works only on a group that is already stored locally; unknown groups are ignored
            // here.
            GroupDao groupDao = DaoUtlis.getGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupId);
            if (groupDao != null) {
                List<String> oldMemberList = groupDao.getMembers();
                List<String> newMemberList = new ArrayList<>();
                // Copying into a new list leaves oldMemberList unchanged, so its size is the count
                // from before the join.
                newMemberList.addAll(oldMemberList);
                // A member already present is not added again. Example: [a, b] plus c gives sizes
                // 2 and 3, so the group is saved and events are posted; [a, b] plus b gives 2 and
                // 2, so nothing is saved.
                if (!oldMemberList.contains(member)) {
                    newMemberList.add(member);
                }
                // The in-memory group gets the new list even when the sizes match and no save
                // follows.
                groupDao.setMembers(newMemberList);
                int oldSize = oldMemberList.size();
                int newSize = newMemberList.size();
                if (oldSize != newSize) {
                    // Both events are posted only after a successful save, so listeners never see
                    // an unsaved membership change.
                    boolean result = DaoUtlis.saveGroup(Utils.getApp(), groupDao);
                    if (result) {
                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST, true);
                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_GROUP_MEMBERS_CHANGE, groupDao);
                    }
                }
            }
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            LogUtils.e("群组：成员退出 groupId=" + groupId + " member=" + member);
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(Utils.getApp());
            GroupDao groupDao = DaoUtlis.getGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupId);
            if (groupDao != null) {
                List<String> oldMemberList = groupDao.getMembers();
                List<String> newMemberList = new ArrayList<>();
                newMemberList.addAll(oldMemberList);
                // remove(Object) drops only the first matching entry. Example: [a, b, c] minus b
                // gives sizes 3 and 2, so the group is saved; a member not in the list leaves both
                // sizes equal and nothing is saved.
                if (newMemberList.contains(member)) {
                    newMemberList.remove(member);
                }
                groupDao.setMembers(newMemberList);
                int oldSize = oldMemberList.size();
                int newSize = newMemberList.size();
                if (oldSize != newSize) {
                    // Same save-then-notify order as in onMemberJoined: a failed save posts no
                    // events.
                    boolean result = DaoUtlis.saveGroup(Utils.getApp(), groupDao);
                    if (result) {
                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST, true);
                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_GROUP_MEMBERS_CHANGE, groupDao);
                    }
                }
            }
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
            LogUtils.e("群组：公告变更");
        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
            LogUtils.e("群组：共享文件增加");
        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {
            LogUtils.e("群组：共享文件删除");
        }
    }

    /**
     * get instance of EaseNotifier
     *
     * @return IM通知实例
     */
    public EaseNotifier getNotifier() {
        // Delegates to easeUI, so it needs a successful init first.
        return easeUI.getNotifier();
    }

    /**
     * 检测是否登陆IM
     *
     * @return true：IM已经登陆，false：IM未登陆
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 退出IM
     *
     * @param unbindDeviceToken whether you need unbind your device token
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        Log.d(TAG, "logout: " + unbindDeviceToken);
        // Both the success and the error path call reset before forwarding, so the contact map is
        // cleared whatever the logout result; a null callback is allowed.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress is passed straight through to the caller's callback, if one was given.
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * 连接状态监听
     */
    EMConnectionListener connectionListener;

    /**
     * 设置联系人
     *
     * @param aContactList 联系人列表
     */
    public void setContactList(Map<String, EaseUser> aContactList) {
        // A null argument empties the current map in place instead of dropping it, so a map
        // already returned by getContactList stays the same object but becomes empty.
        if (aContactList == null) {
            if (contactList != null) {
                contactList.clear();
            }
            return;
        }
        // The caller's map object is stored directly, so later changes made through either
        // reference are seen by both.
        contactList = aContactList;
    }

    /**
     * get contact list
     *
     * @return 联系人
     */
    public Map<String, EaseUser> getContactList() {
        // return a empty non-null object to avoid app crash
        if (contactList == null) {
            // Created on first access. Hashtable synchronizes its methods and rejects null keys
            // and values.
            contactList = new Hashtable<>();
        }

        return contactList;
    }

    /**
     * 设置环信用户ID
     *
     * @param username 环信用户ID
     */
    public void setCurrentUserName(String username) {
        this.username = username;
    }

    /**
     * 设置环信配置
     *
     * @param imSettingDao 环信配置DAO
     */
    public void setImSettingDao(IMSettingDao imSettingDao) {
        this.imSettingDao = imSettingDao;
    }

    /**
     * 获取环信配置
     *
     * @return 环信配置DAO
     */
    public IMSettingDao getImSettingDao() {
        if (imSettingDao == null) {
            // When no settings were set, a default settings object is created through DaoUtlis
            // instead of returning null.
            imSettingDao = DaoUtlis.createIMSettingDao("0");
        }
        return imSettingDao;
    }

    /**
     * 设置用户信息
     *
     * @param userInfoDao 环信用户
     */
    public void setCurrentUserInfoDao(UserInfoDao userInfoDao) {
        // Besides storing the user, derives the chat user name from its IM id and loads that
        // user's settings by db user id, so appContext must already be set by init.
        DemoHelper.userInfoDao = userInfoDao;
        setCurrentUserName(userInfoDao.getImId());
        setImSettingDao(DaoUtlis.getIMSettingDao(appContext, userInfoDao.getDbUserId()));
    }

    /**
     * 获取环信用户
     *
     * @return 环信用户
     */
    public UserInfoDao getCurrentUserInfoDao() {
        // When no user is held yet, loads the current login user from the database and passes it
        // through setCurrentUserInfoDao, so the user name and settings are filled in as well.
        if (userInfoDao == null) {
            userInfoDao = DaoUtlis.getCurrentLoginUser(appContext);
            setCurrentUserInfoDao(userInfoDao);
        }
        return userInfoDao;
    }

    /**
     * 获取当前登录用户名
     *
     * @return the user's ID
     */
    public String getCurrentUsernName() {
        // Never returns null; an unset name becomes an empty string and stays stored that way.
        if (username == null) {
            username = "";
        }
        return username;
    }

    /**
     * 更新联系人
     *
     * @param contactInfoList 联系人列表
     */
    public void updateContactList(List<EaseUser> contactInfoList) {
        // Writes to the field directly rather than through getContactList, so the map must already
        // exist; entries with the same user name replace older ones.
        for (EaseUser u : contactInfoList) {
            contactList.put(u.getUsername(), u);
        }
        ArrayList<EaseUser> mList = new ArrayList<>();
        mList.addAll(contactList.values());
    }

    /**
     * 获取联系人信息
     */
    private EaseUser getUserInfo(String hxId) {
        // To get instance of EaseUser, here we get it from the user list in memory
        EaseUser user = null;
        // Lookup order: current user, in-memory contacts, local person, local group, conversation
        // extension field, then a placeholder. The current user is rebuilt from the database on
        // each call and is not cached.
        if (hxId.equals(EMClient.getInstance().getCurrentUser())) {
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(appContext);
            user = new EaseUser(hxId);
            user.setAvatar(userInfoDao.getAvatar());
            user.setNickname(userInfoDao.getNickName());
        } else {
            // getContactList is used so a missing map is created rather than failing.
            user = getContactList().get(hxId);
        }

        // if user is not in memory, look it up in the local person and group data
        if (user == null) {
            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(appContext);
            // Person records are looked up under the logged-in user's db id; a hit is cached in
            // the contact map, so later lookups stop at the map.
            PersonDao personDao = DaoUtlis.getPersonByImId(appContext, userInfoDao.getDbUserId(), hxId);
            if (personDao != null) {
                user = new EaseUser(hxId);
                user.setAvatar(personDao.getAvatar());
                user.setNickname(personDao.getNickName());
                getContactList().put(hxId, user);
            } else {
                // Group records are checked with the same id, so a group chat id resolves to the
                // group name and icon and is cached the same way.
                GroupDao groupDao = DaoUtlis.getGroupByImId(appContext, userInfoDao.getDbUserId(), hxId);
                if (groupDao != null) {
                    user = new EaseUser(hxId);
                    user.setAvatar(groupDao.getGroupIcon());
                    user.setNickname(groupDao.getGroupName());
                    getContactList().put(hxId, user);
                }
            }
        }

        if (user == null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hxId);
            // Used only when the conversation exists and has a non-empty extension field, which is
            // parsed as JSON into a group record.
            if (conversation != null && !TextUtils.isEmpty(conversation.getExtField())) {
                GroupDao groupDao = MyUtlis.fromJson(conversation.getExtField(), GroupDao.class);
                if (groupDao != null) {
                    user = new EaseUser(hxId);
                    user.setAvatar(groupDao.getGroupIcon());
                    user.setNickname(groupDao.getGroupName());
                    getContactList().put(hxId, user);
                }
            }

        }

        // fall back to a placeholder user, set initial letter for him/her
        if (user == null) {
            // The placeholder uses the id itself as nickname and gets an initial letter set; it is
            // not cached, so it is rebuilt on each lookup until real data appears.
            user = new EaseUser(hxId);
            user.setAvatar("nullUser");
            user.setNickname(hxId);
            EaseCommonUtils.setUserInitialLetter(user);
        }

        return user;
    }

    /**
     * 注册消息事件监听
     */
    protected void registerMessageListener() {
        // The listener is created and registered once per setGlobalListeners call; the field keeps
        // a reference to it.
        messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Each message is handled in turn: group notify messages first update local group
                // data, then every message goes to the notifier. A single message-update event is
                // posted after the whole batch.
                for (EMMessage message : messages) {
                    LogUtils.e(TAG, "收到消息 onMessageReceived id : " + message.getMsgId());
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        //处理群组通知消息
                        if (EaseCommonUtils.isNotifyMessage(message)) {
                            // The action selects the handling below; actionResult carries the
                            // value for that action, such as the new name or owner id.
                            String action = EaseCommonUtils.getNotifyMessageAction(message);
                            String actionResult = EaseCommonUtils.getNotifyMessageActionResult(message);
                            String groupImId = message.getTo();
                            UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(Utils.getApp());
                            LogUtils.e("群组通知消息：action=" + action + " actionResult=" + actionResult);
                            switch (action) {
                                case "createGroup":
                                case "addMembers":
                                    // createGroup and addMembers share this branch: the group is
                                    // fetched from the server only when there is no local record,
                                    // and the events are posted only for a non-null result.
                                    GroupDao groupDao = DaoUtlis.getGroupByImId(Utils.getApp(), userInfoDao.getDbUserId(), groupImId);
                                    if (groupDao == null) {
                                        LogUtils.e("本地没有该群聊数据，从服务器获取");
                                        // This overload takes the user id and db user id and
                                        // reports only the parsed group.
                                        ApiUtlis.getGroupInfo(Utils.getApp(), userInfoDao.getUserId(), userInfoDao.getDbUserId(), groupImId,
                                                new OnDataListener<GroupDao>() {
                                                    @Override
                                                    public void onData(GroupDao result) {
                                                        if (result != null) {
                                                            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_REFRESH_CONTACT_GROUP_LIST, true);
                                                            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_IM);
                                                        }
                                                    }
                                                });
                                    } else {
                                        LogUtils.e("本地有该群聊数据，不做任何操作");
                                    }
                                    break;
                                case "updateGroupName":
                                    // Updates the stored name for this group id with actionResult
                                    // as the new name.
                                    GroupDao result = DaoUtlis.updateGroupName(message.getTo(), actionResult);
                                    if (result != null) {
                                        // Removing the cached entry makes the next getUserInfo
                                        // call rebuild the name and icon from the updated record.
                                        getInstance().getContactList().remove(message.getTo());
                                        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_GROUP_NAME, result);
                                        LogUtils.e("群组：更新群名称完成=" + actionResult);
                                    }
                                    break;
                                case "updateOwner":
                                    // Here actionResult is compared with the current user's IM id
                                    // as the new owner; only other members fetch the group again.
                                    if (userInfoDao.getImId().equals(actionResult)) {
                                        LogUtils.e("群组：群主是新群主不用更新、会在群组事件中更新");
                                    } else {
                                        LogUtils.e("群组：群主变更,自己是成员，更新数据");
                                        ApiUtlis.getGroupInfo(Utils.getApp(), userInfoDao.getUserId(), userInfoDao.getDbUserId(), groupImId, new OnDataListener<GroupDao>() {
                                            @Override
                                            public void onData(GroupDao result) {
                                                if (result != null) {
                                                    EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_GROUP_OWNER, result);
                                                }
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    //发出新消息通知
                    getNotifier().notify(message);
                }
                // Posted once per batch, after every message in it has been handled.
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_IM);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    LogUtils.e(TAG, "收到CMD消息 receive command message");
                    //获取消息body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action();
                    // Command actions are only logged; they change no state here.
                    EMLog.d(TAG, String.format("Command：action:%s,message:%s", action, message.toString()));
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                // For each recalled message, a group mention marker is cleared first, then a local
                // notice takes the recalled message's place in the conversation.
                for (EMMessage msg : messages) {
                    if (msg.getChatType() == EMMessage.ChatType.GroupChat && EaseAtMessageHelper.get().isAtMeMsg(msg)) {
                        EaseAtMessageHelper.get().removeAtMeGroup(msg.getTo());
                    }
                    // The notice is built as a received text message and saved locally, not sent,
                    // so only this device's history shows it.
                    EMMessage msgNotification = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    EMTextMessageBody txtBody = new EMTextMessageBody(String.format(appContext.getString(R.string.msg_recall_by_user), msg.getFrom()));
                    msgNotification.addBody(txtBody);
                    msgNotification.setFrom(msg.getFrom());
                    msgNotification.setTo(msg.getTo());
                    // Marked as read so the notice does not add to the unread count.
                    msgNotification.setUnread(false);
                    // Both timestamps come from the recalled message, so the notice sorts where
                    // that message was.
                    msgNotification.setMsgTime(msg.getMsgTime());
                    msgNotification.setLocalTime(msg.getMsgTime());
                    msgNotification.setChatType(msg.getChatType());
                    // The message_recall attribute lets the chat UI tell the notice apart from
                    // ordinary text.
                    msgNotification.setAttribute("message_recall", true);
                    msgNotification.setStatus(EMMessage.Status.SUCCESS);
                    EMClient.getInstance().chatManager().saveMessage(msgNotification);
                }
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                EMLog.d(TAG, "change:");
                EMLog.d(TAG, "change:" + change);
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 自定义Activity 栈管理
     *
     * @param activity activity
     */
    public void pushActivity(Activity activity) {
        // Both stack methods delegate to easeUI, so they need a successful init.
        easeUI.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        easeUI.popActivity(activity);
    }

    /**
     * 重置信息
     */
    public synchronized void reset() {
        // Clears only the contact map; the user info, settings and user name stay as they were.
        // Synchronized on the helper instance.
        setContactList(null);
    }

}

/* Stand-in for EaseUI (com.hyphenate.easeui.ui), with the members of the app's fork: the chat screen
 * of one conversation (arguments "chatType" 1 single / 2 group / 3 room, "userId", "toMsgId"):
 * title bar, message list, text input and the extend menu; sends text, image, video, location and
 * file messages through the IM client, shows incoming ones, sends and shows typing states, and hands
 * clicks to the EaseChatFragmentHelper. */
package com.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.List;

public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {
    protected static final int MSG_TYPING_BEGIN = 0;
    protected static final int MSG_TYPING_END = 1;
    protected static final String ACTION_TYPING_BEGIN = "TypingBegin";
    protected static final String ACTION_TYPING_END = "TypingEnd";
    protected static final int TYPING_SHOW_TIME = 5000;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** @return true when handled; false lets the default (locations, files) run */
        boolean onMessageBubbleClick(EMMessage message, View view);

        void onMessageBubbleLongClick(View view, EMMessage message);

        /** @return true when handled */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        void onUrlClick(String url);
    }

    protected class MyItemClickListener implements EaseChatInputMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null) {
                // The helper's boolean result is ignored here, and nothing runs when it returns
                // false. EaseUI's own listener returns early only on true and otherwise falls back
                // to taking a photo, picking a picture or picking a location for the built-in
                // items.
                chatFragmentHelper.onExtendMenuItemClick(itemId, view);
            }
        }
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    public EMConversation conversation;
    public EaseChatInputMenu inputMenu;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    protected Handler typingHandler;
    protected MyItemClickListener extendMenuItemClickListener;
    protected boolean isRoaming;
    protected boolean turnOnTyping;
    private EaseChatFragmentHelper chatFragmentHelper;
    private boolean isMessageListInited;
    private boolean typingSent;
    private String titleText;
    private final Runnable typingTitleReset = () -> {
        if (titleBar != null && titleText != null) {
            titleBar.setTitle(titleText);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentArgs = getArguments() == null ? new Bundle() : getArguments();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /** @param roaming load history from the server; the stand-in's server keeps no history, so the local store is used */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    protected boolean turnOnTyping() {
        return false;
    }

    @Override
    protected void initView() {
        View root = getView();
        titleBar = (EaseTitleBar) root.findViewById(R.id.ease_title_bar);
        messageList = (EaseChatMessageList) root.findViewById(R.id.ease_message_list);
        inputMenu = (EaseChatInputMenu) root.findViewById(R.id.ease_input_menu);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        turnOnTyping = turnOnTyping();
        typingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!turnOnTyping || chatType != EaseConstant.CHATTYPE_SINGLE) {
                    return;
                }
                if (msg.what == MSG_TYPING_BEGIN) {
                    if (!typingSent) {
                        typingSent = true;
                        sendTypingCommand(ACTION_TYPING_BEGIN);
                    }
                    removeMessages(MSG_TYPING_END);
                    sendEmptyMessageDelayed(MSG_TYPING_END, TYPING_SHOW_TIME);
                } else if (msg.what == MSG_TYPING_END && typingSent) {
                    typingSent = false;
                    removeMessages(MSG_TYPING_END);
                    sendTypingCommand(ACTION_TYPING_END);
                }
            }
        };
        extendMenuItemClickListener = new MyItemClickListener();
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                typingHandler.sendEmptyMessage(MSG_TYPING_END);
                sendTextMessage(content);
            }

            @Override
            public void onTyping() {
                typingHandler.sendEmptyMessage(MSG_TYPING_BEGIN);
            }
        });
    }

    @Override
    protected void setUpView() {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
            titleText = user == null ? toChatUsername : user.getNickname();
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            titleText = group == null ? toChatUsername : group.getGroupName();
        }
        titleBar.setTitle(titleText);
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onEnterToChatDetails();
            }
        });
        onConversationInit();
        onMessageListInit();
    }

    /** Camera (1) and album (2); the chat screen adds its own items after these. */
    protected void registerExtendMenuItem() {
        // Only the camera and album items are registered here. EaseUI's own fragment also
        // registers a location item with id 3 at this point.
        inputMenu.registerExtendMenuItem(R.string.ease_take_picture, R.drawable.ease_ic_camera, 1, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.ease_album, R.drawable.ease_ic_album, 2, extendMenuItemClickListener);
    }

    public void onConversationInit() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
    }

    protected void onMessageListInit() {
        messageList.init(toChatUsername, chatType, chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message, View view) {
                if (chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message, view)) {
                    return true;
                }
                return openMessage(message);
            }

            @Override
            public void onBubbleLongClick(View view, EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(view, message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public void onResendClick(EMMessage message) {
                EMClient.getInstance().chatManager().sendMessage(message);
                messageList.refresh();
            }

            @Override
            public void onUrlClick(String url) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onUrlClick(url);
                }
            }
        });
        isMessageListInited = true;
        String toMsgId = fragmentArgs.getString(EaseConstant.EXTRA_TO_MSG_ID);
        if (toMsgId != null) {
            toMsg(toMsgId);
        } else {
            messageList.refreshSelectLast();
        }
    }

    /** Scrolls the list to a message of this conversation. */
    public void toMsg(String msgId) {
        messageList.refresh();
        int index = messageList.indexOf(msgId);
        if (index >= 0) {
            messageList.refreshSeekTo(index);
        }
    }

    /** Default bubble clicks: a location opens the map, a file opens (after its download). */
    private boolean openMessage(final EMMessage message) {
        if (message.getType() == EMMessage.Type.LOCATION) {
            EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
            MapActivity.start(getActivity(), MapActivity.actionType_show, body.getLatitude(), body.getLongitude(),
                    body.getAddress(), body.getBuildingName());
            return true;
        }
        if (message.getType() == EMMessage.Type.FILE) {
            final EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            if (new File(String.valueOf(body.getLocalUrl())).exists()) {
                openFile(body.getLocalUrl());
            } else {
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        typingHandler.post(() -> openFile(body.getLocalUrl()));
                    }

                    @Override
                    public void onError(int code, String error) {
                        typingHandler.post(() -> {
                            if (getActivity() != null) {
                                EaseCommonUtils.showToast(getActivity(), getString(R.string.ease_download_failed));
                            }
                        });
                    }
                });
                EMClient.getInstance().chatManager().downloadAttachment(message);
            }
            return true;
        }
        return false;
    }

    private void openFile(String path) {
        if (getActivity() == null) {
            return;
        }
        try {
            String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()));
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type));
        } catch (RuntimeException e) {
            EaseCommonUtils.showToast(getActivity(), getString(R.string.ease_file_open_failed));
        }
    }

    private void sendTypingCommand(String action) {
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setTo(toChatUsername);
        cmd.addBody(new EMCmdMessageBody(action));
        EMClient.getInstance().chatManager().sendMessage(cmd);
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress, String poiName) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, poiName, toChatUsername));
    }

    protected void sendFileByPath(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    /** Sends a picked picture: a file uri directly, a content uri through its MediaStore path. */
    protected void sendPicByUri(Uri selectedImage) {
        String path = null;
        if ("file".equals(selectedImage.getScheme())) {
            path = selectedImage.getPath();
        } else {
            try (Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        if (path != null && new File(path).exists()) {
            sendImageMessage(path);
        } else {
            EaseCommonUtils.showToast(getActivity(), getString(R.string.ease_file_open_failed));
        }
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    /** Clears the conversation's history (the caller has asked the user). */
    protected void emptyHistory() {
        conversation.clearAllMessages();
        messageList.refresh();
    }

    /** Closes the extend menu if open, else the screen. */
    public void onBackPressed() {
        if (inputMenu == null || inputMenu.onBackPressed()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
        if (isMessageListInited) {
            conversation.markAllMessagesAsRead();
            messageList.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typingHandler != null) {
            typingHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean isMine(EMMessage message) {
        return toChatUsername != null && toChatUsername.equals(message.conversationId());
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        boolean mine = false;
        for (EMMessage message : messages) {
            if (isMine(message)) {
                conversation.markMessageAsRead(message.getMsgId());
                mine = true;
            }
        }
        if (mine && isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    /** Typing states of the peer show in the title for TYPING_SHOW_TIME at most. */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (!isMine(message) || titleBar == null) {
                continue;
            }
            String action = ((EMCmdMessageBody) message.getBody()).action();
            typingHandler.removeCallbacks(typingTitleReset);
            if (ACTION_TYPING_BEGIN.equals(action)) {
                titleBar.setTitle(getString(R.string.ease_typing));
                typingHandler.postDelayed(typingTitleReset, TYPING_SHOW_TIME);
            } else if (ACTION_TYPING_END.equals(action)) {
                typingTitleReset.run();
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (isMessageListInited && isMine(message)) {
            messageList.refresh();
        }
    }
}

/*
 * Hosts a ChatFragment for one conversation, handing it the launch extras, plus an image viewer
 * helper fed by a MessageImageLoader. The start helpers put chatType, userId and optionally
 * toMsgId into the intent, and initUI reads userId back as the conversation id. A static
 * activityInstance points at the live chat page. On destroy the unsent input text is stored as a
 * draft, either in the local group record or as JSON in the conversation's ext field, and then a
 * message-update event is posted. onNewIntent either jumps to a message in the open conversation
 * or restarts the page for the new target.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.fragment.ChatFragment;
import com.talmelia.xinjiangzhaocai.utlis.MessageImageLoader;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;

import java.util.List;

public class ChatActivity extends MyBaseSwipeBackActivity implements ImageWatcherHelper.Provider  {

    /**
     * Supplies images to iwHelper; setMessageImageLoaderData fills it with the message URIs and
     * messages.
     */
    MessageImageLoader messageImageLoader;
    ImageWatcherHelper iwHelper;

    private EaseChatFragment chatFragment;

    String toChatUsername;

    /**
     * Static reference set in initUI; onDestroy clears it only while it still points at this
     * instance.
     */
    public static ChatActivity activityInstance;

    /**
     * msgId travels as toMsgId, which onNewIntent uses to scroll to that message.
     */
    public static void start(Context context, String toChatUsername, int chatType, String msgId) {
        Intent mainIntent = new Intent(context, ChatActivity.class);
        mainIntent.putExtra("chatType", chatType);
        mainIntent.putExtra("userId", toChatUsername);
        mainIntent.putExtra("toMsgId", msgId);
        context.startActivity(mainIntent);
    }


    public static void start(Context context, String toChatUsername, int chatType) {
        Intent mainIntent = new Intent(context, ChatActivity.class);
        mainIntent.putExtra("chatType", chatType);
        mainIntent.putExtra("userId", toChatUsername);
        context.startActivity(mainIntent);
    }

    @Override
    public void initUI() {
        // R.id.container, used by the fragment transaction below, lives in this layout, so the
        // layout is set first.
        setContentView(R.layout.activity_chat);
        super.initUI();
        messageImageLoader = new MessageImageLoader();
        iwHelper = ImageWatcherHelper.with(this, messageImageLoader);
        activityInstance = this;
        // getExtras() must be non-null; both start helpers put extras, but an intent without any
        // makes this line throw.
        toChatUsername = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
        // The fragment gets the same extras bundle, so chatType, userId and toMsgId all reach it.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    public void addListeners() {
        super.addListeners();
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onDestroy() {
        // Any exception while reading the input text or saving the draft is caught and printed, so
        // destroy still goes on.
        if (chatFragment != null && chatFragment.conversation != null) {
            try {
                String text = chatFragment.inputMenu.getPrimaryMenu().getEditText().getText().toString();
                // A chat with a local group record keeps its draft there. Otherwise the draft goes
                // into the conversation's ext field as JSON, keeping the other fields of that JSON
                // when it parses.
                GroupDao groupDao = DaoUtlis.getGroupByImId(this, DaoUtlis.getCurrentLoginUser(this).getDbUserId(), toChatUsername);
                if (groupDao != null) {
                    groupDao.setDraftText(text);
                    DaoUtlis.saveGroup(this, groupDao);
                } else {
                    String filed = chatFragment.conversation.getExtField();
                    GroupDao groupDao1 = MyUtlis.fromJson(filed, GroupDao.class);
                    // When fromJson gives null, a new record is created that holds only the draft.
                    if (groupDao1 == null) {
                        groupDao1 = new GroupDao();
                        groupDao1.setDraftText(text);
                    } else {
                        groupDao1.setDraftText(text);
                    }
                    chatFragment.conversation.setExtField(MyUtlis.toJson(groupDao1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        // A chat that replaces this one (onNewIntent) is created before this one is destroyed.
        if (activityInstance == this)
            activityInstance = null;
        chatFragment = null;
        // Posted after the draft is stored, so subscribers refreshing message lists see it.
        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_IM);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // enter the new chat page
        String userId = intent.getStringExtra("userId");
        String msgId = intent.getStringExtra("toMsgId");
        // super.onNewIntent is called only when the intent targets the conversation already open.
        if (toChatUsername.equals(userId))
            super.onNewIntent(intent);
        // With toMsgId of the open conversation the page stays and scrolls to that message.
        // Otherwise this page closes and the intent is relaunched as a fresh chat page.
        if (!TextUtils.isEmpty(msgId) && toChatUsername.equals(userId)) {
            chatFragment.onConversationInit();
            chatFragment.toMsg(msgId);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // An open image viewer consumes Back first; the chat handles Back only when the viewer
        // does not.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        if (iwHelper != null) {
            iwHelper = null;
        }
        // If no MainActivity is in the task stack, one is started so that leaving the chat still
        // lands on the main screen.
        chatFragment.onBackPressed();
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Intent backIntent = new Intent(this, MainActivity.class);
            startActivity(backIntent);
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public ImageWatcherHelper iwHelper() {
        return iwHelper;
    }

    /**
     * Lets other code replace the helper that iwHelper() returns.
     */
    public void setIWHelper(ImageWatcherHelper IWHelper) {
        iwHelper = IWHelper;
    }

    public void setMessageImageLoaderData(List<Uri> uriList, List<EMMessage> messagesList) {
        messageImageLoader.setMessageImageLoaderData(uriList, messagesList);
    }
}

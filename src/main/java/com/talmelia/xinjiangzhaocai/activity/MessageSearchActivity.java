/*
 * Searches stored chat messages for a typed phrase and lists the matches. The launch type picks
 * the scope: every conversation, or one contact's conversation. initUI reads the type and builds
 * the list, then initData reads the id and either searches at once or raises the keyboard. A
 * search starts from the keyboard's search action or the right-hand button. It runs on a
 * background thread, queries each conversation's local store, keeps messages whose text, address
 * or file name contains the phrase, and turns each into a MessageDao row. The sorted rows go back
 * to the adapter on the main thread.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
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

import com.baidu.mapapi.BMapManager;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.MessageSearchAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSearchActivity extends MyBaseSwipeBackActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * Conversations to scan, keyed by conversation id. The map is built on the first search and
     * reused by every later search on this screen instead of being fetched again.
     */
    Map<String, EMConversation> allConversations;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts with an empty list, and each finished search replaces its rows through setNewData;
     * the empty view set below stands in when there are no rows.
     */
    MessageSearchAdapter mAdapter;

    private int type;//0 全部搜索 1单聊单详情搜索
    private String imid;//单聊搜索需要传递


    @Override
    public void initUI() {
        setContentView(R.layout.activity_contact_search);
        super.initUI();
        // With no extra, the screen falls back to searching all conversations.
        type = getIntent().getIntExtra("messageSearchType", AppConstant.MESSAGE_SEARCH_TYPE_ALL);
        tv_back.setTypeface(MyUtlis.getTTF());
        edit_search.setHint("请输入聊天内容");
        tv_ttf_serach.setTypeface(MyUtlis.getTTF());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new MessageSearchAdapter(MessageSearchActivity.this, new ArrayList<MessageDao>(), type);
        mAdapter.setEmptyView(MyUtlis.getEmptyView(this, getString(R.string.text_no_search_data), R.string.ttf_icon_no_happy));
        mRecyclerView.setAdapter(mAdapter);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int _actionId, KeyEvent event) {
                // Pressing search with non-blank text consumes the event. With blank text the case
                // falls through to default and returns false, leaving the action unconsumed.
                switch (_actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The text is trimmed, so a query of only spaces never starts a search
                        // from the keyboard.
                        String query = v.getText().toString().trim();
                        if (!TextUtils.isEmpty(query)) {
                            search(query);
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the right-hand button follow the text: both are off while the
                // field is empty, so that button can't search an empty box.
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
                // Clearing the text fires onTextChanged, which hides this icon and disables the
                // right-hand button; the keyboard is then shown for a new query.
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);
            }
        });
    }

    /**
     * Reads imid, so it must run after initData has set it. The keyboard is hidden first, and an
     * empty query stops there.
     */
    private void search(final String query) {
        KeyboardUtils.hideSoftInput(edit_search);
        if (!TextUtils.isEmpty(query)) {
            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<MessageDao>>() {
                @Override
                public List<MessageDao> doInBackground() {
                    List<MessageDao> messageBeanList = new ArrayList<>();

                    List<EMMessage> eMMessageList = new ArrayList<>();
                    // Single-contact mode with an id builds a one-entry map from that contact's
                    // conversation. Any other case, including single-contact mode with no id,
                    // scans every conversation. The map is only built while null, so the first
                    // search fixes which conversations all later searches cover.
                    if (type == AppConstant.MESSAGE_SEARCH_TYPE_SPECIFIED && !TextUtils.isEmpty(imid)) {
                        if (allConversations == null) {
                            allConversations = new HashMap<>();
                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(imid);
                            // A contact with no stored conversation has nothing to search.
                            if (conversation != null)
                                allConversations.put(imid, conversation);
                        }
                    } else {
                        if (allConversations == null) {
                            allConversations = EMClient.getInstance().chatManager().getAllConversations();
                        }
                    }
                    for (String id : allConversations.keySet()) {
                        EMConversation emConversation = allConversations.get(id);
                        // Each conversation asks its local database for up to 100 messages
                        // matching the query, from any sender, going back from the current time.
                        // getValidMessage then narrows these to the ones whose content contains
                        // the query.
                        List<EMMessage> resultList = getValidMessage(query, emConversation.searchMsgFromDB(query, System.currentTimeMillis(), 100, null, EMConversation.EMSearchDirection.UP));
                        eMMessageList.addAll(resultList);
                    }

                    // Each match becomes one row: imId picks whose profile the row shows, and
                    // openImId picks the conversation the row opens.
                    for (int i = 0; i < eMMessageList.size(); i++) {
                        String imId, openImId;
                        EMMessage eMMessage = eMMessageList.get(i);
                        // In single-contact mode, a one-to-one or group message always shows its
                        // sender. Otherwise a group message shows the group id, and a one-to-one
                        // message shows the other party: the sender if received, the recipient if
                        // sent. Example: a message this user sent to B shows this user in
                        // single-contact mode but B in all-conversations mode.
                        if (type == AppConstant.MESSAGE_SEARCH_TYPE_SPECIFIED && eMMessage.getChatType() == EMMessage.ChatType.Chat) {
                            imId = eMMessage.getFrom();
                        } else if (type == AppConstant.MESSAGE_SEARCH_TYPE_SPECIFIED && eMMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                            imId = eMMessage.getFrom();
                        } else {
                            if (eMMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                                imId = eMMessage.getTo();
                            } else {
                                if (eMMessage.direct() == EMMessage.Direct.RECEIVE) {//接收
                                    imId = eMMessage.getFrom();
                                } else {//发送
                                    imId = eMMessage.getTo();
                                }
                            }
                        }

                        // The conversation to open doesn't depend on the mode. For one-to-one
                        // chats it is the other party; for anything else it is the message's To,
                        // which for a group is the group id.
                        if (eMMessage.getChatType() == EMMessage.ChatType.Chat) {
                            if (eMMessage.direct() == EMMessage.Direct.SEND) {//发送 openImId为接收方
                                openImId = eMMessage.getTo();
                            } else {//接收
                                openImId = eMMessage.getFrom();
                            }
                        } else {//群组消息取 To
                            openImId = eMMessage.getTo();
                        }

                        MessageDao messageBean = new MessageDao();
                        // The profile is looked up by imId, so in all-conversations mode a group
                        // message is looked up by its group id.
                        final EaseUser user = EaseUserUtils.getUserInfo(imId);

                        messageBean.setMessageId(eMMessage.getMsgId());
                        messageBean.setAvatarUrl(user.getAvatar());
                        messageBean.setTitle(user.getNickname());
                        // The preview is the library's digest of the message, not the field that
                        // matched.
                        messageBean.setContent(EaseCommonUtils.getMessageDigest(eMMessage, BMapManager.getContext()));
                        messageBean.setTime(eMMessage.getMsgTime());

                        messageBean.setType(AppConstant.MESSAGE_TYPE_IM);
                        messageBean.setImId(openImId);
                        // Any chat type other than one-to-one is stored as group.
                        messageBean.setChatType(eMMessage.getChatType() == EMMessage.ChatType.Chat ? EaseConstant.CHATTYPE_SINGLE : EaseConstant.CHATTYPE_GROUP);
                        messageBeanList.add(messageBean);

                    }
                    LogUtils.i("查询过滤结果=" + messageBeanList.size());
                    return MyUtlis.msgSort(messageBeanList);
                }

                @Override
                public void onSuccess(List<MessageDao> result) {
                    // Replaces the whole list, so rows from an earlier search are dropped.
                    mAdapter.setNewData(result);
                }
            });
        }
    }

    /**
     * Filters one conversation's database hits by content. Text messages use their message text,
     * location messages their address, and file messages their file name. Image, video and voice
     * messages, and any type not listed, keep an empty string and are always dropped. The match is
     * a plain case-sensitive contains: query "Plan" keeps file "Plan.pdf" but not "plan.pdf".
     */
    public List<EMMessage> getValidMessage(String query, List<EMMessage> messageList) {
        List<EMMessage> validMessage = new ArrayList<>();
        LogUtils.i("搜索结果总数=" + messageList.size());
        for (int i = 0; i < messageList.size(); i++) {
            EMMessage emMessage = messageList.get(i);
            String content = "";
            if (emMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody messageBody = (EMTextMessageBody) emMessage.getBody();
                String msg = messageBody.getMessage();
                Spannable smiledText = EaseSmileUtils.getSmiledText(MessageSearchActivity.this, msg);
                msg = smiledText.toString();
                content = msg;
            } else if (emMessage.getType() == EMMessage.Type.IMAGE || emMessage.getType() == EMMessage.Type.VIDEO || emMessage.getType() == EMMessage.Type.VOICE) {
                //不搜索
            } else if (emMessage.getType() == EMMessage.Type.LOCATION) {
                EMLocationMessageBody locationBody = (EMLocationMessageBody) emMessage.getBody();
                String text = locationBody.getAddress();
                content = text;
            } else if (emMessage.getType() == EMMessage.Type.FILE) {
                EMFileMessageBody emFileMessageBody = (EMFileMessageBody) emMessage.getBody();
                String name = emFileMessageBody.getFileName();
                content = name;
            }
            if (!TextUtils.isEmpty(content) && content.contains(query)) {
                validMessage.add(emMessage);
            }
        }
        return validMessage;
    }

    @Override
    public void initData() {
        // Read here, after initUI has already read the type; search depends on both.
        imid = getIntent().getStringExtra("imId");
        // In all-conversations mode a non-empty id extra is a search phrase. It is typed into the
        // box, firing the text watcher that enables the button, the cursor moves to its end, and
        // it is searched at once. In every other case, including single-contact mode where the id
        // names the contact, only the keyboard is raised 300 ms later and nothing is searched
        // until the user asks.
        if (type == AppConstant.MESSAGE_SEARCH_TYPE_ALL && !TextUtils.isEmpty(imid)) {
            edit_search.setText(imid);
            edit_search.setSelection(edit_search.getText().toString().length());
            search(imid);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(edit_search);
                }
            }, 300);
        }
    }

    /**
     * Opens the all-conversations search; a non-empty imId here is prefilled and searched at once.
     */
    public static void startAll(Context context, String imId) {
        start(context, AppConstant.MESSAGE_SEARCH_TYPE_ALL, imId);
    }

    /**
     * Opens a search limited to the conversation with imId.
     */
    public static void start(Context context, String imId) {
        start(context, AppConstant.MESSAGE_SEARCH_TYPE_SPECIFIED, imId);
    }

    //type 0 全部搜索（imId 为预填的搜索内容），1 单聊搜索
    public static void start(Context context, int type, String imId) {
        Intent intent = new Intent(context, MessageSearchActivity.class);
        intent.putExtra("messageSearchType", type);
        intent.putExtra("imId", imId);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }

    @OnClick(R.id.tv_right)
    public void tv_right() {
        // Ignores rapid repeat taps. The text is passed as typed, without the trimming the
        // keyboard path does.
        if (!MyUtlis.isFastDoubleClick()) {
            search(edit_search.getText().toString());
        }
    }
}

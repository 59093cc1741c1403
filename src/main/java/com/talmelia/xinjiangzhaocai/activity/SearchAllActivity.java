/*
 * Runs a combined search screen that shows a grid of menu entries before a search and, after one,
 * a single list that merges matching local chat messages with grouped results from the server.
 * initData fills the menu. search is reached from the keyboard's search action or the right-hand
 * button. It sends the network request, and in that request's success callback it scans every chat
 * conversation on a background thread, filters the hits through getValidMessage, and builds
 * header, item and more rows before handing them to the result adapter. The two RecyclerViews
 * share the screen, and each path that switches between them sets one visible and the other gone,
 * while the text watcher keeps both adapters' keyword in step with the input.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.SearchMenuAdapter;
import com.talmelia.xinjiangzhaocai.adapter.SearchResultAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchAllResultJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchMenuBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchMenuJsonBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchResultBean;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAllActivity extends MyBaseSwipeBackActivity {


    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.recyclerViewResult)
    RecyclerView mRecyclerViewResult;
    @BindView(R.id.recyclerViewMenu)
    RecyclerView mRecyclerViewMenu;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.tv_ttf_serach)
    TextView tv_ttf_serach;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * Menu entries from initData, refilled in place rather than replaced; whether it is empty
     * decides if clearing the input brings the menu grid back.
     */
    List<SearchMenuBean> listMenu = new ArrayList<>();

    SearchMenuAdapter mAdapterMenu;
    SearchResultAdapter mAdapterResult;
    /**
     * Created on the first search's onStart and reused by later searches; dismissed when the
     * background step succeeds or fails.
     */
    LoadingDialog mLoading;

    /**
     * Fetched on the first search's background run and kept for later searches instead of being
     * fetched again.
     */
    Map<String, EMConversation> allConversations;
    @Override
    public void initUI() {
        // The layout is installed before the base initUI, and the bound views are used right after
        // that call, so they must be in place by then.
        setContentView(R.layout.activity_search);
        super.initUI();

        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_serach.setTypeface(MyUtlis.getTTF());

        // Menu entries are laid out three per row, with the header from getMenuHeadView added to
        // the adapter above them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerViewMenu.setLayoutManager(gridLayoutManager);

        mAdapterMenu = new SearchMenuAdapter(this, listMenu);
        mAdapterMenu.openLoadAnimation(2);
        mAdapterMenu.addHeaderView(getMenuHeadView());
        mRecyclerViewMenu.setAdapter(mAdapterMenu);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewResult.setLayoutManager(linearLayoutManager);

        // The result adapter starts with an empty list, so the empty view set next is what shows
        // until a search fills it.
        mAdapterResult = new SearchResultAdapter(this, new ArrayList<>());
        mAdapterResult.setEmptyView(MyUtlis.getEmptyView(this, getString(R.string.text_no_search_data), R.string.ttf_icon_no_happy));
        mAdapterResult.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerViewResult.setAdapter(mAdapterResult);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Consumes the event only for the IME search action with non-blank text, and
                // otherwise returns false so the editor's default handling runs; for example, "  "
                // trims to "" and does not search.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = textView.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        search(keyword);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text switches back to the menu only when listMenu has entries, and
                // with an empty menu the result list stays shown; the delete icon becomes
                // INVISIBLE rather than GONE, so it keeps its layout space.
                if (TextUtils.isEmpty(s)) {
                    if (!listMenu.isEmpty()) {
                        mRecyclerViewMenu.setVisibility(View.VISIBLE);
                        mRecyclerViewResult.setVisibility(View.GONE);
                    }
                    iv_delete.setVisibility(View.INVISIBLE);
                    tv_right.setEnabled(false);
                }else {
                    iv_delete.setVisibility(View.VISIBLE);
                    tv_right.setEnabled(true);
                }

                // Both adapters receive the untrimmed text on every change, including the empty
                // string after a clear.
                if (s != null) {
                    mAdapterMenu.setKeyword(s.toString());
                    mAdapterResult.setKeyword(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting empty text fires onTextChanged, which hides this icon and disables the right
        // button.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除搜索框数据，弹出键盘
                edit_search.setText("");
                KeyboardUtils.showSoftInput(edit_search);
            }
        });


        // The keyboard request is posted 300 ms after initUI through a Handler on the current
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(edit_search);
            }
        }, 300);

    }

    /**
     * Builds a centered gray TextView with 10dp top and bottom padding that serves as the menu
     * grid's header.
     */
    private View getMenuHeadView() {
        TextView headView = new TextView(this);
        headView.setText("搜索指定内容");
        headView.setTextColor(ContextCompat.getColor(this, R.color.gray_8f));
        headView.setPadding(0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f));
        headView.setGravity(Gravity.CENTER);
        return headView;
    }

    /**
     * Hides the keyboard before the emptiness check, so it closes even when nothing is searched;
     * the right button passes untrimmed text, so a keyword made only of spaces gets past this
     * check, unlike the keyboard path, which trims first.
     */
    private void search(String keyword) {
        KeyboardUtils.hideSoftInput(this);
        if (TextUtils.isEmpty(keyword)) return;
        // The local chat search runs only inside this request's onSuccess, after the server data
        // has arrived, so both sources go into one list at the same time.
        ApiUtlis.getSearchAllResultData(this, keyword,
                new JsonCallBack<SearchAllResultJsonBean>(SearchAllResultJsonBean.class) {
                    @Override
                    public void onStart(Request<SearchAllResultJsonBean, ? extends Request> request) {
                        super.onStart(request);
                        if (mLoading == null) {
                            mLoading = new LoadingDialog(SearchAllActivity.this, false);
                        }
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(final Response<SearchAllResultJsonBean> response) {
                        // Conversation scanning and row building run on a cached pool thread;
                        // doInBackground returns the finished list, and onSuccess, which
                        // ThreadUtils delivers on the main thread, applies it to the views.
                        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<List<SearchResultBean>>() {
                            @Override
                            public List<SearchResultBean> doInBackground() {
                                List<SearchResultBean> resultBeanList = new ArrayList<>();

                                List<EMMessage> eMMessageList = new ArrayList<EMMessage>();

                                if (allConversations == null) {
                                    allConversations = EMClient.getInstance().chatManager().getAllConversations();
                                }

                                for (String key : allConversations.keySet()) {
                                    EMConversation conversation = allConversations.get(key);
                                    // Asks each conversation's stored messages for up to 100
                                    // matches of the keyword, searching back from the current
                                    // time.
                                    List<EMMessage> msgList = conversation.searchMsgFromDB(keyword, System.currentTimeMillis(), 100, null, EMConversation.EMSearchDirection.UP);
                                    // Database hits are filtered again so that only text, location
                                    // and file messages whose readable text contains the keyword
                                    // remain.
                                    msgList = getValidMessage(keyword, msgList);
                                    eMMessageList.addAll(msgList);
                                }

                                for (int i = 0; i < eMMessageList.size(); i++) {
                                    EMMessage emMessage = eMMessageList.get(i);

                                    // For Chat and GroupChat messages this block and the imid
                                    // block below give the same id: the group id from getTo for
                                    // groups, and the other party for one-to-one chats, which is
                                    // the sender of received messages and the recipient of sent
                                    // ones; for any other chat type, userName follows the
                                    // direction while imid is always getTo.
                                    String userName = "";
                                    if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                                        userName = emMessage.getTo();
                                    } else {
                                        if (emMessage.direct() == EMMessage.Direct.RECEIVE) {//接收到的消息
                                            userName = emMessage.getFrom();
                                        } else { //自己发送的消息
                                            userName = emMessage.getTo();
                                        }
                                    }

                                    String imid = "";
                                    if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
                                        if (emMessage.direct() == EMMessage.Direct.SEND) {
                                            imid = emMessage.getTo();
                                        } else {
                                            imid = emMessage.getFrom();
                                        }
                                    } else {
                                        imid = emMessage.getTo();
                                    }

                                    SearchResultBean itemBean = new SearchResultBean();

                                    // Title and avatar come from the profile looked up for
                                    // userName, so a group message shows the profile found for the
                                    // group id.
                                    EaseUser easeUser = EaseUserUtils.getUserInfo(userName);
                                    String nickName = easeUser.getNickname();
                                    String avaUrl = easeUser.getAvatar();

                                    itemBean.avatarUrl = avaUrl;
                                    itemBean.title = nickName;
                                    // The digest is built with the context returned by
                                    // BMapManager.getContext, not with this activity.
                                    itemBean.content = EaseCommonUtils.getMessageDigest(emMessage, BMapManager.getContext());
                                    itemBean.time = emMessage.getMsgTime();
                                    itemBean.type = "imMessage";
                                    itemBean.itemType = SearchResultBean.ITEM;
                                    itemBean.imid = imid;
                                    itemBean.messageId = emMessage.getMsgId();
                                    // Any type other than Chat, chat rooms included, is marked as
                                    // a group chat.
                                    itemBean.chatType = emMessage.getChatType() == EMMessage.ChatType.Chat ? EaseConstant.CHATTYPE_SINGLE : EaseConstant.CHATTYPE_GROUP;
                                    resultBeanList.add(itemBean);
                                }
                                LogUtils.i("IM消息查询过滤结果=" + resultBeanList.size());
                                // Rows are passed through MyUtlis.searchResulSort, and the first
                                // entries of its result are the ones shown below.
                                List<SearchResultBean> sortList = MyUtlis.searchResulSort(resultBeanList);
                                //最后再处理加入更多按钮
                                List<SearchResultBean> allSearchList = new ArrayList<>();
                                // The chat section is a header row, at most the first three sorted
                                // hits, and a more row. For example, five hits give a header,
                                // three items and a labelled more row, while two hits give a
                                // header, two items and a more row with an empty label. With no
                                // hits the whole section, header included, is left out.
                                if (!sortList.isEmpty()) {
                                    if (sortList.size() >= 3) {
                                        allSearchList.add(sortList.get(0));
                                        allSearchList.add(sortList.get(1));
                                        allSearchList.add(sortList.get(2));
                                    } else {
                                        allSearchList.addAll(sortList);
                                    }
                                    allSearchList.add(0, SearchResultBean.getHeadBean("聊天消息"));
                                    // "更多" appears only when more than three messages matched,
                                    // as for the server groups below.
                                    allSearchList.add(SearchResultBean.getMoreBean("imMessage", sortList.size() > 3 ? "更多" : "", ""));
                                }

                                //网络请求与历史消息整合
                                if (response != null && response.body().getData() != null) {
                                    // Server groups follow the chat section in the order received,
                                    // and each becomes a header with its title, all of its data
                                    // items, and a more row whose label depends on the group's
                                    // count rather than on how many items were sent.
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        SearchAllResultJsonBean.SearchResultGroupBean groupBeanTmp = response.body().getData().get(i);
                                        allSearchList.add(SearchResultBean.getHeadBean(groupBeanTmp.title));
                                        for (SearchResultBean tmpBean : groupBeanTmp.data) {
                                            // Each item's type is overwritten with the group's
                                            // type, matching the type given to that group's more
                                            // row.
                                            tmpBean.type = groupBeanTmp.type;
                                            allSearchList.add(tmpBean);
                                        }
                                        allSearchList.add(SearchResultBean.getMoreBean(groupBeanTmp.type, groupBeanTmp.count > 3 ? "更多" : "", groupBeanTmp.hintText));
                                    }
                                }


                                return allSearchList;
                            }

                            @Override
                            public void onFail(Throwable t) {
                                super.onFail(t);
                                // A failure in the background step only dismisses the dialog,
                                // leaving both lists and their visibility as they were.
                                if (mLoading != null) {
                                    mLoading.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(List<SearchResultBean> result) {
                                if (mLoading != null) {
                                    mLoading.dismiss();
                                }
                                // Results replace the menu, and the list returns to the top so a
                                // new search does not open at an old scroll position.
                                mRecyclerViewResult.setVisibility(View.VISIBLE);
                                mRecyclerViewMenu.setVisibility(View.GONE);
                                mAdapterResult.setNewData(result);
                                mRecyclerViewResult.scrollToPosition(0);
                            }
                        });
                    }
                });
    }

    /*
 * 获取有效的消息
 * */
    public List<EMMessage> getValidMessage(String keyword, List<EMMessage> list) {
        List<EMMessage> listResult = new ArrayList<>();
        LogUtils.i("搜索结果总数=" + list.size());
        // Picks the text to match per message type. Text messages go through
        // EaseSmileUtils.getSmiledText and back to a plain string, locations use their address,
        // and files use their file name. Image, video, voice and any other type keep an empty
        // source and are always dropped. Matching is a case-sensitive contains, so keyword "Ab"
        // matches "xAby" but not "xaby".
        for (int i = 0; i < list.size(); i++) {
            EMMessage emMessage = list.get(i);

            String searchSource = "";
            if (emMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) emMessage.getBody();
                searchSource = textMessageBody.getMessage();
                Spannable span = EaseSmileUtils.getSmiledText(this, searchSource);
                searchSource = span.toString();

            } else if (emMessage.getType() == EMMessage.Type.IMAGE || emMessage.getType() == EMMessage.Type.VIDEO || emMessage.getType() == EMMessage.Type.VOICE) {

            } else if (emMessage.getType() == EMMessage.Type.LOCATION) {
                EMLocationMessageBody emLocationMessageBody = (EMLocationMessageBody) emMessage.getBody();
                searchSource = emLocationMessageBody.getAddress();
            } else if (emMessage.getType() == EMMessage.Type.FILE) {
                EMFileMessageBody fileMessageBody = (EMFileMessageBody) emMessage.getBody();
                searchSource = fileMessageBody.getFileName();
            }

            if (!TextUtils.isEmpty(searchSource) && searchSource.contains(keyword)) {//本地参照关键词过滤
                listResult.add(emMessage);
            }
        }
        return listResult;
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }


    @Override
    public void initData() {
        // The menu is shown only when the server returns more than one entry; with zero or one
        // entry, or a null response, the result list is shown instead and listMenu keeps its
        // previous contents.
        ApiUtlis.getSearchMenuData(this,
                new JsonCallBack<SearchMenuJsonBean>(SearchMenuJsonBean.class) {
                    @Override
                    public void onSuccess(Response<SearchMenuJsonBean> response) {
                        if (response == null) {
                            mRecyclerViewMenu.setVisibility(View.GONE);
                            mRecyclerViewResult.setVisibility(View.VISIBLE);
                        } else {
                            if (response.body().getData() != null && response.body().getData().size() > 1) {
                                listMenu.clear();
                                listMenu.addAll(response.body().getData());
                                // Refilled in place so the field stays the list whose emptiness
                                // onTextChanged checks.
                                mAdapterMenu.setNewData(listMenu);

                                mRecyclerViewResult.setVisibility(View.GONE);
                                mRecyclerViewMenu.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerViewMenu.setVisibility(View.GONE);
                                mRecyclerViewResult.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Launches the screen from the given context with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_right)
    public void tv_right() {
        // The search runs only when MyUtlis.isFastDoubleClick returns false, and it gets the raw,
        // untrimmed input text.
        if (!MyUtlis.isFastDoubleClick()) {
            search(edit_search.getText().toString());
        }
    }
}

/*
 * Shows a chat message row whose text is rendered as HTML with clickable links. The row inflates a
 * notify layout and finds its single text view. On setup it takes the text from the message's
 * "content" string attribute, falls back to the text body, and renders the result through
 * HtmlText. Link taps go to the row's item click listener: "imid=" links become avatar clicks and
 * all other links become URL clicks.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.htmltext.HtmlText;
import com.hyphenate.easeui.widget.htmltext.OnTagClickListener;

import java.util.List;

public class EaseChatRowTextNotify extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowTextNotify(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() ==EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_notify : R.layout.ease_row_notify, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        // The "content" attribute takes precedence, and the body is read only when that attribute
        // is missing or empty. The cast assumes the body is a text body.
        String content = message.getStringAttribute("content","");
        if(TextUtils.isEmpty(content)){
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            content = txtBody.getMessage();
        }
        // LinkMovementMethod lets the TextView deliver taps on link spans; without it links are
        // drawn but do not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        HtmlText.from(content).setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onImageClick(Context context, List<String> imageList, int position) {
            }
            @Override
            public void onLinkClick(Context context, String url) {
                // "imid=<id>" links open the user's profile, anything else is treated as a URL
                if (!TextUtils.isEmpty(url) && url.startsWith("imid=")){
                   // Takes everything after the first "=", so "imid=abc" gives "abc". A bare
                   // "imid=" gives an empty id, which is ignored.
                   String imid =  url.substring(url.indexOf("=")+1,url.length());
                   if(!TextUtils.isEmpty(imid) && itemClickListener != null){
                       itemClickListener.onUserAvatarClick(imid);
                   }
                }else {
                    // Any url not starting with "imid=" is passed on unchanged, including an empty
                    // or null one.
                    if (itemClickListener != null) {
                        itemClickListener.onUrlClick(url);
                    }
                }
            }
        }).into(contentView);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        switch (msg.status()) {
            case CREATE:
                break;
            case SUCCESS:

                break;
            case FAIL:

                break;
            case INPROGRESS:

                break;
        }
    }
}

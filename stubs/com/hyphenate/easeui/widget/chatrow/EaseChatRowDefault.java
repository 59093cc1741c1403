/* Part of the EaseUI stand-in: the row of text, image, video, location, file and voice messages. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.io.File;

public class EaseChatRowDefault extends EaseChatRow {
    private ImageView imageView;
    private TextView contentView;

    public EaseChatRowDefault(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.SEND ? R.layout.ease_row_sent : R.layout.ease_row_received, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
        contentView = (TextView) findViewById(R.id.ease_tv_content);
    }

    @Override
    protected void onSetUpView() {
        imageView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        contentView.setMovementMethod(null);
        switch (message.getType()) {
            case TXT:
                showText(((EMTextMessageBody) message.getBody()).getMessage());
                break;
            case IMAGE:
                EMImageMessageBody image = (EMImageMessageBody) message.getBody();
                contentView.setVisibility(GONE);
                showImage(image.getLocalUrl());
                if (!new File(String.valueOf(image.getLocalUrl())).exists()
                        && image.downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                    EMClient.getInstance().chatManager().downloadAttachment(message);
                }
                break;
            case VIDEO:
                EMVideoMessageBody video = (EMVideoMessageBody) message.getBody();
                showImage(video.getLocalThumb());
                contentView.setText("▶ " + video.getDuration() + "\"");
                break;
            case LOCATION:
                EMLocationMessageBody location = (EMLocationMessageBody) message.getBody();
                contentView.setText(EaseCommonUtils.getMessageDigest(message, context) + "\n" + location.getAddress());
                break;
            // Voice and file messages show here only as a digest plus size, with no playback or
            // file opening as EaseUI's voice and file rows offer.
            default:
                String digest = EaseCommonUtils.getMessageDigest(message, context);
                if (message.getBody() instanceof EMFileMessageBody) {
                    digest += " (" + android.text.format.Formatter.formatFileSize(context, ((EMFileMessageBody) message.getBody()).getFileSize()) + ")";
                }
                contentView.setText(digest);
        }
    }

    private void showImage(String path) {
        imageView.setVisibility(VISIBLE);
        // Only an image already on the device is shown, else the avatar drawable, whereas EaseUI's
        // image row shows the message's thumbnail.
        if (path != null && new File(path).exists()) {
            Glide.with(context).load(new File(path)).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ease_im_avatar);
        }
    }

    /** Web links in a text open through the chat screen's onUrlClick. */
    private void showText(String text) {
        Spannable span = EaseSmileUtils.getSmiledText(context, text);
        if (Linkify.addLinks(span, Linkify.WEB_URLS)) {
            for (final URLSpan url : span.getSpans(0, span.length(), URLSpan.class)) {
                int start = span.getSpanStart(url);
                int end = span.getSpanEnd(url);
                span.removeSpan(url);
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (itemClickListener != null) {
                            itemClickListener.onUrlClick(url.getURL());
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        contentView.setText(span);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        if (progressBar != null) {
            progressBar.setVisibility(msg.status() == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }
    }
}

/*
 * Renders an HTML string into a TextView and routes clicks on its images and links to one
 * listener. Call from, then optionally setOnTagClickListener, then into; into parses the source,
 * lays a ClickableSpan over each image and replaces each URLSpan with a ClickableSpan. The
 * listener is read when a click happens, so with none set clicks do nothing.
 */
package com.hyphenate.easeui.widget.htmltext;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an html text in a TextView; link and image clicks go to the OnTagClickListener with the
 * raw href (e.g. "imid=XYZ") or the list of the text's images.
 */
public class HtmlText {
    private final String source;
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        // A null source becomes empty text instead of reaching Html.fromHtml as null.
        this.source = source == null ? "" : source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        // Legacy mode on API 24 and up matches the one-argument call used below that level.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        final List<String> images = new ArrayList<>();
        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span : imageSpans) {
            images.add(span.getSource());
        }
        // Index i here and in the images list come from the same span array, so position always
        // points at the clicked image's own source.
        for (int i = 0; i < imageSpans.length; i++) {
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onImageClick(widget.getContext(), images, position);
                    }
                }
            }, text.getSpanStart(imageSpans[i]), text.getSpanEnd(imageSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Dropping the URLSpan stops its default onClick from opening the URL alongside the
            // listener call.
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onLinkClick(widget.getContext(), span.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without a link movement method the TextView never dispatches touches to the
        // ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

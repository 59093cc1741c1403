/* Stand-in for EaseUI (com.hyphenate.easeui.utils): emoji text. The stand-in ships no emoji images,
 * so emoji codes such as "[微笑]" stay as text. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}

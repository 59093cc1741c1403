/*
 * Filters what the user types into a standard edit text: from each inserted piece it removes every
 * UTF-16 surrogate char (so emoji outside the basic plane), every OTHER_SYMBOL char and, while
 * Chinese input is switched off, every Han char.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that drops emoji input; with setIsInputChinese(false) it also drops Chinese characters.
 */
public class EditViewNoEmoji extends EditText {
    private boolean inputChinese = true;

    public EditViewNoEmoji(Context context) {
        this(context, null);
    }

    public EditViewNoEmoji(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Appends to the filters already set from the XML attributes, such as a length limit,
        // instead of replacing them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL
                        && (inputChinese || Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN)) {
                    kept.append(c);
                }
            }
            // Null keeps the source untouched; otherwise the trimmed text replaces it, e.g. a
            // letter plus a two-char surrogate pair gives end - start 3 but kept length 1, so only
            // the letter goes in.
            return kept.length() == end - start ? null : kept.toString();
        };
        setFilters(filters);
    }

    public void setIsInputChinese(boolean isInputChinese) {
        inputChinese = isInputChinese;
    }
}

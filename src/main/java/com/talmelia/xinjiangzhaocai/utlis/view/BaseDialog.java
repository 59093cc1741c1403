package com.talmelia.xinjiangzhaocai.utlis.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows the given layout in the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}

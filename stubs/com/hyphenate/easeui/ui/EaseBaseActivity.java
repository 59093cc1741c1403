/* Stand-in for EaseUI (com.hyphenate.easeui.ui): base activity; coming to the front clears the
 * new-message notification. */
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

import com.hyphenate.easeui.EaseUI;

public class EaseBaseActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
    }
}

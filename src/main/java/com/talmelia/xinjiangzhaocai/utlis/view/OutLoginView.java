/*
 * Blank activity that shows a logout notice. initData clears notifications and shows a
 * non-cancelable alert whose only button calls relogin. start opens it in a new task from any
 * Context, and the back key is ignored, so the alert's button is the only way forward.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;

public class OutLoginView extends MyBaseActivity {
    @Override
    public void initUI() {
        // An empty View serves as the content so only the alert is seen.
        setContentView(new View(this));
        super.initUI();
    }

    @Override
    public void initData() {
        MyUtlis.cleanNotify(this);
        String tipStr=getIntent().getStringExtra("tipContent");
        showOutLogin(tipStr);
    }

    /**
     * Left empty so the back key cannot close the activity and skip the relogin step.
     */
    @Override
    public void onBackPressed() {

    }

    private void showOutLogin(String tipStr){
        // A null or empty tipStr falls back to the default string resource; start(Context) passes
        // an empty string, so it always gets the default.
        new AlertView(getString(R.string.text_tip),
                TextUtils.isEmpty(tipStr)?getString(R.string.text_login_another_device):tipStr,
                null, new String[]{"我知道了"}, null, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                //重新登录
                MyUtlis.relogin(OutLoginView.this,false);
            }
        }).setCancelable(false).show();

    }
    public static void start(Context context){
        start(context,"");
    }
    public static void start(Context context,String tipContent){
        Intent intent = new Intent(context, OutLoginView.class);
        // Required because context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tipContent",tipContent);
        context.startActivity(intent);
    }
}

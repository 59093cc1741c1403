/*
 * Shows the text of a scanned QR code, passed in the "text" extra by start. If the text is null or
 * empty, a fixed no-result message is shown instead. The back view returns through the base
 * class's back().
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;

public class ScanQRCodeResultActivity extends MyBaseSwipeBackActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_scan_qrcode_result);
        super.initUI();

        tv_back.setTypeface(MyUtlis.getTTF());
        tv_title.setText(getString(R.string.title_scan_qrcode_result));
    }

    @Override
    public void initData() {
        String text = getIntent().getStringExtra("text");
        // Null and empty text both lead to the no-result string.
        if (!TextUtils.isEmpty(text)) {
            tv_text.setText(text);
        }
        else {
            tv_text.setText(getString(R.string.text_scan_qrcode_no_result));
        }
    }

    @OnClick({R.id.tv_back})
    public void tv_back() {
        super.back();
    }

    /**
     * Works from any Context, not only an Activity. The scanned text goes in the "text" extra that
     * initData reads.
     */
    public static void start(Context context, String text) {
        Intent intent = new Intent(context, ScanQRCodeResultActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }
}

package com.talmelia.xinjiangzhaocai.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.talmelia.xinjiangzhaocai.R;

/**
 * Base of the app's activities. onCreate runs initUI, initData and addListeners in that order.
 * Subclasses set their layout before calling super.initUI(), which binds the views and sets up
 * the status bar.
 */
public abstract class MyBaseActivity extends AppCompatActivity {

    protected Context context;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initUI();
        initData();
        addListeners();
    }

    public void initUI() {
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public abstract void initData();

    public void addListeners() {
    }

    public void back() {
        back(true);
    }

    /**
     * Closes the screen, sliding it out to the right, or at once when isAnim is false.
     */
    public void back(boolean isAnim) {
        finish();
        if (isAnim) {
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}

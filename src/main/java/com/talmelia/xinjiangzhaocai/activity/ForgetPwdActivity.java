/*
 * Runs a two-step password recovery in a ViewPager. Page 0 is an SMS verification fragment and
 * page 1 is a password-reset fragment. Each page change checks the matching radio button, switches
 * the title and turns swiping on only for page 1. Back, from the toolbar or the system button,
 * steps from page 1 to page 0 and clears the entered password, and otherwise leaves the screen.
 * The phone number and code are kept on the activity through `setPhoneAndCode` and read back with
 * the getters.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.ForgetPwdViewPagerAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.fragment.ForgetPwdFragment;
import com.talmelia.xinjiangzhaocai.fragment.SMSVerifyFragment;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.view.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ForgetPwdActivity extends MyBaseSwipeBackActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.viewPager)
    public CustomScrollViewPager viewPager;
    /**
     * Order matters: index 0 is the SMS step and index 1 is the reset step, and both
     * `onPageSelected` and `tv_back` rely on these positions.
     */
    List<Fragment> fragmentList;
    @BindView(R.id.radio_1)
    RadioButton radio1;
    @BindView(R.id.radio_2)
    RadioButton radio2;
    /**
     * Kept as a field so `tv_back` can clear its password when returning to the SMS step.
     */
    public ForgetPwdFragment forgetPwdFragment;
    /**
     * Both values stay null until `setPhoneAndCode` is called.
     */
    public String phoneNumber, code;


    @Override
    public void initUI() {
        // The layout is set before `tv_title` and `tv_back` are used just below, since those
        // fields refer to views in this layout.
        setContentView(R.layout.activity_forget_pwd);
        super.initUI();
        tv_title.setText(getString(R.string.text_forget_password));
        tv_back.setTypeface(MyUtlis.getTTF());

        fragmentList = new ArrayList<>();
        SMSVerifyFragment smsVerifyFragment = new SMSVerifyFragment();
        forgetPwdFragment = new ForgetPwdFragment();

        fragmentList.add(smsVerifyFragment);
        fragmentList.add(forgetPwdFragment);

        // The adapter receives the fragments in list order, which fixes the page positions.
        final ForgetPwdViewPagerAdapter viewPagerAdapter = new ForgetPwdViewPagerAdapter(this, getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);

    }


    @Override
    public void initData() {

    }

    @Override
    public void addListeners() {
        super.addListeners();
        // Registered here and removed in `onDestroy`.
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 checks only `radio1` and position 1 checks only `radio2`; any other
            // position would leave both unchecked.
            radio1.setChecked(position == 0);
            radio2.setChecked(position == 1);
            // `setScroll` receives true only on page 1, so the pager changes its scroll setting
            // each time a page is selected.
            viewPager.setScroll(position == 1);
            // For example, selecting page 1 shows the reset-password title, and returning to page
            // 0 restores the forget-password title.
            tv_title.setText(position == 0 ? getString(R.string.text_forget_password) : getString(R.string.text_reset_password));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        // From the reset step, back returns to the SMS step and clears the password. From the SMS
        // step, it leaves the screen through `back()`.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            if (null != forgetPwdFragment) {
                forgetPwdFragment.clearPWD();
            }
        } else {
            super.back();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same path, so on page 1 it goes back a step instead
        // of closing the activity.
        tv_back();
    }

    @Override
    protected void onDestroy() {
        // Guards against the pager or listener being null before the listener is removed.
        if (null != viewPager && null != onPageChangeListener) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        super.onDestroy();
    }

    /**
     * Overwrites any earlier pair; nothing here checks the values for null or empty.
     */
    public void setPhoneAndCode(String phone, String code) {
        this.phoneNumber = phone;
        this.code = code;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCode() {
        return code;
    }
}

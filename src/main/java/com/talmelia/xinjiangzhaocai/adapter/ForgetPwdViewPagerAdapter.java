/*
 * Supplies the pager with the fragments of a list, one page per element in list order, with no
 * page titles.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two steps of the password reset: code verification, then the new password.
 */
public class ForgetPwdViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * List order is page order; held by reference as passed in.
     */
    private final List<Fragment> fragmentList;

    public ForgetPwdViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}

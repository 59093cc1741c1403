/*
 * Supplies a ViewPager with the fragments of a list, one page per element in list order, plus
 * optional page titles taken by index from a parallel array.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with optional titles (titles[i] names page i).
 */
public class ContactViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference as passed in; getCount and getItem read it directly.
     */
    private final List<Fragment> fragmentList;
    /**
     * May be null or shorter than the fragment list; a page with no matching entry gets a null
     * title.
     */
    private final String[] titles;

    /**
     * Builds the adapter without titles, so every page title is null.
     */
    public ContactViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        this(context, fm, fragmentList, null);
    }

    public ContactViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with three fragments and titles {"A","B"}, page 2 is past the array's end and
        // gets null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}

/*
 * Hosts the contact screen: a ViewPager with three child fragments (department, group, phone)
 * under a MagicIndicator tab strip, plus a search button. initUI creates the children, the pager
 * adapter and the tab strip. initData reads the current login user and that user's institutions
 * from the local database. The search click opens ContactSearchActivity with a type chosen from
 * the current page. Selecting the phone page refreshes its fragment. The fragment registers with
 * EventBus in initUI and unregisters in onDestroy.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ContactSearchActivity;
import com.talmelia.xinjiangzhaocai.adapter.ContactViewPagerAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends MyBaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_contact_home_line)
    View view_contact_home_line;

    /**
     * Titles are read when the field is initialised. Their order must match fragmentList in
     * initUI, because getTitleView uses titles[index] for page index and getCount returns
     * titles.length.
     */
    String[] titles = {
            MyUtlis.getString(R.string.title_contact_department),
            MyUtlis.getString(R.string.title_contact_group),
            MyUtlis.getString(R.string.title_contact_phone)
    };
    UserInfoDao currentLoginUser;
    /**
     * Filled by initData for the user's database id and not read anywhere else in this class.
     */
    List<InstitutionsDao> companyList;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initUI() {
        super.initUI();
        MyUtlis.setStatusBar(getContext(), findView(R.id.statusBarView));
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        tv_search.setTypeface(MyUtlis.getTTF());

        // The order here fixes the page indexes used by tv_search and onPageSelected: 0
        // department, 1 group, 2 phone.
        List<Fragment> fragmentList = new ArrayList<>();
        contactDepartmentFragment = new ContactDepartmentFragment();
        contactGroupFragment = new ContactGroupFragment();
        contactPhoneFragment = new ContactPhoneFragment();
        fragmentList.add(contactDepartmentFragment);
        fragmentList.add(contactGroupFragment);
        fragmentList.add(contactPhoneFragment);
        ContactViewPagerAdapter viewPagerAdapter = new ContactViewPagerAdapter(getContext(),
                getChildFragmentManager(), fragmentList);
        // This makes this fragment's onPageSelected run on every page change, including taps on a
        // tab title.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count (3), so pages up to three away stay in memory. All
        // children therefore keep their views and loaded data when the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        //初始化 magicIndicator
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                // 未选中状态的颜色
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_text_unselect));
                // 选中状态的颜色
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击切换
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);

                // The radius and the line height are both 5dp converted to pixels for the screen
                // density. A radius of at least half the height fully rounds the line's ends.
                float roundRadius = UIUtil.dip2px(context, 5);

                linePagerIndicator.setRoundRadius(roundRadius);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 5));
                // 线条颜色
                linePagerIndicator.setColors(ContextCompat.getColor(getContext(), R.color.color_contact_home));
                return linePagerIndicator;
            }
        });
        // setNavigator must come before ViewPagerHelper.bind, as the comment below notes, so that
        // the bound navigator receives the pager's scroll callbacks.
        magicIndicator.setNavigator(commonNavigator);
        // must after setNavigator
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void initData() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(getContext());
        // Institutions are looked up by the login user's database id, so currentLoginUser must be
        // non-null here.
        companyList = DaoUtlis.getInstitutionsList(getContext(), currentLoginUser.getDbUserId());
    }

    @Override
    public void addListeners() {

    }


    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, so no event is delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }


    @OnClick(R.id.tv_search)
    public void tv_search() {
        // Phone is the fallback: page 0 selects DEPARTMENT, page 1 selects GROUP, and any other
        // page (index 2) keeps PHONE.
        int type = AppConstant.CONTACT_SEARCH_TYPE_PHONE;
        if(mViewPager.getCurrentItem() == 0){//部门联系人
            type = AppConstant.CONTACT_SEARCH_TYPE_DEPARTMENT;
        }else if(mViewPager.getCurrentItem() == 1){//群组
            type = AppConstant.CONTACT_SEARCH_TYPE_GROUP;
        }
        ContactSearchActivity.start(getContext(),type);
    }

    /**
     * Set once in initUI and then read by onPageSelected.
     */
    ContactDepartmentFragment contactDepartmentFragment;
    ContactGroupFragment contactGroupFragment;
    ContactPhoneFragment contactPhoneFragment;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The phone page (index 2) loads the device's contacts when it is first shown.
        if(position==2 && contactPhoneFragment!=null){
            // Runs on every selection of index 2, not only the first. The null check covers
            // selection before initUI has created the child.
            contactPhoneFragment.autoRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows or hides the divider line under the header. visibility is a View constant such as
     * View.VISIBLE or View.GONE.
     */
    public void setViewContactHomeLine(int visibility){
        view_contact_home_line.setVisibility(visibility);
    }
}

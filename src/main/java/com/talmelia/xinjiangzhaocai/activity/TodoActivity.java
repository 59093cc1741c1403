package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Px;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.adapter.ContactViewPagerAdapter;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.fragment.TodoFragment;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;

import java.util.ArrayList;
import java.util.List;

public class TodoActivity extends MyBaseSwipeBackActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.actionbar_line)
    View actionbar_line;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * False until the first onResume flips it, so the initial resume is skipped and only returns
     * to this screen refresh.
     */
    private boolean isReStart;
    List<Fragment> fragmentList;
    UserInfoDao currentLoginUser;
    /**
     * Last tab index reported by onTabSelect; starts at 0, the first tab.
     */
    private int position;

    @Override
    public void initUI() {
        // The layout is set before super.initUI(), and bound fields such as tv_back are only
        // touched after that call.
        setContentView(R.layout.activity_todo);
        super.initUI();
        tv_back.setTypeface(MyUtlis.getTTF());

        actionbar_line.setVisibility(View.INVISIBLE);
        tv_title.setText(getString(R.string.title_work_todo));
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        // Add order fixes the indexes: 0 is the pending list, 1 is the done list, matching mTitles
        // and the index-1 check in onPageSelected.
        fragmentList = new ArrayList<>();
        TodoFragment todoFragment = TodoFragment.newInstance(AppConstant.TODO_TYPE_TODO);
        todoDoneFragment = TodoFragment.newInstance(AppConstant.TODO_TYPE_TODO_DONE);
        fragmentList.add(todoFragment);
        fragmentList.add(todoDoneFragment);
        ContactViewPagerAdapter viewPagerAdapter = new ContactViewPagerAdapter(this, getSupportFragmentManager(), fragmentList, mTitles);
        viewPager.setAdapter(viewPagerAdapter);
        // The tab strip takes its tabs from the pager's adapter, so it must be linked after
        // setAdapter.
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void initData() {
    }

    /**
     * Kept as a field so onResume and onPageSelected can reach the done-list fragment later.
     */
    TodoFragment todoDoneFragment;


    @Override
    protected void onResume() {
        super.onResume();
        if (!isReStart) {
            isReStart = !isReStart;
        } else {
            // Example: the user leaves from tab 0 and comes back; the event is posted, mPage is
            // set to 1 and refreshData reloads the first page.
            if (position == 0) {
                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_TODO);
                if (todoDoneFragment != null) {
                    todoDoneFragment.mPage = 1;
                }
                todoDoneFragment.refreshData();
            }
        }
    }


    /**
     * Tab labels in the same order as fragmentList; the adapter receives both.
     */
    private final String[] mTitles = {
            "　待办　", "　已办　"
    };

    @OnClick(R.id.tv_back)
    public void tv_back() {
        super.back();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, TodoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onTabSelect(int position) {
        this.position = position;


    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Index 1 is the done list, so only moving to that page triggers autoRefresh.
        if (position == 1) {
            if (todoDoneFragment != null) {
                todoDoneFragment.autoRefresh();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

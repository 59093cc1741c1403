/*
 * Opens a file picker that holds a single page: both start methods put the count, isMultipe and
 * isShowPhoto extras on the intent and start this activity for a result. initViewAndEvent passes
 * those extras to one FileSelectFragment and shows it in a CustomViewPager through
 * FileSelectTabPagerAdapter. The back button and the system back key both go through tv_back(),
 * which finishes with an exit transition. FileDao.deleteAll1() runs in onDestroy.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.adapter.FileSelectTabPagerAdapter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.base.BaseFileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.EventCenter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileDao;
import com.talmelia.xinjiangzhaocai.utlis.file.select.fragment.FileSelectFragment;
import com.talmelia.xinjiangzhaocai.utlis.file.select.utils.FileSelectUtil;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends BaseFileSelectActivity {


    /**
     * This list is never filled here, so the pager adapter gets an empty title list next to its
     * one fragment.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Activity activity, int count, boolean isShowPhoto, int requestCode) {
        // isMultipe is derived from count: a count of 1 gives false and a count of 3 gives true.
        // The same three extras later reach the fragment.
        activity.startActivityForResult(new Intent(activity, FileSelectActivity.class).putExtra("count", count).putExtra("isMultipe", count > 1).putExtra("isShowPhoto", isShowPhoto), requestCode);
        activity.overridePendingTransition(R.anim.a5, 0);
    }

    public static void start(Fragment fragment, int count, boolean isShowPhoto, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FileSelectActivity.class).putExtra("count", count).putExtra("isMultipe", count > 1).putExtra("isShowPhoto", isShowPhoto), requestCode);
        // The transition is set on the fragment's host activity, so the fragment must be attached
        // when this is called.
        fragment.getActivity().overridePendingTransition(R.anim.a5, 0);

    }


    @BindView(R.id.main_viewpager)
    CustomViewPager main_viewpager;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void initViewAndEvent() {

        // These three paths are only logged, at error level; nothing else in this method uses
        // them.
        LogUtils.e("外置SD卡路径 = " + FileSelectUtil.getStoragePath(this));
        LogUtils.e("内置SD卡路径 = " + Environment.getExternalStorageDirectory().getAbsolutePath());
        LogUtils.e("手机内存根目录路径  = " + Environment.getDataDirectory().getParentFile().getAbsolutePath());

        FileSelectFragment allMainFragment=new FileSelectFragment();
        // The fragment gets every extra this activity was started with, including count, isMultipe
        // and isShowPhoto.
        allMainFragment.setArguments(getIntent().getExtras());
        fragments.add(allMainFragment);
        tv_title.setText("文件选择");
        tv_back.setTypeface(MyUtlis.getTTF());

        FileSelectTabPagerAdapter pagerAdapter = new FileSelectTabPagerAdapter(getSupportFragmentManager(), mTitleList, fragments);


        main_viewpager.setAdapter(pagerAdapter);
        // The adapter has exactly one fragment, so index 0 is the only page.
        main_viewpager.setCurrentItem(0);

    }

    @OnClick(R.id.tv_back)
    void tv_back() {
        finish();
        // The exit transition is set right after finish() so that it applies to this activity
        // closing.
        overridePendingTransition(0, R.anim.a3);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_select_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy(), however the activity is closed.
        FileDao.deleteAll1();
    }

    @Override
    public void onBackPressed() {
        // The system back key reuses the button handler, so both ways out finish with the same
        // transition.
        tv_back();
    }
}

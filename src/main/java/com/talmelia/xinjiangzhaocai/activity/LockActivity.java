/*
 * Shows a 3x3 gesture lock screen in one of two modes, chosen by an intent extra. In set mode the
 * user must draw the same pattern of at least four dots twice. In verify mode the drawing is
 * checked against the current user's stored pattern. initUI reads the mode and sets up the window
 * and the pattern view, initData loads the logged-in user and lays out the screen for the mode,
 * and the pattern listener handles each attempt. Both modes save to the same user record through
 * DaoUtlis.saveUserInfo, including a failed-attempt counter that turns off input after five wrong
 * patterns.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;

import java.util.List;

public class LockActivity extends MyBaseActivity {

    /**
     * Mode read from the lockActionType extra; a value other than the set or verify constant makes
     * initData show an error toast and close.
     */
    int mActionType;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_no_pwd)
    TextView tv_no_pwd;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_actionbar)
    RelativeLayout rl_actionbar;
    @BindView(R.id.actionbar_line)
    View actionbar_line;
    @BindView(R.id.patter_lock_view)
    PatternLockView mPatternLockView;

    /**
     * Step in set mode: 1 while waiting for the first drawing, 2 while waiting for the confirming
     * one; a mismatch puts it back to 1.
     */
    int setPassWordCount = 1;
    /**
     * Pattern string from the first drawing, kept so the second drawing can be compared with it.
     */
    String firstPassWord;
    UserInfoDao currentLoginUser;
    /**
     * Wrong verify attempts so far, loaded from the user record and saved back after each counted
     * miss; input is turned off once it reaches 5.
     */
    int lockMaxErrorCount;
    /**
     * When true, a successful unlock posts EVENT_TYPE_MAIN_CHECK_ACTION before the screen closes.
     */
    boolean isFistMain;

    /**
     * Starts the screen for a result under AppConstant.RequestCode.LOCK, so the caller learns when
     * close runs; this enter animation pairs with the exit animation in close.
     */
    public static void start(Activity context, int lockActionType, boolean isFistMain) {
        Intent startIntent = new Intent(context, LockActivity.class);
        startIntent.putExtra("lockActionType", lockActionType);
        startIntent.putExtra("isFistMain", isFistMain);
        context.startActivityForResult(startIntent, AppConstant.RequestCode.LOCK);
        context.overridePendingTransition(R.anim.cp_push_bottom_in, R.anim.anim_activity_silent);//不同效果的跳转动画
    }

    /**
     * Overload that passes false for isFistMain, so a successful unlock posts no main-screen
     * event.
     */
    public static void start(Activity context, int lockActionType) {
        start(context, lockActionType, false);
    }


    @Override
    public void initUI() {
        // A missing extra falls back to set mode.
        mActionType = getIntent().getIntExtra("lockActionType", AppConstant.LOCK_ACTION_TYPE_SET_PASSWORD);
        isFistMain = getIntent().getBooleanExtra("isFistMain", false);
        // requestWindowFeature only works before content is added, which is why the mode is read
        // and fullscreen is applied before setContentView.
        if (mActionType != AppConstant.LOCK_ACTION_TYPE_SET_PASSWORD) {//验证模式全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_lock);
        // mPatternLockView is used right below, so it must already be bound once this call
        // returns.
        super.initUI();


        // With three dots per side there are nine cells; patternToString gives one character per
        // dot, so the length checks against 4 count dots.
        mPatternLockView.setDotCount(3);//默认3X3区域
        mPatternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        mPatternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        mPatternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(this, R.color.color_logo));
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);//设置触觉反馈
        mPatternLockView.setInputEnabled(true);//默认可以输入

    }

    @Override
    public void initData() {
        // Assumes a user is logged in; the stored pattern, the lock state and the error count all
        // come from this record.
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        lockMaxErrorCount = currentLoginUser.getLockMaxErrorCount();

        tv_back.setTypeface(MyUtlis.getTTF());


        if (mActionType == AppConstant.LOCK_ACTION_TYPE_SET_PASSWORD) {
            LogUtils.e("设置手势锁");
            tv_name.setText(getString(R.string.text_lock_title_set));
            tv_title.setText(getString(R.string.text_lock));
            setHintText(getString(R.string.text_lock_tip_4_dot), false);
            tv_no_pwd.setVisibility(View.INVISIBLE);
            rl_actionbar.setVisibility(View.VISIBLE);
            actionbar_line.setVisibility(View.VISIBLE);
            // In set mode the avatar is hidden, but with a 30dp height, so INVISIBLE still keeps a
            // small gap in the layout.
            ViewGroup.LayoutParams layoutParams = iv_avatar.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(30);
            iv_avatar.setLayoutParams(layoutParams);
            iv_avatar.setVisibility(View.INVISIBLE);
        } else if (mActionType == AppConstant.LOCK_ACTION__TYPE_VERIFY_PASSWORD) {
            LogUtils.e("验证手势锁");
            tv_name.setText(currentLoginUser.getNickName());
            int lockMaxErrorCount = currentLoginUser.getLockMaxErrorCount();
            // On entry, input is disabled once the stored count has reached 5, as in onComplete.
            if (lockMaxErrorCount >= 5) {
                mPatternLockView.setInputEnabled(false);
                setHintText(getString(R.string.text_lock_tip_password_max_error), true);
            } else {
                setHintText(getString(R.string.text_lock_tip_please_unlock), false);
            }
            tv_no_pwd.setVisibility(View.VISIBLE);
            rl_actionbar.setVisibility(View.GONE);
            actionbar_line.setVisibility(View.GONE);
            iv_avatar.setVisibility(View.VISIBLE);
            // Crops the avatar to a circle, caches it on disk and shows the default avatar if
            // loading fails.
            Glide.with(this).load(currentLoginUser.getAvatar()).apply(new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ease_default_avatar)).into(iv_avatar);
        } else {
            MyUtlis.showToast(this, "异常：lock action type error");
            close();
        }

    }


    @Override
    public void addListeners() {
        super.addListeners();
        // Every finished drawing reaches onComplete through this listener.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
    }

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            LogUtils.d("lock 手势绘制开始");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            LogUtils.d("lock 手势绘制中= " + progressPattern.size());
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // The drawing as a string of dot ids; this string is what gets stored and compared.
            String lockPwdStr = PatternLockUtils.patternToString(mPatternLockView, pattern);
            LogUtils.d("lock 手势绘制完成= " + pattern.size());
            if (mActionType == AppConstant.LOCK_ACTION_TYPE_SET_PASSWORD) {
                // Example: a three-dot L gives a three-character string, so it shows the length
                // error, turns red, clears after 500 ms and leaves setPassWordCount unchanged.
                if (!TextUtils.isEmpty(lockPwdStr) && lockPwdStr.length() >= 4) {
                    if (setPassWordCount == 1) {
                        firstPassWord = lockPwdStr;
                        setPassWordCount++;
                        setHintText(getString(R.string.text_lock_tip_again_unlock), false);
                        // Cleared right away so the user can draw the confirming pattern.
                        mPatternLockView.clearPattern();
                    } else if (setPassWordCount == 2) {
                        if (firstPassWord.equals(lockPwdStr)) {
                            saveLockPassWord(lockPwdStr);
                        } else {
                            setHintText(getString(R.string.text_lock_tip_unlock_password_error), true);
                            // A mismatch starts over from the first drawing; the next drawing
                            // replaces firstPassWord.
                            setPassWordCount = 1;
                            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                            // The delay keeps the red wrong pattern visible for half a second
                            // before it is cleared.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPatternLockView.clearPattern();
                                }
                            }, 500);

                        }
                    }
                } else {
                    setHintText(getString(R.string.text_lock_tip_4_dot_error), true);
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPatternLockView.clearPattern();
                        }
                    }, 500);
                }
            } else if (mActionType == AppConstant.LOCK_ACTION__TYPE_VERIFY_PASSWORD) {
                if (!currentLoginUser.getLockPassWord().equals(lockPwdStr)) {
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPatternLockView.clearPattern();
                        }
                    }, 500);
                    // Drawings under four dots show the length hint but do not count toward the
                    // limit.
                    if (lockPwdStr.length() >= 4) {
                        // Example: stored count 2, this miss makes 3, and the hint shows 5 - 3 = 2
                        // tries left; the fifth miss turns off input, leaving the forgot-pattern
                        // relogin as the way out.
                        lockMaxErrorCount++;
                        if (lockMaxErrorCount >= 5) {
                            mPatternLockView.setInputEnabled(false);
                            setHintText(getString(R.string.text_lock_tip_password_max_error), true);
                        } else {
                            setHintText(getString(R.string.text_lock_tip_password_error_remaining_count, 5 - lockMaxErrorCount), true);
                        }
                        // Saved on each counted miss, so the count stays when the screen is left
                        // and opened again; initData reads it back and turns off input at 5.
                        currentLoginUser.setLockMaxErrorCount(lockMaxErrorCount);
                        DaoUtlis.saveUserInfo(LockActivity.this, currentLoginUser);
                    } else {
                        setHintText(getString(R.string.text_lock_tip_4_dot_error), true);
                    }
                } else {
                    unlockSuccess();
                }
            }
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };

    /**
     * Posts the main-screen event first, then resets the error count; the screen closes only if
     * saving the reset works, otherwise it stays open with a toast.
     */
    private void unlockSuccess() {
        if (isFistMain) {
            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_MAIN_CHECK_ACTION);
        }
        currentLoginUser.setLockMaxErrorCount(0);
        boolean saveInfo = DaoUtlis.saveUserInfo(LockActivity.this, currentLoginUser);
        if (saveInfo) {
            close();
        } else {
            MyUtlis.showToast(LockActivity.this, getString(R.string.text_lock_tip_exception));
        }
    }

    /**
     * Turns on the lock, stores the pattern and clears the error count in one save; the screen
     * closes either way, and the toast says whether the save worked.
     */
    private void saveLockPassWord(String lockPwdStr) {
        currentLoginUser.setLockMaxErrorCount(0);
        currentLoginUser.setLockEnable(true);
        currentLoginUser.setLockPassWord(lockPwdStr);
        boolean saveResult = DaoUtlis.saveUserInfo(LockActivity.this, currentLoginUser);
        if (saveResult) {
            MyUtlis.showToast(LockActivity.this, getString(R.string.text_lock_tip_lock_enable));
        } else {
            MyUtlis.showToast(LockActivity.this, getString(R.string.text_lock_tip_lock_enable_error));
        }
        close();
    }

    @OnClick(R.id.tv_no_pwd)
    public void tv_no_pwd() {
        // Confirm is the only entry in the first button array, and position 0 alone triggers
        // relogin.
        AlertView alertView = new AlertView(getString(R.string.text_tip),
                getString(R.string.text_lock_tip_forget_password_relogin), null,
                new String[]{getString(R.string.text_confirm)}, new String[]{getString(R.string.text_cancel)}, this, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            MyUtlis.relogin(LockActivity.this, true);
                        }
                    }
                });
        alertView.show();
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        onBackPressed();
    }

    /**
     * In set mode, leaving early still returns RESULT_OK because close always does, whether or not
     * a pattern was saved.
     */
    @Override
    public void onBackPressed() {
        if (mActionType == AppConstant.LOCK_ACTION_TYPE_SET_PASSWORD) {
            close();
        } else if (mActionType == AppConstant.LOCK_ACTION__TYPE_VERIFY_PASSWORD) {
            // back is ignored while verifying
        }
    }

    /**
     * Always returns RESULT_OK with the original intent, so the result code alone does not show
     * whether a pattern was saved or accepted; the exit animation mirrors the one from start.
     */
    public void close() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
        overridePendingTransition(R.anim.anim_activity_silent, R.anim.cp_push_bottom_out);//不同效果的跳转动画
    }

    /**
     * Red marks errors; gray is normal guidance.
     */
    public void setHintText(String hintText, boolean isError) {
        tv_hint.setText(hintText);
        tv_hint.setTextColor(isError ? Color.RED : Color.GRAY);
    }
}

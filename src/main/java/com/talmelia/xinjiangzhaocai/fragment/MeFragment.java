/*
 * Profile tab showing the logged-in user's name, department, position and avatar, with rows that
 * open the setting, sign and coin screens. The text comes once, in initData, from the host
 * MainActivity's currentLoginUser. The avatar is reloaded from DaoUtlis whenever an avatar-update
 * event arrives on EventBus. Tapping the avatar opens a photo picker; the picked image returns
 * through onActivityResult and is uploaded with progress shown in a loading dialog. On success the
 * upload posts that same update event, which redraws the avatar. The fragment registers with
 * EventBus in initUI and unregisters in onDestroy.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.CoinActivity;
import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.activity.SettingActivity;
import com.talmelia.xinjiangzhaocai.activity.SignInActivity;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UpdateAvatarBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends MyBaseFragment {

    /**
     * Set in initData by casting getActivity(), so the host must be a MainActivity.
     */
    MainActivity mainActivity;

    /**
     * The six tv_ttf views below all get the font from MyUtlis.getTTF() in initUI.
     */
    @BindView(R.id.tv_ttf_setting)
    TextView tv_ttf_setting;
    @BindView(R.id.tv_ttf_setting_r)
    TextView tv_ttf_setting_r;
    @BindView(R.id.tv_ttf_sign)
    TextView tv_ttf_sign;
    @BindView(R.id.tv_ttf_sign_r)
    TextView tv_ttf_sign_r;
    @BindView(R.id.tv_ttf_fzb)
    TextView tv_ttf_fzb;
    @BindView(R.id.tv_ttf_fzb_r)
    TextView tv_ttf_fzb_r;

    @BindView(R.id.tv_dept_name)
    TextView tv_dept_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    /**
     * Built in the first upload's onStart and reused; onFinish dismisses it.
     */
    private LoadingDialog mLoading;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_me;
    }

    @Override
    public void initUI() {
        super.initUI();
        MyUtlis.setStatusBar(getContext(), findView(R.id.statusBarView), R.color.color_me_bg);
        // Paired with the unregister in onDestroy, so events reach this fragment only between
        // those two calls.
        EventBus.getDefault().register(this);
        tv_ttf_setting.setTypeface(MyUtlis.getTTF());
        tv_ttf_setting_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_sign.setTypeface(MyUtlis.getTTF());
        tv_ttf_sign_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_fzb.setTypeface(MyUtlis.getTTF());
        tv_ttf_fzb_r.setTypeface(MyUtlis.getTTF());
        // The touch listener runs alongside the avatar's click binding; it only handles the
        // pressed tint.
        iv_avatar.setOnTouchListener(ivAvatarTouchListener);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the avatar view can be changed here directly. Event types
     * other than the avatar update fall through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (null != event) {
            switch (event.eventType) {
                // avatar updated
                case EventUtlis.EVENT_TYPE_UPDATE_ME_PORTRAIT:
                    setPortrait();
                    break;
            }
        }
    }

    private void setPortrait() {
        // Reads the avatar from DaoUtlis's current user each time rather than from the copy cached
        // on MainActivity.
        MyUtlis.loadAvatar(getContext(), DaoUtlis.getCurrentLoginUser(getContext()).getAvatar(), iv_avatar);
    }

    @Override
    public void initData() {
        mainActivity = (MainActivity) getActivity();
        // With no current user, every profile view keeps its layout content and no avatar is
        // loaded.
        if (mainActivity.currentLoginUser != null) {
            // An empty position hides the view entirely instead of leaving a blank line.
            if (!TextUtils.isEmpty(mainActivity.currentLoginUser.getPosition()))
                tv_position.setText(mainActivity.currentLoginUser.getPosition());
            else{
                tv_position.setVisibility(View.GONE);
            }
            tv_name.setText(mainActivity.currentLoginUser.getNickName());
            tv_dept_name.setText(mainActivity.currentLoginUser.getDepartmentName());
            //显示头像
            setPortrait();
        }
    }

    @Override
    public void addListeners() {

    }

    @OnClick(R.id.rl_setting)
    public void rl_setting() {
        SettingActivity.start(getContext());
    }

    @OnClick(R.id.rl_sign)
    public void rl_sing() {
        SignInActivity.start(getContext());
    }

    @OnClick(R.id.rl_fzb)
    public void rl_fzb() {
        CoinActivity.start(getContext());
    }

    @OnClick(R.id.iv_avatar)
    public void iv_avatar() {
        // The result comes back in onActivityResult under the photo-select request code handled
        // there.
        MyUtlis.openPhotoSelectUpdateAvatar(this);
    }

    /**
     * Gives press feedback on the avatar. DOWN multiplies it with gray, MOVE keeps the tint, and
     * UP, CANCEL and every other action clear it.
     */
    private View.OnTouchListener ivAvatarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv_avatar.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);//设置按钮的颜色
                    break;
                case MotionEvent.ACTION_MOVE:
                    //do nothing
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    iv_avatar.clearColorFilter();
                    break;
                default:
                    iv_avatar.clearColorFilter();
            }
            // Returns the view's own onTouchEvent, so normal click handling still runs and the
            // bound click on iv_avatar fires.
            return v.onTouchEvent(event);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo picked for the avatar
                case AppConstant.RequestCode.UPDATE_AVATAR_PHOTO_SELECT:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    MyUtlis.updateAvatar(getContext(), selectList, new JsonCallBack<UpdateAvatarBean>(UpdateAvatarBean.class) {
                        @Override
                        public void onSuccess(Response<UpdateAvatarBean> response) {
                            // A null response shows the failure toast. Otherwise the posted event
                            // makes onMessageEvent reload the avatar.
                            if (response != null) {
                                MyUtlis.showToast(getContext(), getString(R.string.text_portrait_upload_success));
                                EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_ME_PORTRAIT);
                            } else {
                                MyUtlis.showToast(getContext(), getString(R.string.text_portrait_upload_error));
                            }
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                            // The fraction is scaled and truncated: 0.437 gives 43.7, and the cast
                            // makes it 43.
                            int percent = (int) (progress.fraction * 100);
                            mLoading.setText(getString(R.string.text_upload_ing_progress, percent));
                        }

                        @Override
                        public void onStart(Request<UpdateAvatarBean, ? extends Request> request) {
                            super.onStart(request);
                            if (mLoading == null) {
                                mLoading = new LoadingDialog(getContext(), false);
                            }
                            mLoading.setText(getString(R.string.text_upload_ing));
                            mLoading.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Guarded, so an upload that ends before onStart built the dialog does
                            // not throw here.
                            if (mLoading != null) mLoading.dismiss();
                        }
                    });
                    break;
            }
        }
    }

}

/*
 * Plays one video file passed in the intent with the native player and a VideoController, and
 * manages playback across lifecycle changes. A HomeKeyWatcher sets pressedHome when home is
 * pressed; onStop then suspends playback on home and releases it otherwise, and onRestart resumes
 * it. The back key and tv_back share one path: the player manager handles back first and the
 * activity finishes only when it did not.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.video.HomeKeyWatcher;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class VideoActivity extends MyBaseActivity {
    @BindView(R.id.viedeoView) NiceVideoPlayer mNiceVideoPlayer;
    @BindView(R.id.tv_back)TextView tv_back;

    private HomeKeyWatcher mHomeKeyWatcher;
    /**
     * True from a home press until the next onRestart; decides between suspend and release in
     * onStop.
     */
    private boolean pressedHome;
    @Override
    public void initUI() {
        setContentView(R.layout.activity_video);
        super.initUI();
        tv_back.setTypeface(MyUtlis.getTTF());

        // 监听Home键点击
        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;
            }
        });
        // Reset before watching starts so each visible period begins from false.
        pressedHome = false;
        mHomeKeyWatcher.startWatch();


    }

    @Override
    public void initData() {
        String viePath=getIntent().getStringExtra("path");
        // The saved position for this path is set to 0 so playback starts from the beginning
        // instead of a remembered point.
        NiceUtil.savePlayPosition(context, viePath,0);
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        mNiceVideoPlayer.setUp(viePath, null);
        VideoController controller = new VideoController(this);
        controller.setImage(R.drawable.ease_default_image);
        controller.setImagePath(viePath);
        mNiceVideoPlayer.setController(controller);
        mNiceVideoPlayer.start();
    }

    public static void start(Activity activity, String videoPath, String thumbPath){
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("path",videoPath);
        intent.putExtra("thumbPath",thumbPath);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.cp_push_bottom_in,  R.anim.anim_activity_silent);
    }

    @Override
    public void addListeners() {
        super.addListeners();
    }

    @OnClick(R.id.tv_back)
    public void tv_back(){
        // onBackPressd returns true when the player handled the back action; only otherwise does
        // the activity close, with no exit animation.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            finish();
            overridePendingTransition(0,0);
        }
    }
    @Override
    public void onBackPressed() {
        tv_back();
    }
    @Override
    protected void onStop() {
        if (pressedHome) {
            // 跳到HOME时暂停视频
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            // 跳到其他页面时释放视频
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
        super.onStop();
        // Watching stops after super.onStop and restarts in onRestart, so home presses are tracked
        // only while the activity is in the foreground.
        mHomeKeyWatcher.stopWatch();
    }

    @Override
    protected void onRestart() {
        mHomeKeyWatcher.startWatch();
        pressedHome = false;
        super.onRestart();
        // HOME回到页面时恢复视频
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

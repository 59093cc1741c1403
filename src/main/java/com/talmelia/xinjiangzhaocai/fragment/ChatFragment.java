/*
 * Runs one chat screen on top of the EaseUI chat fragment, acting as its own helper so the base
 * class calls back here for menu clicks, bubble clicks, avatar clicks and custom row types. Taps
 * on extend-menu items start camera, picker, map or file-selection activities. onActivityResult
 * turns their results into image, video, location or file messages. Image bubbles open a gallery
 * built from stored image messages, and video bubbles play the local file or download it first.
 * EventBus events from other screens can clear the history, retitle the group or close the chat.
 * Events reach this fragment only between the register call in onCreateView and the unregister
 * call in onDestroy.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.cjt2325.cameralibrary.JCameraView;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.MapActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatTextNotifyPresenter;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.CameraActivity;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.ChatDetailsActivity;
import com.talmelia.xinjiangzhaocai.activity.GroupDetailsActivity;
import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.activity.UserDetailsActivity;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;
import com.talmelia.xinjiangzhaocai.utlis.view.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to setChatFragmentHelper before super.setUpView, so the callbacks below are in
 * place by the time the base view is set up.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Request codes for activities started from here; onActivityResult tells results apart by
     * these numbers, plus AppConstant.RequestCode.OPEN_CAMERA, PictureConfig.CHOOSE_REQUEST and
     * the literal 1 for the map result.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;

    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;


    /**
     * Custom chat row type ids; only the two notify ids, 11 and 12, are returned by
     * CustomChatRowProvider.
     */
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_LIVE_INVITE = 6;
    private static final int MESSAGE_TYPE_RECALL = 9;
    private static final int MESSAGE_TYPE_RECV_NOTIFY_CALL = 11;
    private static final int MESSAGE_TYPE_SENT_NOTIFY_CALL = 12;
    /**
     * Filled in lazily on the first image-bubble click, from the host activity, and reused on
     * later clicks.
     */
    private ImageWatcherHelper iwHelper;



    /**
     * Extend-menu item ids, which share one number space with the literal ids 1, 2 and 3 in
     * onExtendMenuItemClick; ITEM_FILE and REQUEST_CODE_SELECT_FILE are both 12 but are compared
     * in different switches.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_LIVE = 16;

    private boolean isRobot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent can fire while the
        // fragment exists, even when its view is not on screen.
        EventBus.getDefault().register(this);
        // The extra flag is true only when the msgRoaming setting is on and the chat is not a chat
        // room; for example, a group chat with roaming on passes true.
        return super.onCreateView(inflater, container, savedInstanceState,
                DemoHelper.getInstance().getImSettingDao().msgRoaming && chatType != EaseConstant.CHATTYPE_CHATROOM);
    }

    @Override
    protected boolean turnOnTyping() {
        // Whether typing status is on depends on the msgTyping IM setting, not on the chat type.
        return DemoHelper.getInstance().getImSettingDao().msgTyping;
    }

    @Override
    protected void setUpView() {
        setChatFragmentHelper(this);
        super.setUpView();


        // When this is the only activity in the task, MainActivity is started first, so leaving
        // the chat does not leave the app with no screen.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });

        // The conversation's ext field holds JSON for a GroupDao; its draftText is put back into
        // the input box, and its name and member list serve as a title fallback.
        String extField = conversation.getExtField();

        GroupDao draftGroup=MyUtlis.fromJson(extField, GroupDao.class);

        if(draftGroup !=null&&draftGroup.getDraftText()!=null){//恢复草稿
            inputMenu.getPrimaryMenu().getEditText().setText(EaseSmileUtils.getSmiledText(getActivity(), draftGroup.getDraftText()));
            // After the draft is filled in, the base typing handler is sent MSG_TYPING_END.
            typingHandler.sendEmptyMessage(MSG_TYPING_END);
        }
        if(chatType==EaseConstant.CHATTYPE_GROUP){//如果是群聊，获取群信息，设置头部标题
            // Groups are looked up in the local store by the logged-in user's db id plus the group
            // IM id, so another account's groups are never matched.
            String commUserId= DaoUtlis.getCurrentLoginUser(getContext()).getDbUserId();
            GroupDao groupDao=DaoUtlis.getGroupByImId(getContext(),commUserId,toChatUsername);
            if(groupDao!=null){

                // The local group record wins. The draft copy is used only when it has a member
                // list and a non-empty name.
                setTitleText(groupDao.getMembers().size(),groupDao.getGroupName());

            }else if(draftGroup!=null&&draftGroup.getMembers()!=null&&!TextUtils.isEmpty(draftGroup.getGroupName())){
                setTitleText(draftGroup.getMembers().size(),draftGroup.getGroupName());
            }

            if(groupDao==null){//无本地群信息，隐藏右侧群详情入口
                // Set to INVISIBLE rather than GONE, so the title bar keeps its layout.
                titleBar.setRightLayoutVisibility(View.INVISIBLE);
            }



            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reacts only when exactly one character was inserted and it is '@'.
                    if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }


    /**
     * For a single chat the plain title is shown. Any other type gets the count appended as
     * memSize + 1; for example, a group with 4 members named "Team" shows "Team(5)".
     */
    private void setTitleText(int memSize,String setTitle){
        if(chatType==EaseConstant.CHATTYPE_SINGLE){//如果是私聊，显示设置标题
            titleBar.setTitle(setTitle);
        }else{
            titleBar.setTitle(setTitle+"("+(memSize+1)+")");
        }
    }

    private void refreshGroupTitle(String groupImId, int memberSize,String setTitle) {
        // Events can come from any group, so the title changes only when the group IM id is the
        // one this chat is with.
        if (toChatUsername.equals(groupImId)) {
            setTitleText(memberSize,setTitle);
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        // Super registers its own items first, then the file item (id ITEM_FILE) and the location
        // item (id 3) are added. Each id comes back as itemId in onExtendMenuItemClick.
        super.registerExtendMenuItem();
        inputMenu.registerExtendMenuItem(R.string.attach_file, R.drawable.em_chat_file_selector, ITEM_FILE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.attach_location, R.drawable.ease_chat_location_selector, 3, extendMenuItemClickListener);
    }

    private void openPhotosSelect(){
        // Asks for both permission groups at once. A rationale dialog appears when the library
        // calls for one. On denial, the app-settings dialog is shown only if something was denied
        // forever; a plain denial does nothing.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        MyUtlis.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Images and videos can be picked together, up to 9 per selection. The
                        // picker's results are handled in the PictureConfig.CHOOSE_REQUEST branch of onActivityResult.
                        MyUtlis.openPhotosSelect(ChatFragment.this, PictureMimeType.ofAll(),9);//图片，视频文件一次选择最大9张
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            MyUtlis.showOpenAppSettingDialog();
                        }
                    }
                })
                .request();
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returns true for the ids handled here (1 camera, 2 gallery, 3 location, ITEM_FILE). For
        // any other id it returns false.
        switch (itemId) {
            case 1://拍照
                // BUTTON_STATE_BOTH is passed so the camera screen can take either a photo or a
                // video.
                CameraActivity.start(this,JCameraView.BUTTON_STATE_BOTH);
                break;
            case 2://图片

                openPhotosSelect();

                break;

            case 3://位置
                // Opened in actionType_get mode with 0.0, 0.0 and an empty string as the starting
                // values; the chosen place comes back as latitude, longitude, address and poiName
                // extras.
                MapActivity.start(this,MapActivity.actionType_get,0.0,0.0,"");
                break;
            case ITEM_FILE: //文件
                selectFileFromLocal();
                break;
            default:
                return  false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first for every result, then only RESULT_OK results are handled here;
        // cancelled pickers send nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_SELECT_FILE://自定义文件选择，返回为文件的地址
                    if (data != null) {
                        // The selector returns a list of absolute paths under the "data" extra.
                        // Each path gets its own try/catch, so one failing file does not stop the
                        // rest from being sent.
                        ArrayList<String> paths = data.getStringArrayListExtra("data");
                        LogUtils.e("文件选择返回="+paths.size());
                        for (int i = 0; i < paths.size(); i++) {
                            try {
                                String path =paths.get(i);
                                sendFileTypeMessage(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;

                case AppConstant.RequestCode.OPEN_CAMERA://拍摄返回
                    // type 1 sends the image path. type 2 sends a video and needs both the video
                    // path and its image path as the thumbnail. Any other value, including the
                    // default 4 when the extra is absent, sends nothing.
                    int type=data.getIntExtra("type",4);
                    String imageLocPath= data.getStringExtra("path_image");
                    String videoLocPath= data.getStringExtra("path_video");

                    if(type==1&&!TextUtils.isEmpty(imageLocPath)){
                        //img
                        sendImageMessage(imageLocPath);
                    }else if(type==2&&!TextUtils.isEmpty(videoLocPath)&&!TextUtils.isEmpty(imageLocPath)) {
                        //video
                        try {
                            // The length from getVideoTimeLength is divided by 1000 with integer
                            // division, so 15320 becomes 15.
                            sendVideoMessage(videoLocPath,imageLocPath, MyUtlis.getVideoTimeLength(videoLocPath)/1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("发送视频获取缩略图失败");
                        }

                    }
                    break;
                case 1://地址选择的返回

                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    String poiName = data.getStringExtra("poiName");
                    // A location is sent only when poiName is non-empty; otherwise a toast shows,
                    // even if coordinates came back.
                    if (!TextUtils.isEmpty(poiName)) {
                        sendLocationMessage(latitude, longitude, locationAddress,poiName);
                    } else {
                        MyUtlis.showToast(getActivity(), getString(R.string.unable_to_get_loaction));
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST://图片选择返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList != null) {
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            String path = null;
                            // The compressed path is used only if the media says it was compressed
                            // and that path is non-empty. In every other case, including a
                            // cropped-only item, the original getPath is sent.
                            if (localMedia.isCompressed()
                                    && !TextUtils.isEmpty(localMedia.getCompressPath())) {
                                //压缩过,使用压缩路径
                                path = localMedia.getCompressPath();
                            } else {
                                //没压缩，使用原图路径
                                path = localMedia.getPath();
                            }
                            // A positive duration is what marks an item as video; images report 0.
                            if (localMedia.getDuration() > 0) {
                                //视频，发送视频文件
                                try {
                                    //存储图片
                                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                                    // MICRO_KIND asks for the smallest thumbnail size; it is
                                    // written at JPEG quality 100, and try-with-resources closes
                                    // the stream.
                                    Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                                    try (FileOutputStream fos = new FileOutputStream(file)) {
                                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    }

                                    // The cast applies to getDuration before dividing, so 7800
                                    // becomes 7. Any exception in thumbnail or send skips only
                                    // this item, and the loop goes on.
                                    sendVideoMessage(path, file.getAbsolutePath(), (int) localMedia.getDuration()/1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.e("发送视频获取缩略图失败");
                                }
                            } else {
                                //发送图片文件
                                sendImageMessage(path);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Picks the message kind from the file itself. Images go through sendPicByUri. Videos with a
     * positive duration get a fresh thumbnail and are sent as video. Zero-duration videos and all
     * other files go as plain files.
     */
    public void sendFileTypeMessage(String localFilePath){
        try {
            if(ImageUtils.isImage(localFilePath)){
                sendPicByUri(Uri.fromFile(new File(localFilePath)));
            }else if(MyUtlis.isVideo(localFilePath)){
                // Unlike the picker branch, this duration is passed to sendVideoMessage without
                // dividing by 1000.
                int videDuration=MyUtlis.getVideoDuration2(localFilePath);
                if(videDuration>0){
                    //存储图片
                    File file = new File(MyUtlis.getAppImageDirPath(), "wf_video_iamge_" + System.currentTimeMillis());
                    Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(localFilePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    sendVideoMessage(localFilePath,file.getAbsolutePath(),videDuration);
                }else{
                    //发送文件
                    sendFileByPath(localFilePath);
                }
            }else{
                //发送文件
                sendFileByPath(localFilePath);
            }
        } catch (Exception e) {
            // Any failure in the image or video path, such as thumbnail writing, falls back to
            // sending the same path as a plain file, so the user's pick is still delivered.
            e.printStackTrace();
            //发送文件
            sendFileByPath(localFilePath);
        }
    }

    /**
     * 自定义本地文件选择
     */
    protected void selectFileFromLocal() {
        // REQUEST_CODE_SELECT_FILE ties the result to the matching branch of onActivityResult,
        // which reads the "data" path list.
        FileSelectActivity.start(this,9,false,REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Empty body, so outgoing messages get no extra attributes from this helper.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {

        // A new provider is built on each call; it keeps no state, so instances are
        // interchangeable.
        return new CustomChatRowProvider();
    }

    @Override
    public void onUrlClick(String url) {
        WebViewActivity.start(getContext(), url);
    }

    @Override
    public void onEnterToChatDetails() {
        // Both detail screens get the logged-in user's db id along with the IM id of the other
        // side.
        UserInfoDao userInfoDao=DaoUtlis.getCurrentLoginUser(getContext());

        // Only single and group chats open a details screen; for a chat room nothing happens.
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            ChatDetailsActivity.start(getContext(),userInfoDao.getDbUserId(),toChatUsername);
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            GroupDetailsActivity.start(getActivity(),userInfoDao.getDbUserId(),toChatUsername);
        }
    }

    @Override
    public void onAvatarClick(String username) {//根据username获取用户信息

        UserInfoDao userInfoDao=DaoUtlis.getCurrentLoginUser(getContext());
        // The person is looked up by IM username within the logged-in user's local contacts;
        // someone not stored there gets a toast and no screen.
        PersonDao personDao= DaoUtlis.getPersonByImId(getContext(),userInfoDao.getDbUserId(),username);
        if(personDao!=null){//有本地好友信息，直接进入好友详情页面
            UserDetailsActivity.start(getContext(),userInfoDao.getDbUserId(),personDao.getDbId(),true);
        }else{
            MyUtlis.showToast(getContext(),getContext().getString(R.string.text_no_get_user_info));
        }
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message, View  view) {
        //消息框点击事件，返回false不覆盖默认处理

        if (message.getType() == EMMessage.Type.IMAGE) {//显示图片
            KeyboardUtils.hideSoftInput(getActivity());//隐藏键盘
            //获取当前会话的所有图片消息数组
            long lastMessageTime = TimeUtils.getNowMills();
            EMMessage smessage = conversation.getLastMessage();
            if (smessage != null && smessage.getMsgTime() > lastMessageTime) {
                lastMessageTime = smessage.getMsgTime();
            }
            // At most 50 image messages are read, going older from the anchor.
            List<EMMessage> emMessages = conversation.searchMsgFromDB(EMMessage.Type.IMAGE, lastMessageTime, 50, "", EMConversation.EMSearchDirection.UP);
            // The clicked message goes first when it is not among them: no image messages are
            // stored, or it is older than the 50 read.
            boolean isRead = false;
            // Compares message ids rather than objects, since the database search returns its own
            // message instances.
            for (int ri = 0; emMessages != null && ri < emMessages.size(); ri++) {
                isRead |= message.getMsgId().equals(emMessages.get(ri).getMsgId());
            }
            if (emMessages != null && !isRead) {
                emMessages.add(0, message);
            }
            int index=0;
            //生成urlarry
            List<Uri> urlList = new ArrayList<>();
            // One URI per image message. The local file is used when its path is non-empty;
            // otherwise the thumbnail URL is used.
            for (int ui = 0; ui < emMessages.size(); ui++) {
                EMMessage item = emMessages.get(ui);
                EMImageMessageBody imgBody= (EMImageMessageBody) item.getBody();

                String localUrl = imgBody.getLocalUrl();
                String thumbUrl = imgBody.getThumbnailUrl();

                //有缩略图和原图的时候显示时原图，对应下载的图片本地地址为LocalUrl
                String urlPath=TextUtils.isEmpty(localUrl)?thumbUrl:localUrl;
                Uri uri=Uri.parse(urlPath);

                urlList.add(uri);
                // index ends at the clicked message's position, or 0 when it was the one put at
                // the head of the list.
                if(message.getMsgId().equals(emMessages.get(ui).getMsgId())){
                    index=ui;//获取点击查看图片的下标
                }
            }
            //实例化一个图片展示器
            if (iwHelper == null) {
                // The host activity has to implement ImageWatcherHelper.Provider; the cast throws
                // if it does not.
                iwHelper = (ImageWatcherHelper.Provider.class.cast(getActivity())).iwHelper();
            }
            if(ChatActivity.activityInstance!=null){//设置图片浏览数据
                // The static ChatActivity instance gets the same URI and message lists so its
                // image loader can match positions to messages.
                ChatActivity.activityInstance.setMessageImageLoaderData(urlList,emMessages);
            }
            iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                @Override
                public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                    //long press

                }
            }) .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                @Override
                public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                }

                @Override
                public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {

                }

            });

            ImageView imagView = (ImageView) view.findViewById(R.id.image);
            // The watcher expects one ImageView per position. Only the clicked position gets the
            // real bubble view; the others get new, empty ImageViews.
            SparseArray<ImageView> imageViewSparseArray=new SparseArray<>();

            for(int mi=0;mi<urlList.size();mi++){
                if(index==mi){
                    imageViewSparseArray.put(mi, imagView);
                }else{//点击其他图片预览替换为空
                    imageViewSparseArray.put(mi, new ImageView(getContext()));
                }
            }


            // Opens the viewer from the tapped bubble's view at the clicked position.
            iwHelper.show(imagView,imageViewSparseArray, urlList);//显示并监听位置

        }else if(message.getType() == EMMessage.Type.VIDEO){//视频播放，判断是否已经下载

            KeyboardUtils.hideSoftInput(getActivity());//隐藏键盘
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            if(message!=null){

                // A video whose local file already exists plays at once; otherwise the attachment
                // is downloaded and played when the download ends.
                if(FileUtils.isFileExists(videoBody.getLocalUrl())) {
                    VideoActivity.start(getActivity(), videoBody.getLocalUrl(), videoBody.getLocalThumb());
                }else {//视频下载后操作
                    LoadingDialog loadingDialog2 = new LoadingDialog(getContext(),false,"正在下载视频...");
                    loadingDialog2.show();
                    // The callback is set before downloadAttachment is called, so the download's
                    // end is always reported to it.
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // The empty background task is used only to get back onto the main
                            // thread, where SimpleTask.onSuccess runs, before touching the dialog
                            // and starting an activity.
                            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
                                @Override
                                public Boolean doInBackground() {
                                    return null;
                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    loadingDialog2.hideLoading();
                                    // The message is read again from the chat manager by id so the
                                    // local URL filled in by the download is used.
                                    EMMessage emMessage2= EMClient.getInstance().chatManager().getMessage(message.getMsgId());
                                    EMVideoMessageBody videoBody2 = (EMVideoMessageBody) emMessage2.getBody();
                                    VideoActivity.start(getActivity(), videoBody2.getLocalUrl(), videoBody2.getLocalThumb());
                                }
                            });

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int error, String msg) {
                            LogUtils.e("视频下载失败="+error+" msg:"+msg);
                            // Failure takes the same main-thread hop to close the dialog and show
                            // a toast; the video is not opened.
                            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
                                @Override
                                public Boolean doInBackground() {
                                    return null;
                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    loadingDialog2.hideLoading();
                                    EaseCommonUtils.showToast(getContext(),"视频下载失败");
                                }
                            });
                        }
                    });
                    EMClient.getInstance().chatManager().downloadAttachment(message);
                }
            }
        }
        return false;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onMessageBubbleLongClick(View view, EMMessage message) {
        //消息框长按,显示复制，删除
        showMessageLongClick(view,message);
    }

    private void showMessageLongClick(View view,EMMessage message){
        // Types are compared by ordinal. A text message gets copy and delete, unless it has the
        // em_is_big_expression attribute, which gets delete only. Voice, location, image, video
        // and file get delete only. Any other type gets an empty menu.
        int msgType = message.getType().ordinal();
        List<OptionMenu> menuList=new ArrayList<>();
        final OptionMenu menuCopy=new OptionMenu("复制");
        menuCopy.setId(AppConstant.RequestCode.RESULT_CODE_COPY);

        final OptionMenu menuDelete=new OptionMenu("删除");
        menuDelete.setId(AppConstant.RequestCode.RESULT_CODE_DELETE);
        if (msgType == EMMessage.Type.TXT.ordinal()) {
            if (message.getBooleanAttribute("em_is_big_expression", false)) {
                menuList.add(menuDelete);
            } else {
                menuList.add(menuCopy);
                menuList.add(menuDelete);
            }

        } else if (msgType == EMMessage.Type.VOICE.ordinal()) {
            menuList.add(menuDelete);
        } else if (msgType == EMMessage.Type.LOCATION.ordinal() ||//如果是地址，图片，视频，文件
                msgType == EMMessage.Type.IMAGE.ordinal() ||
                msgType == EMMessage.Type.VIDEO.ordinal() ||
                msgType == EMMessage.Type.FILE.ordinal()) {
            menuList.add(menuDelete);

        }
        PopupMenuView menuView=new PopupMenuView(getContext());
        menuView.setMenuItems(menuList);
        menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Menu ids are AppConstant.RequestCode constants set on the two OptionMenu items
                // above, not list positions.
                switch (menu.getId()){
                    //会话长按点击"复制"按钮
                    case AppConstant.RequestCode.RESULT_CODE_COPY:
                        // The text goes to the clipboard with a null label.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                        break;
                    case AppConstant.RequestCode.RESULT_CODE_DELETE:
                        //会话长按点击"删除"按钮
                        conversation.removeMessage(contextMenuMessage.getMsgId());
                        messageList.refresh();
                        break;
                }
                return true;
            }
        });
        menuView.show(view);
    }



    /**
     * ThreadMode.MAIN delivers events on the UI thread, so title and history changes can be made
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.eventType){
                case EventUtlis.EVENT_TYPE_MESSAGE_EMPTY://bus事件--清空当前会话的聊天记录
                    if(!TextUtils.isEmpty(event.stringValue)){
                        // History is cleared only when the event's id matches this conversation;
                        // empty or other ids are ignored.
                        if(toChatUsername.equals(event.stringValue)){//清除全部
                            emptyHistory();
                        }
                    }
                    break;
                case EventUtlis.EVENT_TYPE_UPDATE_GROUP_NAME:
                case EventUtlis.EVENT_TYPE_GROUP_MEMBERS_CHANGE: //bus事件--群信息改变，刷新标题
                    if(event.objectValue!=null){
                        // objectValue is cast to GroupDao without a type check, so both event
                        // types have to carry a GroupDao.
                        GroupDao groupDao= (GroupDao) event.objectValue;
                        refreshGroupTitle(groupDao.getGroupImId(),groupDao.getMembers().size(),groupDao.getGroupName());
                    }
                    break;
                case EventUtlis.EVENT_TYPE_DELETE_GROUP://bus事件--关闭当前会话
                    if(!TextUtils.isEmpty(event.stringValue)){
                        // Closing goes through ChatActivity.back(false), so the host has to be a
                        // ChatActivity for a matching delete event.
                        if(event.stringValue.equals(toChatUsername)){
                            ((ChatActivity)getActivity()).back(false);
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy; with no unregister, the bus would keep a reference
        // to this fragment after it is gone.
        EventBus.getDefault().unregister(this);
    }

    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            //number of different custom chat row types
            return 16;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages that EaseCommonUtils reports as notify messages get a custom
            // type, 11 for received and 12 for sent. Every other message gets 0.
            if(message.getType() == EMMessage.Type.TXT){
                if (EaseCommonUtils.isNotifyMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_NOTIFY_CALL : MESSAGE_TYPE_SENT_NOTIFY_CALL;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Matches getCustomChatRowType: the notify presenter for notify text messages, and
            // null for all others.
            if(message.getType() == EMMessage.Type.TXT){
                if (EaseCommonUtils.isNotifyMessage(message)) {
                    return new EaseChatTextNotifyPresenter();
                }
            }
            return null;
        }
    }
}

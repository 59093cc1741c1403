/* Stand-in for EaseUI (com.hyphenate.easeui.utils): display data of IM ids from the app's provider. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_im_avatar).error(R.drawable.ease_im_avatar);
        EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
        if (avatarOptions != null && avatarOptions.getAvatarShape() == 1) {
            options = options.circleCrop();
        }
        String avatar = user == null ? null : user.getAvatar();
        if (avatar == null || avatar.isEmpty() || "nullUser".equals(avatar)) {
            imageView.setImageResource(R.drawable.ease_im_avatar);
        } else {
            Glide.with(context).load(avatar).apply(options).into(imageView);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        // A user who is found but has a null nickname gets null text in this stub, whereas EaseUI
        // falls back to the username.
        textView.setText(user == null ? username : user.getNickname());
    }
}

package com.talmelia.xinjiangzhaocai.utlis.bean;

/**
 * Answer of the avatar change: data is the new avatar url.
 */
public class UpdateAvatarBean extends BaseResponseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.List;

/**
 * Answer of the group list call: the chat groups of the user.
 */
public class ContactGroupJsonBean extends BaseResponseBean {
    private List<CreateGroupJsonBean.DataBean> data;

    public List<CreateGroupJsonBean.DataBean> getData() {
        return data;
    }

    public void setData(List<CreateGroupJsonBean.DataBean> data) {
        this.data = data;
    }
}

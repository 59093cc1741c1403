/*
 * Holds one contact row for a pinyin-indexed list that mixes item types. The index base class
 * reads the name through getTarget, and getItemType picks the row layout from isPerson. Fields are
 * public and are set either directly or by the two constructors; isPerson and isAllowSelect start
 * as true.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;

public class ContactBean extends BaseIndexPinyinBean implements MultiItemEntity {
    public String name;
    public String phoneNumber;
    public String email;
    public String imid;
    public String userId;
    public String dbId;
    public boolean isSelect;
    public int viewLevel;

    public String avatarUrl;
    public boolean isGroup;


    public ContactBean() {
    }

    /**
     * Only the fields named here are assigned, so isSelect stays false and isAllowSelect keeps its
     * true default.
     */
    public ContactBean(String name, String phoneNumber, String email, String imid, String userId, String dbId, int viewLevel, String avatarUrl) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.imid = imid;
        this.userId = userId;
        this.dbId = dbId;
        this.viewLevel = viewLevel;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Field initializers run before this body, so the isAllowSelect argument overrides the true
     * default.
     */
    public ContactBean(String name, String phoneNumber, String email, String imid, String userId, String dbId, boolean isSelect, int viewLevel, String avatarUrl, boolean isAllowSelect) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.imid = imid;
        this.userId = userId;
        this.dbId = dbId;
        this.isSelect = isSelect;
        this.viewLevel = viewLevel;
        this.avatarUrl = avatarUrl;
        this.isAllowSelect = isAllowSelect;
    }

    @Override
    public String getTarget() {
        return name;
    }

    public boolean isPerson = true;//员工标签

    public void setIsPerson(boolean isPerson) {
        this.isPerson = isPerson;
    }

    public boolean isAllowSelect = true;//是否允许被选中


    /**
     * 如果是联系人 就是普通条目
     * 如果是部门 就是左侧带箭头条目
     */
    @Override
    public int getItemType() {
        // A true isPerson gives the plain content type and false gives the phone content type.
        // With the default of true, every bean gets the content type until setIsPerson(false) is
        // called.
        boolean isShowLeft = isPerson;
        return isShowLeft ? AppConstant.CONTACT_ITEM_TYPEM_CONTENT : AppConstant.CONTACT_ITEM_TYPEM_CONTENT_PHONE;
    }
}

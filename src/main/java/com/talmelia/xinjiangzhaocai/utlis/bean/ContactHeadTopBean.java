/*
 * Defines the top expandable header whose children are ContactHeadBean groups, so contacts nest
 * two levels below it; it reports the fixed top-head item type and level 2.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;

public class ContactHeadTopBean extends AbstractExpandableItem<ContactHeadBean> implements MultiItemEntity {
    public String name;
    /**
     * The constructor does not set this, so it stays 0 until assigned.
     */
    public int type;

    public ContactHeadTopBean(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return AppConstant.CONTACT_ITEM_TYPEM_HEAD_TOP;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}

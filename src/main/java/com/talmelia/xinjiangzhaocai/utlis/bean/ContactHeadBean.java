/*
 * Defines a level-0 expandable group header whose children are ContactBean rows; it reports the
 * fixed head item type so the adapter can choose the header layout.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;

public class ContactHeadBean extends AbstractExpandableItem<ContactBean> implements MultiItemEntity {
    public String name;

    public ContactHeadBean(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return AppConstant.CONTACT_ITEM_TYPEM_HEAD;
    }

    /**
     * The constructor leaves this null; callers set it after construction.
     */
    public String dbDepartmentId;

    @Override
    public int getLevel() {
        return 0;
    }
}

/*
 * Callback pair that reports one PersonDao being selected or unselected as a member.
 */
package com.talmelia.xinjiangzhaocai.utlis.interfaces;

import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;

public interface OnGroupMembersSelectListener {
    //选择成员
    void onGroupMembersSelect(PersonDao personDao);
    void onGroupMembersUnSelect(PersonDao personDao);

}

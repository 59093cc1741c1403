/* Stand-in for EaseUI (com.hyphenate.easeui.model): "@" mentions; a message mentions the user when
 * its ext attribute em_at_list holds "ALL" or the user's IM id (comma-separated). */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();
    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public boolean isAtMeMsg(EMMessage message) {
        String list = message.getStringAttribute("em_at_list", null);
        if (list == null) {
            return false;
        }
        boolean atMe = Arrays.asList(list.split(",")).contains(EMClient.getInstance().getCurrentUser())
                || "ALL".equalsIgnoreCase(list);
        // This stub adds the group to the mention set whenever a check finds a mention; EaseUI's
        // isAtMeMsg only gives the answer and leaves that set unchanged.
        if (atMe && message.getChatType() == EMMessage.ChatType.GroupChat) {
            synchronized (atMeGroups) {
                atMeGroups.add(message.getTo());
            }
        }
        return atMe;
    }

    public boolean hasAtMeMsg(String groupId) {
        synchronized (atMeGroups) {
            return atMeGroups.contains(groupId);
        }
    }

    public void removeAtMeGroup(String groupId) {
        synchronized (atMeGroups) {
            atMeGroups.remove(groupId);
        }
    }
}

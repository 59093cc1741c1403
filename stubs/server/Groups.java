/* Replacement for the app's backend server (which can't be had): its chat-group calls (/ext/chatgroup!*),
 * each change mirrored to the IM part through ImRelay. */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.fail;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.okMsg;

final class Groups {
    private Groups() {
    }

    /** op = the path after "/ext/chatgroup!"; called with the server's lock held. */
    static Object call(ReplacementServer srv, ReplacementServer.User me, String op, Map<String, String> p) {
        if (op.equals("createGroup.mdo")) return create(srv, me, p);
        boolean byImId = op.equals("findGroupInfoByGroupImId.mdo");
        String key = byImId ? p.get("groupImId") : p.get("groupId");
        ReplacementServer.Group g = null;
        for (ReplacementServer.Group x : srv.groups()) if ((byImId ? x.groupImId : x.id).equals(key)) g = x;
        if (g == null || !srv.isMember(g, me)) return fail("群组不存在或您已不在群组中");
        boolean owner = g.createUserId.equals(me.userId);
        switch (op) {
            case "findGroupInfoByGroupImId.mdo":
                return ok(g);
            case "addMembers.mdo": {
                List<String> added = new ArrayList<>();
                for (String id : split(p.get("userIds"))) {
                    ReplacementServer.User u = srv.user(id);
                    if (u != null && !srv.isMember(g, u) && !added.contains(u.imId)) added.add(u.imId);
                }
                if (added.isEmpty()) return fail("没有可添加的成员");
                g.members.addAll(added);
                touch(g);
                ImRelay.membersAdded(g.groupImId, me.imId, added);
                return ok(g);
            }
            case "deleteMembers.mdo": {
                List<String> imIds = split(p.get("userImIds"));
                if ("2".equals(p.get("deleteType"))) {
                    if (!imIds.equals(Collections.singletonList(me.imId))) return fail("只能退出自己");
                    if (owner) return fail("群主不能退出群组，请解散群组");
                    g.members.remove(me.imId);
                    touch(g);
                    ImRelay.memberQuit(g.groupImId, me.imId);
                    return ok(g);
                }
                if (!owner) return fail("只有群主可以移除成员");
                List<String> removed = new ArrayList<>();
                for (String im : imIds) if (g.members.remove(im)) removed.add(im);
                if (removed.isEmpty()) return fail("没有可移除的成员");
                touch(g);
                ImRelay.membersRemoved(g.groupImId, me.imId, removed);
                return ok(g);
            }
            case "updateGroupName.mdo": {
                String name = ReplacementServer.nz(p.get("groupName")).trim();
                if (name.isEmpty()) return fail("群名称不能为空");
                g.groupName = name;
                touch(g);
                ImRelay.groupRenamed(g.groupImId, me.imId, name);
                return okMsg("修改成功");
            }
            case "updateOwner.mdo": {
                if (!owner) return fail("只有群主可以转让群组");
                ReplacementServer.User u = srv.user(p.get("userId"));
                if (u == null || !g.members.contains(u.imId)) return fail("新群主必须是群成员");
                g.members.remove(u.imId);
                g.members.add(me.imId);
                g.createUserId = u.userId;
                g.createUserImId = u.imId;
                touch(g);
                ImRelay.ownerChanged(g.groupImId, me.imId, u.imId);
                return ok(g);
            }
            case "deleteGroup.mdo":
                if (!owner) return fail("只有群主可以解散群组");
                srv.groups().remove(g);
                ImRelay.groupDestroyed(g.groupImId);
                return okMsg("群组已解散");
            default:
                return null;
        }
    }

    private static Object create(ReplacementServer srv, ReplacementServer.User me, Map<String, String> p) {
        if (!me.userId.equals(p.get("ownerId"))) return fail("用户不匹配");
        List<String> members = new ArrayList<>();
        StringBuilder name = new StringBuilder(me.nickName);
        for (String id : split(p.get("memberIds"))) {
            ReplacementServer.User u = srv.user(id);
            if (u == null) return fail("成员不存在：" + id);
            if (u == me || members.contains(u.imId)) continue;
            members.add(u.imId);
            if (members.size() <= 2) name.append("、").append(u.nickName);
        }
        if (members.isEmpty()) return fail("请选择群成员");
        int n = srv.nextSeq();
        ReplacementServer.Group g = new ReplacementServer.Group();
        g.id = "g" + n;
        g.groupImId = String.valueOf(200000 + n);
        String given = ReplacementServer.nz(p.get("groupName")).trim();
        g.groupName = given.isEmpty() ? name.toString() : given;
        g.description = ReplacementServer.nz(p.get("desc"));
        g.createUserId = g.creatorId = me.userId;
        g.createUserImId = me.imId;
        g.creatorName = me.nickName;
        g.members = members;
        g.createDate = ReplacementServer.now();
        touch(g);
        srv.groups().add(g);
        ImRelay.groupCreated(g.groupImId, g.groupName, me.imId, new ArrayList<>(members));
        return ok(g);
    }

    private static void touch(ReplacementServer.Group g) {
        g.affiliationsCount = g.members.size() + 1;
        g.updateDate = ReplacementServer.now();
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String t : ReplacementServer.nz(csv).split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }
}

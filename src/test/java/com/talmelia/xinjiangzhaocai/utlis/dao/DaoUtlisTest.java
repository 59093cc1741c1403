/*
 * Checks the rules of DaoUtlis against the database of the app's DaoSession. Saving a login sets
 * both the current and the last user, with row ids made from the host plus the server user id.
 * Institution, department and person queries are scoped by the owning dbUserId, so rows saved
 * under another owner do not leak in. IM settings are one row per user and keep comma-separated
 * lists of pinned and muted chats. Each test writes its own rows through the helpers.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules DaoUtlis holds, through the DaoSession that BaseApp creates. */
@RunWith(RobolectricTestRunner.class)
public class DaoUtlisTest {
    /**
     * Prefix of every db id in these tests; for example, the id for user 1001 is this string
     * followed by "1001".
     */
    private static final String HOST = "http://127.0.0.1:1";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a successful login answer, res "success" and code 200, whose imId is "im" plus the
     * user id; for example 1001 gives im1001.
     */
    private static UserInfoBean login(String userId, String nickName) {
        UserInfoBean bean = new UserInfoBean();
        bean.setRes("success");
        bean.setCode(200);
        bean.setData(new UserInfoBean.DataBean());
        bean.getData().setUserId(userId);
        bean.getData().setNickName(nickName);
        bean.getData().setImId("im" + userId);
        return bean;
    }

    @Test
    public void savingALoginMakesThatUserCurrentAndLast() {
        // The cookie is stored as "JSESSIONID=abc;", name=value with a trailing semicolon, and its
        // Path attribute is dropped.
        List<Cookie> cookies = Collections.singletonList(Cookie.parse(okhttp3.HttpUrl.get(HOST), "JSESSIONID=abc; Path=/"));
        assertTrue(DaoUtlis.saveLoginUserInfo(context, HOST, "zhangsan", "123456", login("1001", "张三"), cookies));
        // Saving a login also switches AppConstant.HOST to the host used.
        assertEquals(HOST, AppConstant.HOST);
        UserInfoDao current = DaoUtlis.getCurrentLoginUser(context);
        assertEquals(HOST + "1001", current.getDbUserId());
        assertEquals("zhangsan", current.getUserName());
        assertEquals("123456", current.getPassword());
        assertEquals("im1001", current.getImId());
        assertEquals("JSESSIONID=abc;", current.getCookieStr());

        // A login with null cookies is also accepted.
        assertTrue(DaoUtlis.saveLoginUserInfo(context, HOST, "lisi", "654321", login("1002", "李四"), null));
        assertEquals(HOST + "1002", DaoUtlis.getCurrentLoginUser(context).getDbUserId());
        assertEquals(HOST + "1002", DaoUtlis.getLastLoginUser(context).getDbUserId());

        // logging out clears the current user only: the login screen still offers the last one
        DaoUtlis.updateCurrentLoginUserId(context, "", false);
        assertNull(DaoUtlis.getCurrentLoginUser(context).getDbUserId());
        assertEquals("lisi", DaoUtlis.getLastLoginUser(context).getUserName());

        // a second login of the same user replaces its row
        assertTrue(DaoUtlis.saveLoginUserInfo(context, HOST, "zhangsan", "new", login("1001", "张三"), null));
        // The count is 2, not 3: saving user 1001 again replaced its row, so the table still holds
        // only zhangsan and lisi.
        assertEquals(2, DaoUtlis.getDaoSession(context).getUserInfoDaoDao().count());
        assertEquals("new", DaoUtlis.getCurrentLoginUser(context).getPassword());
    }

    /**
     * The department's ids are prefixed with its owner, for example owner + "d11", and it belongs
     * to institution i1. It counts as a top department exactly when parentDbId is null.
     */
    private static DepartmentDao department(String dbUserId, String id, String name, String parentDbId) {
        DepartmentDao d = new DepartmentDao();
        d.setDbUserId(dbUserId);
        d.setDbDepartmentId(dbUserId + id);
        d.setDepartmentId(id);
        d.setDbInstitutionId(dbUserId + "i1");
        d.setInstitutionId("i1");
        d.setDepartmentName(name);
        d.setDepartmentShortName(name);
        d.setSuperiorDepartmentId(parentDbId);
        d.setIsTopDepartment(parentDbId == null);
        return d;
    }

    /**
     * The dbId is HOST plus userId without the owner, so the same person saved under two owners
     * shares a dbId. otherIds holds plain department ids such as "d11".
     */
    private static PersonDao person(String dbUserId, String userId, String name, String phone, String dbDepartmentId,
                                    String otherIds, String otherNames) {
        PersonDao p = new PersonDao();
        p.setDbUserId(dbUserId);
        p.setDbId(HOST + userId);
        p.setUserId(userId);
        p.setImid("im" + userId);
        p.setNickName(name);
        p.setMobilePhone(phone);
        p.setDbDepartmentId(dbDepartmentId);
        p.setOtherDepartmentsId(otherIds);
        p.setOtherDepartmentsName(otherNames);
        return p;
    }

    @Test
    public void departmentTreeAndPersonQueriesOfTheContactScreens() {
        String me = HOST + "1001";
        String other = HOST + "1002";
        InstitutionsDao institution = new InstitutionsDao(null, me + "i1", "i1", me, "示例集团");
        assertTrue(DaoUtlis.saveInstitutions(context, Collections.singletonList(institution)));
        assertTrue(DaoUtlis.saveDepartment(context, Arrays.asList(department(me, "d1", "总部", null),
                department(me, "d11", "财务部", me + "d1"), department(me, "d12", "技术部", me + "d1"))));
        // The third person belongs to the other owner, so it must not appear in any query made for
        // me.
        assertTrue(DaoUtlis.savePerson(context, Arrays.asList(
                person(me, "1001", "张三", "13800000001", me + "d11", "", ""),
                person(me, "1002", "李四", "13800000002", me + "d12", "d11", "财务部"),
                person(other, "1001", "张三", "13800000001", other + "d11", "", ""))));

        List<DepartmentDao> top = DaoUtlis.getTopDepartment(context, me, me + "i1");
        assertEquals(1, top.size());
        // Under top department d1, the two children d11 and d12 are returned.
        assertEquals(2, DaoUtlis.getNextDepartment(context, me, top.get(0).getDbDepartmentId()).size());
        // The institution's department list holds all three departments, not only the top one.
        assertEquals(3, DaoUtlis.getInstitutionsList(context, me).get(0).getDepartmentDaoList().size());

        // a department lists its own people and those who belong to it as another department
        List<PersonDao> finance = DaoUtlis.getPersonByDBDepartmentId(context, me, me + "d11");
        // Two people: 张三 belongs to d11 directly, and 李四 is included through the "d11" in his
        // other department ids.
        assertEquals(2, finance.size());
        assertTrue(DaoUtlis.getPersonByDBDepartmentId(context, me, me + "none").isEmpty());

        // Searching "0002" matches part of 李四's phone number. "张" finds one person because the
        // other owner's 张三 is out of scope.
        assertEquals("李四", DaoUtlis.queryPerson(context, me, "0002").get(0).getNickName());
        assertEquals(1, DaoUtlis.queryPerson(context, me, "张").size());
        assertEquals("技术部", DaoUtlis.queryDepartment(context, me, "技术").get(0).getDepartmentName());
        assertEquals(me, DaoUtlis.getPersonByImId(context, me, "im1001").getDbUserId());
        // The same imId resolves separately for each owner.
        assertEquals(other, DaoUtlis.getPersonByImId(context, other, "im1001").getDbUserId());
        assertEquals("张三", DaoUtlis.getPersonById(context, me, HOST + "1001").getNickName());
        assertEquals(2, DaoUtlis.getPersonAll(context, me).size());
    }

    @Test
    public void imSettingsKeepPinnedAndMutedChatsPerUser() {
        String me = HOST + "1001";
        // A user without settings gets defaults: notifications on and an empty pinned list.
        IMSettingDao settings = DaoUtlis.getIMSettingDao(context, me);
        assertTrue(settings.getMsgNotification());
        assertTrue(MyUtlis.splitStringByChar(",", settings.getTopIMMessage()).isEmpty());

        // The split result is modified with add, so splitStringByChar must return a mutable list;
        // an empty string splits into an empty list.
        List<String> top = MyUtlis.splitStringByChar(",", settings.getTopIMMessage());
        top.add("im1002");
        top.add("100001");
        settings.setTopIMMessage(MyUtlis.listToString(",", top));
        settings.setNotificDisabledUserIdList("im1003");
        assertTrue(DaoUtlis.updateIMSettingDao(context, settings));

        IMSettingDao again = DaoUtlis.getIMSettingDao(context, me);
        assertEquals(Arrays.asList("im1002", "100001"), MyUtlis.splitStringByChar(",", again.getTopIMMessage()));
        assertTrue(MyUtlis.splitStringByChar(",", again.getNotificDisabledUserIdList()).contains("im1003"));
        // Pins are per user, so 1002 does not see im1002 pinned by 1001.
        assertFalse(MyUtlis.splitStringByChar(",", DaoUtlis.getIMSettingDao(context, HOST + "1002").getTopIMMessage()).contains("im1002"));
        // There are two rows, one for each user asked about; the get for 1002 on the line above
        // created its row.
        assertEquals(2, DaoUtlis.getDaoSession(context).getIMSettingDaoDao().count());
    }
}

/*
 * Static helpers over one greenDAO session, taken from the application object, that save and read
 * the logged-in account, its contacts, departments, institutions, chat settings, messages and
 * groups. Most rows carry a dbUserId string that saveLoginUserInfo builds from the server address
 * plus the server user id, and most queries filter on it so data from different accounts and
 * servers stays apart. A single AppDao row holds the current and last login ids: saveLoginUserInfo
 * writes it, and getCurrentLoginUser and getLastLoginUser read it to find the matching
 * UserInfoDao. Most methods catch exceptions, print them, and report failure as false, null or an
 * empty list instead of throwing.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.talmelia.xinjiangzhaocai.base.BaseApp;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoUtlis {

    /**
     * The context argument is ignored; the session always comes from the BaseApp singleton, so
     * every helper here shares the same session.
     */
    public static DaoSession getDaoSession(Context context) {
        return BaseApp.getInstance().getDaoSession();
    }

    /**
     * 保存登录用户信息
     *
     * @param context
     * @param address
     * @param userName
     * @param password
     * @param data
     * @param cookies
     * @return
     */
    public static boolean saveLoginUserInfo(Context context, String address, String userName,
                                            String password, UserInfoBean data, List<Cookie> cookies) {
        boolean isSuccess = false;
        // The global host is changed before any database work, so it stays changed even if the
        // save below fails.
        AppConstant.HOST = address;
        DaoSession session = DaoUtlis.getDaoSession(context);
        UserInfoDaoDao userInfoDaoDao = session.getUserInfoDaoDao();
        // The key is the address joined directly to the user id, e.g. address "srvA" and user id
        // "42" give "srvA42". This lookup sits outside the try block, so an exception here, such
        // as unique() finding more than one row, reaches the caller instead of producing false.
        UserInfoDao userInfoDao = userInfoDaoDao.queryBuilder().where(UserInfoDaoDao.Properties.DbUserId.eq(address + data.getData().getUserId())).build().unique();//根据用户id查询本地数据是否存在
        if (userInfoDao == null) {
            // Reusing an existing row keeps any of its fields that are not overwritten below from
            // the earlier login.
            userInfoDao = new UserInfoDao();
        }
        userInfoDao.setDbUserId(address + data.getData().getUserId());//用户id
        userInfoDao.setUserId(data.getData().getUserId());//用户id
        userInfoDao.setUserName(userName);//用户名
        userInfoDao.setPassword(password);//密码
        userInfoDao.setAddress(address);//服务器地址
        userInfoDao.setIsLogin(true);
        // Whatever object the converter returns is the one saved, so the local reference is
        // replaced before the cookie fields are set on it.
        userInfoDao = MyUtlis.converUserInfoBean2UserInfoDao(data, userInfoDao);
        if (cookies != null) {
            // Cookies are flattened into "name=value;" pairs, e.g. cookies a=1 and b=2 give
            // "a=1;b=2;". The chat library's static cookieStr gets the same string. When cookies
            // is null, the cookie string already on a reused row is left as it was.
            StringBuilder sb = new StringBuilder();
            for (Cookie cookie : cookies) {
                sb.append(cookie.name()).append("=").append(cookie.value()).append(";");
            }
            userInfoDao.setCookieStr(sb.toString());
            EaseCommonUtils.cookieStr = userInfoDao.getCookieStr();
        }
        try {
            // The AppDao pointer is written before the user row, and both the current and last
            // login ids are set. updateCurrentLoginUserId catches its own exceptions, so its
            // failure neither stops the insert nor changes this method's result.
            updateCurrentLoginUserId(context, userInfoDao.getDbUserId(), true);
            userInfoDaoDao.insertOrReplace(userInfoDao);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * 更新当前登录用户id
     *
     * @param context
     * @param currentLoginUserId   当前登录用户id
     * @param isChangeLastLoginUserId 是否改变上次登录id
     * @return
     */
    public static boolean updateCurrentLoginUserId(Context context, String currentLoginUserId, boolean isChangeLastLoginUserId) {
        // Keeps one app-wide AppDao row, read with an unconditioned unique(). If several rows
        // existed, unique() would throw, and the result would be false. Passing false moves only
        // the current-login pointer and leaves the last-login id unchanged.
        boolean isSuccess = false;
        try {
            AppDaoDao appDaoDao = getDaoSession(context).getAppDaoDao();
            AppDao appDao = appDaoDao.queryBuilder().unique();
            if (appDao == null) {
                appDao = new AppDao();
            }
            appDao.setCurrentLoginUserId(currentLoginUserId);
            if (isChangeLastLoginUserId) {
                appDao.setLastLoginUserId(currentLoginUserId);
            }
            appDaoDao.insertOrReplace(appDao);
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取当前登录用户
     *
     * @param context
     * @return
     */
    public static UserInfoDao getCurrentLoginUser(Context context) {
        // Reads the current-login pointer without a try block. With no AppDao row or an empty id,
        // it returns a blank new UserInfoDao rather than null. With an id but no matching user
        // row, getUserInfoById returns null, so callers can still get null.
        AppDaoDao appDaoDao = getDaoSession(context).getAppDaoDao();
        AppDao appDao = appDaoDao.queryBuilder().unique();
        UserInfoDao userInfoDao = null;
        if (appDao != null && !TextUtils.isEmpty(appDao.getCurrentLoginUserId())) {
            String currentLoginUserId = appDao.getCurrentLoginUserId();
            userInfoDao = getUserInfoById(context, currentLoginUserId);
        } else {
            userInfoDao = new UserInfoDao();
        }
        return userInfoDao;
    }

    /**
     * 获取最后一次登录用户
     *
     * @param context
     * @return
     */
    public static UserInfoDao getLastLoginUser(Context context) {
        // Unlike getCurrentLoginUser, this returns null when there is no AppDao row or no
        // last-login id, so a caller can tell that no earlier login exists.
        AppDaoDao appDaoDao = getDaoSession(context).getAppDaoDao();
        AppDao appDao = appDaoDao.queryBuilder().unique();
        UserInfoDao userInfoDao = null;
        if (appDao != null && !TextUtils.isEmpty(appDao.getLastLoginUserId())) {
            String lastLoginUserId = appDao.getLastLoginUserId();
            if (!TextUtils.isEmpty(lastLoginUserId)) {
                userInfoDao = getUserInfoById(context, lastLoginUserId);
            }
        }
        return userInfoDao;
    }

    /**
     * 根据用户Id获取用户信息
     *
     * @param context  上下文
     * @param dbUserId
     * @return
     */
    public static UserInfoDao getUserInfoById(Context context, String dbUserId) {
        // Returns null when no row matches. It returns a blank UserInfoDao only when the query
        // throws, e.g. when two rows share the dbUserId.
        UserInfoDao userInfoDao = null;
        try {
            userInfoDao = getDaoSession(context).getUserInfoDaoDao().queryBuilder().where(UserInfoDaoDao.Properties.DbUserId.eq(dbUserId)).build().unique();//根据用户id获取用户信息
        } catch (Exception e) {
            userInfoDao = new UserInfoDao();
            e.printStackTrace();
        }
        return userInfoDao;
    }


    /**
     * 根据用户id查询用户
     *
     * @param context
     * @param dbUserId 登录用户id
     * @param dbId     唯一标识id
     * @return
     */
    public static PersonDao getPersonById(Context context, String dbUserId, String dbId) {
        // Both the owning account id and the local row id must match. The result is null when
        // nothing matches or when the query fails.
        PersonDao person = null;
        try {
            PersonDaoDao dao = getDaoSession(context).getPersonDaoDao();
            person = dao.queryBuilder()
                    .where(PersonDaoDao.Properties.DbUserId.eq(dbUserId),
                            PersonDaoDao.Properties.DbId.eq(dbId))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return person;
    }


    /**
     * 根据UserId查询用户
     *
     * @param context
     * @param dbUserId 登录用户id
     * @param UserId   用户id
     * @return
     */
    public static PersonDao getPersonByUserId(Context context, String dbUserId, String UserId) {
        // Same as getPersonById, but it matches the server-side UserId field instead of the local
        // DbId.
        PersonDao person = null;
        try {
            PersonDaoDao dao = getDaoSession(context).getPersonDaoDao();
            person = dao.queryBuilder()
                    .where(PersonDaoDao.Properties.DbUserId.eq(dbUserId),
                            PersonDaoDao.Properties.UserId.eq(UserId))
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return person;
    }

    /**
     * 根据imid获取用户信息
     *
     * @param context
     * @param dbUserId 当前登录用户id
     * @param imid     需要查询的ImId
     * @return
     */
    public static PersonDao getPersonByImId(Context context, String dbUserId, String imid) {
        PersonDao person = null;
        try {
            PersonDaoDao dao = getDaoSession(context).getPersonDaoDao();
            // The query filters on imid alone, across all accounts. The loop then prefers the row
            // owned by dbUserId. If no row has that owner, the first row found is returned.
            // Example: rows owned by A and B share imid X; dbUserId B yields B's row, dbUserId C
            // yields whichever row came first.
            List<PersonDao> list = dao.queryBuilder()
                    .where(PersonDaoDao.Properties.Imid.eq(imid))
                    .build().list();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    PersonDao p = list.get(i);
                    if (p.getDbUserId().equals(dbUserId)) {//数据库用户ID与当前用户ID相同
                        person = p;
                        break;
                    }
                }
                if (person == null) {
                    person = list.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return person;
    }

    /**
     * 保存个人信息
     *
     * @param context
     * @param userInfoDao
     * @return
     */
    public static boolean saveUserInfo(Context context, UserInfoDao userInfoDao) {
        boolean isSuccess = false;
        try {
            // insertOrReplace overwrites a row with the same key or inserts a new one. The boolean
            // only shows whether an exception occurred.
            getDaoSession(context).getUserInfoDaoDao().insertOrReplace(userInfoDao);
            isSuccess = true;
            LogUtils.e("saveUserInfo=true");
        } catch (Exception e) {
            isSuccess = false;
            LogUtils.e("saveUserInfo=false");
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 保存人员信息
     *
     * @param context
     * @param personDaos
     * @return
     */
    public static boolean savePerson(Context context, List<PersonDao> personDaos) {
        // The result starts as true, so a null or empty list returns true without touching the
        // database. saveDepartment and saveInstitutions return false for the same input. A
        // non-empty list is written in a single transaction.
        boolean isSuccess = true;
        if (personDaos != null && !personDaos.isEmpty()) {
            try {
                getDaoSession(context).getPersonDaoDao().insertOrReplaceInTx(personDaos);
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
                LogUtils.e("savePerson " + e.toString());
            }
        }
        return isSuccess;
    }

    /**
     * 保存部门信息
     *
     * @param context
     * @param departmentDaos
     * @return
     */
    public static boolean saveDepartment(Context context, List<DepartmentDao> departmentDaos) {
        // Returns false for null or empty input, so callers cannot tell "nothing to save" from a
        // failed write.
        boolean isSuccess = false;
        if (departmentDaos != null && !departmentDaos.isEmpty()) {
            try {
                getDaoSession(context).getDepartmentDaoDao().insertOrReplaceInTx(departmentDaos);
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 保存组织机构信息
     *
     * @param context
     * @param institutionsDaos
     * @return
     */
    public static boolean saveInstitutions(Context context, List<InstitutionsDao> institutionsDaos) {
        boolean isSuccess = false;
        if (institutionsDaos != null && !institutionsDaos.isEmpty()) {
            try {
                getDaoSession(context).getInstitutionsDaoDao().insertOrReplaceInTx(institutionsDaos);
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 根据部门id获取改部门下面所有人员（包括辅助部门）
     *
     * @param context
     * @param dbDepartmentId 部门id
     * @return
     */
    public static List<PersonDao> getPersonByDBDepartmentId(Context context, String dbUserId, String dbDepartmentId) {
        // The department must exist for this account, or the result is an empty list.
        // getDepartmentById can throw when the department row is duplicated; the catch below turns
        // that into whatever the list holds at that point, which is still empty.
        List<PersonDao> personDaos = new ArrayList<>();
        DepartmentDao departmentDao = null;
        try {
            departmentDao = DaoUtlis.getDepartmentById(context, dbUserId, dbDepartmentId);
            if (departmentDao != null) {
                //本部门下级人员
                PersonDaoDao dao = getDaoSession(context).getPersonDaoDao();
                // First part: people whose primary department equals dbDepartmentId, restricted to
                // this account.
                List<PersonDao> list = dao.queryBuilder()
                        .where(PersonDaoDao.Properties.DbUserId.eq(dbUserId),
                                PersonDaoDao.Properties.DbDepartmentId.eq(dbDepartmentId))
                        .build().list();
                if (list != null) {
                    personDaos.addAll(list);
                }
                //辅助部门下级人员
                List<PersonDao> list2 = dao.queryBuilder()
                        .where(PersonDaoDao.Properties.DbUserId.eq(dbUserId),
                                PersonDaoDao.Properties.OtherDepartmentsId.like("%" + departmentDao.getDepartmentId() + "%"),
                                PersonDaoDao.Properties.OtherDepartmentsName.like("%" + departmentDao.getDepartmentName() + "%"))
                        .build().list();
                if (list2 != null) {
                    personDaos.addAll(list2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personDaos;
    }

    /**
     * 获取所有机构
     *
     * @param context
     * @return
     */
    public static List<InstitutionsDao> getInstitutionsList(Context context, String dbUserId) {
        // No try block here, so a query failure propagates to the caller. The null check
        // guarantees a non-null list otherwise.
        InstitutionsDaoDao institutionsDaoDao = getDaoSession(context).getInstitutionsDaoDao();
        List<InstitutionsDao> list = institutionsDaoDao.queryBuilder().where(InstitutionsDaoDao.Properties.DbUserId.eq(dbUserId)).build().list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 根据关键字查询警种部门
     *
     * @param context
     * @param dbUserId       登录用户id
     * @param departmentName 关键字
     * @return
     */
    public static List<DepartmentDao> queryDepartment(Context context, String dbUserId, String departmentName) {
        // An empty or null keyword returns a new empty list without a query. Otherwise it does a
        // substring match on the short department name within this account, and a failure also
        // yields an empty list.
        if (!TextUtils.isEmpty(departmentName)) {
            try {
                DepartmentDaoDao dao = getDaoSession(context).getDepartmentDaoDao();
                QueryBuilder<DepartmentDao> departmentDaoQueryBuilder = dao.queryBuilder();
                departmentDaoQueryBuilder.where(DepartmentDaoDao.Properties.DbUserId.eq(dbUserId),
                        DepartmentDaoDao.Properties.DepartmentShortName.like("%" + departmentName + "%"));
                Query<DepartmentDao> build = departmentDaoQueryBuilder.build();
                return build.list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<DepartmentDao>();
    }

    /**
     * 查询联系人
     *
     * @param context
     * @param nickName  姓名或电话号码
     * @return
     */
    public static List<PersonDao> queryPerson(Context context, String dbUserId, String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            try {
                PersonDaoDao dao = getDaoSession(context).getPersonDaoDao();
                QueryBuilder<PersonDao> person = dao.queryBuilder();
                // greenDAO joins where and whereOr with AND. The result is this account's people
                // whose nick name or mobile phone contains the keyword, e.g. "138" matches any
                // stored number containing those digits.
                person.where(PersonDaoDao.Properties.DbUserId.eq(dbUserId)).whereOr(PersonDaoDao.Properties.NickName.like("%" + nickName + "%"), PersonDaoDao.Properties.MobilePhone.like("%" + nickName + "%"));
                Query<PersonDao> build = person.build();
                return build.list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<PersonDao>();
    }

    /**
     * 获取指定用户的消息设置
     *
     * @param context
     * @param dbUserId 用户id
     * @return
     */
    public static IMSettingDao getIMSettingDao(Context context, String dbUserId) {
        // Get-or-create. If no settings row exists for the account, or the lookup throws, defaults
        // are built and inserted. If that insert fails, the defaults are still returned, unsaved.
        // The final null check covers only the case where createIMSettingDao itself threw.
        IMSettingDaoDao dao = getDaoSession(context).getIMSettingDaoDao();
        IMSettingDao imSettingDao = null;
        try {
            imSettingDao = dao.queryBuilder().where(IMSettingDaoDao.Properties.DbUserId.eq(dbUserId)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imSettingDao == null) {//没有找到，重新创建一个
            try {
                imSettingDao = createIMSettingDao(dbUserId);
                dao.insertOrReplace(imSettingDao);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (imSettingDao == null) {
            imSettingDao = createIMSettingDao(dbUserId);
        }
        return imSettingDao;
    }

    /**
     * 更新、新增用户消息设置
     *
     * @param context
     * @param imSettingDao 消息设置
     * @return
     */
    public static boolean updateIMSettingDao(Context context, IMSettingDao imSettingDao) {
        boolean isSuccess = false;
        IMSettingDaoDao dao = getDaoSession(context).getIMSettingDaoDao();
        try {
            // Inserts or overwrites the given settings. The caller is expected to pass an object
            // whose dbUserId is already set, such as one from getIMSettingDao.
            dao.insertOrReplace(imSettingDao);
            isSuccess = true;
            LogUtils.e("更新消息设置成功");
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
            LogUtils.e("更新消息设置失败");
        }
        return isSuccess;
    }

    /**
     * 创建消息设置
     *
     * @param dbUserId 用户id
     * @return
     */
    public static IMSettingDao createIMSettingDao(String dbUserId) {
        // Defaults: notification, sound, vibration, speaker and typing are on; pinned to-do and
        // roaming are off; the disabled-id lists and pinned message start as empty strings rather
        // than null.
        IMSettingDao imSettingDao = new IMSettingDao();
        imSettingDao.setDbUserId(dbUserId);
        imSettingDao.setMsgNotification(true);
        imSettingDao.setMsgSound(true);
        imSettingDao.setMsgVibrate(true);
        imSettingDao.setMsgSpeaker(true);
        imSettingDao.setNotificDisabledUserIdList("");
        imSettingDao.setNotificDisabledGroupIdList("");
        imSettingDao.setTopIMMessage("");
        imSettingDao.setTopTodoMessage(false);
        imSettingDao.setMsgRoaming(false);
        imSettingDao.setMsgTyping(true);
        return imSettingDao;
    }

    /**
     * 根据机构id获取顶级部门
     *
     * @param context
     * @param dbUserId
     * @param dbInstitutionId 机构id
     * @return
     */
    public static List<DepartmentDao> getTopDepartment(Context context, String dbUserId, String dbInstitutionId) {
        List<DepartmentDao> departmentDaos = new ArrayList<>();
        try {
            DepartmentDaoDao dao = getDaoSession(context).getDepartmentDaoDao();
            // Only departments flagged IsTopDepartment inside the given institution for this
            // account are returned. On an exception the initial empty list is returned.
            departmentDaos = dao.queryBuilder()
                    .where(DepartmentDaoDao.Properties.DbUserId.eq(dbUserId),
                            DepartmentDaoDao.Properties.DbInstitutionId.eq(dbInstitutionId),
                            DepartmentDaoDao.Properties.IsTopDepartment.eq(true)
                    )
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentDaos;
    }

    /**
     * 获取部门下一级部门
     *
     * @param context
     * @param dbUserId     当前登录用户id
     * @param superiorDepartmentId 上一级部门ImId
     * @return
     */
    public static List<DepartmentDao> getNextDepartment(Context context, String dbUserId, String superiorDepartmentId) {
        List<DepartmentDao> departmentDaos = null;
        try {
            DepartmentDaoDao dao = getDaoSession(context).getDepartmentDaoDao();
            // Matches children by SuperiorDepartmentId. The null check after the catch means
            // callers always get a list, possibly empty.
            departmentDaos = dao.queryBuilder()
                    .where(DepartmentDaoDao.Properties.DbUserId.eq(dbUserId),
                            DepartmentDaoDao.Properties.SuperiorDepartmentId.eq(superiorDepartmentId))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (departmentDaos == null) {
            departmentDaos = new ArrayList<>();
        }
        return departmentDaos;
    }

    /**
     * 根据部门id获取部门
     *
     * @param context
     * @param dbUserId 当前登录用户id
     * @param dbId     id
     * @return
     */
    public static DepartmentDao getDepartmentById(Context context, String dbUserId, String dbId) {
        DepartmentDaoDao dao = getDaoSession(context).getDepartmentDaoDao();
        // QueryBuilder.unique() builds the query itself. With no try block, a duplicate match
        // throws to the caller, and a missing department gives null.
        DepartmentDao departmentDao = dao.queryBuilder()
                .where(DepartmentDaoDao.Properties.DbUserId.eq(dbUserId),
                        DepartmentDaoDao.Properties.DbDepartmentId.eq(dbId))
                .unique();
        return departmentDao;
    }

    /**
     * 保存消息
     *
     * @param context
     * @param messageDao
     * @return
     */
    public static boolean saveMessage(Context context, MessageDao messageDao) {
        boolean isSuccess = false;
        // The session is fetched before the null check. A null message returns false without any
        // write.
        MessageDaoDao dao = getDaoSession(context).getMessageDaoDao();
        if (messageDao != null) {
            try {
                dao.insertOrReplace(messageDao);
                isSuccess = true;
                LogUtils.e("消息保存 成功");
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
                LogUtils.e("消息保存 失败");
            }
        }
        return isSuccess;
    }

    /**
     * 保存消息
     *
     * @param context
     * @param messageBeanList
     * @return
     */
    public static boolean saveMessage(Context context, List<MessageDao> messageBeanList) {
        boolean isSuccess = false;
        MessageDaoDao dao = getDaoSession(context).getMessageDaoDao();
        // A null or empty list returns false. Otherwise all messages are written in one
        // transaction.
        if (messageBeanList != null && !messageBeanList.isEmpty()) {
            try {
                dao.insertOrReplaceInTx(messageBeanList);
                isSuccess = true;
                LogUtils.e("消息保存 成功=" + messageBeanList.size());
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
                LogUtils.e("消息保存 失败");
            }
        }
        return isSuccess;
    }


    /**
     * 删除所有消息
     * @param context
     * @param dbUserId
     * @return
     */
    public static boolean deleteMessageAll(Context context,String dbUserId){
        boolean isSuccess=false;
        MessageDaoDao dao=getDaoSession(context).getMessageDaoDao();
        try {
            // Loads this account's messages and deletes them in one transaction. The result is
            // true even when there was nothing to delete. Other accounts' messages are untouched.
            List<MessageDao> list = dao.queryBuilder().where(MessageDaoDao.Properties.DbUserId.eq(dbUserId)).list();
            if(list!=null&&!list.isEmpty()){
                dao.deleteInTx(list);
            }
            isSuccess=true;
            LogUtils.e("删除所有消息成功");
        } catch (Exception e) {
            isSuccess=false;
            e.printStackTrace();
            LogUtils.e("删除所有消息失败");
        }
        return isSuccess;
    }


    /**
     * 根据messageId获取消息
     *
     * @param context
     * @param dbUserId  登录用户id
     * @param messageId 消息id
     * @return
     */
    public static MessageDao getMessageById(Context context, String dbUserId, String messageId) {
        MessageDao messageDao = null;
        try {
            // unique() throws when two messages share the account and message id. That failure is
            // printed, and the method returns null, as it does when nothing matches.
            messageDao = getDaoSession(context).getMessageDaoDao().queryBuilder()
                    .where(MessageDaoDao.Properties.DbUserId.eq(dbUserId),
                            MessageDaoDao.Properties.MessageId.eq(messageId)
                    )
                    .build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageDao;
    }

    /**
     * 获取所有消息
     *
     * @param context
     * @param dbUserId  登录用户id
     * @return
     */
    public static List<MessageDao> getMessageAll(Context context, String dbUserId) {
        List<MessageDao> messageDaoList = new ArrayList<>();
        try {
            // On failure the initial empty list is returned instead of null.
            messageDaoList = getDaoSession(context).getMessageDaoDao().queryBuilder().where(MessageDaoDao.Properties.DbUserId.eq(dbUserId)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageDaoList;
    }

    /**
     * 获取所有群组
     *
     * @param context
     * @param dbUserId 登录用户id
     * @return
     */
    public static List<GroupDao> getGroupAll(Context context, String dbUserId) {
        List<GroupDao> groupDaoList = new ArrayList<>();
        try {
            // On failure the initial empty list is returned instead of null.
            groupDaoList = getDaoSession(context).getGroupDaoDao().queryBuilder().where(GroupDaoDao.Properties.DbUserId.eq(dbUserId)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupDaoList;
    }


    /**
     * 保存群组
     *
     * @param context
     * @param groupDao
     * @return
     */
    public static boolean saveGroup(Context context, GroupDao groupDao) {
        boolean isSuccess = false;
        GroupDaoDao dao = getDaoSession(context).getGroupDaoDao();
        // A null group returns false without writing. updateGroupName and updateGroupOwenr rely on
        // this to turn "group not found" into a null result.
        if (groupDao != null) {
            try {
                dao.insertOrReplace(groupDao);
                isSuccess = true;
                LogUtils.e("群组保存 成功=" + groupDao.getGroupName() + " 成员=" + groupDao.getMembers().size());
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
                LogUtils.e("群组保存 失败");
            }
        }
        return isSuccess;
    }


    /**
     * 保存群组
     *
     * @param context
     * @param groupDaoList
     * @return
     */
    public static boolean saveGroup(Context context, List<GroupDao> groupDaoList) {
        boolean isSuccess = false;
        GroupDaoDao dao = getDaoSession(context).getGroupDaoDao();
        if (groupDaoList != null) {
            try {
                // deleteGroupAll empties the whole group table for every account, then the list is
                // inserted, so the list replaces all stored groups. An empty list clears the table
                // and returns true. Null skips both steps and returns false. The delete and the
                // insert run as separate operations, and a failed delete is swallowed inside
                // deleteGroupAll.
                deleteGroupAll(context);
                dao.insertOrReplaceInTx(groupDaoList);
                isSuccess = true;
                LogUtils.e("群组保存 成功=" + groupDaoList.size());
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
                LogUtils.e("群组保存 失败");
            }
        }
        return isSuccess;
    }



    /**
     * 更新群名并保存
     * @param context
     * @param dbUserId
     * @param groupImId
     * @param newGroupName
     * @return
     */
    public static GroupDao updateGroupName(Context context,String dbUserId,String groupImId,String newGroupName){
        // The group is saved even when newGroupName is null, which rewrites it unchanged. When no
        // group is found, saveGroup receives null, returns false, and the method returns null.
        GroupDao groupDao = DaoUtlis.getGroupByImId(context, dbUserId, groupImId);
        if (groupDao != null&&newGroupName!=null) {
            groupDao.setGroupName(newGroupName);
        }
        boolean b = DaoUtlis.saveGroup(context, groupDao);
        if (!b){
            groupDao=null;
        }
        return groupDao;
    }

    /**
     * 更新群名并保存
     * @param groupImId
     * @param newGroupName
     * @return
     */
    public static GroupDao updateGroupName(String groupImId,String newGroupName){
        GroupDao groupDao=null;
        // Uses the application context and the current login's dbUserId. getCurrentLoginUser
        // returns a blank user, not null, when nobody is logged in, so the lookup then runs with a
        // null dbUserId and falls back to the first group with that IM id.
        Context context= Utils.getApp();
        UserInfoDao currentLoginUser = getCurrentLoginUser(context);
        GroupDao groupByImId = currentLoginUser == null ? null : getGroupByImId(context, currentLoginUser.getDbUserId(), groupImId);
        if (groupByImId != null&&newGroupName!=null) {
            // An unchanged name returns null without saving, the same value a failed save gives,
            // so callers cannot tell the two cases apart from the return value.
            if (groupByImId.getGroupName().equals(newGroupName)){
                LogUtils.e("新群名与本地数据一致，不修改");
                return groupDao;
            }
            LogUtils.e("新群名与本地数据不一致，要修改"+" old="+groupByImId.getGroupName()+" new="+newGroupName);
            groupByImId.setGroupName(newGroupName);
        }
        boolean b = saveGroup(context, groupByImId);
        if (!b){
            groupByImId=null;
        }
        groupDao=groupByImId;
        return groupDao;
    }



    /**
     * 更新群主并保存
     * @param context
     * @param dbUserId
     * @param groupImId
     * @param newOwenrUserId
     * @param newOwenrImId
     * @return
     */
    public static GroupDao updateGroupOwenr(Context context, String dbUserId, String groupImId, String newOwenrUserId, String newOwenrImId) {
        GroupDao groupDao=DaoUtlis.getGroupByImId(context, dbUserId, groupImId);
        if (groupDao!=null){
            // The member list from getMembers() is changed in place. The new owner is removed,
            // then the old owner is placed first. Example: members [A, B, C], old owner O, new
            // owner B give [O, A, C].
            String oldOwenrImId=groupDao.getCreateUserImId();//旧的群主IM ID
            groupDao.setCreateUserId(newOwenrUserId);//设置新的群主ID
            groupDao.setCreateUserImId(newOwenrImId);//设置新的群主IM ID
            List<String> members = groupDao.getMembers();
            members.remove(newOwenrImId);//移除新群主ImId
            List<String> members2=new ArrayList<>();
            members2.add(oldOwenrImId);
            members2.addAll(members);
            groupDao.setMembers(members2);
        }
        boolean b=saveGroup(context,groupDao);
        if (!b){
            groupDao=null;
        }
        return groupDao;
    }



    /**
     * 删除所有群组
     *
     * @param context
     * @return
     */
    private static boolean deleteGroupAll(Context context) {
        boolean isSuccess = false;
        GroupDaoDao dao = getDaoSession(context).getGroupDaoDao();
        try {
            // deleteAll ignores dbUserId and removes every stored group. This private method is
            // called only from saveGroup(List).
            dao.deleteAll();
            isSuccess = true;
            LogUtils.e("删除所有群组成功");
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
            LogUtils.e("删除所有群组失败");
        }
        return isSuccess;
    }

    /**
     * 根据群组id删除单个群组
     *
     * @param context
     * @param dbUserId
     * @param groupId
     * @return
     */
    public static boolean deleteGroupById(Context context, String dbUserId, String groupId) {
        boolean isSuccess = false;
        try {

            // Both the account id and the server group id must match. An empty match still deletes
            // nothing and returns true.
            List<GroupDao> list = getDaoSession(context).getGroupDaoDao().queryBuilder()
                    .where(GroupDaoDao.Properties.DbUserId.eq(dbUserId),
                            GroupDaoDao.Properties.GroupId.eq(groupId))
                    .build().list();
            getDaoSession(context).getGroupDaoDao().deleteInTx(list);
            isSuccess = true;
            LogUtils.e("删除单个群组成功=" + groupId);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
            LogUtils.e("删除单个群组失败=" + groupId);
        }
        return isSuccess;
    }

    /**
     * 根据群组IMID删除单个群组
     *
     * @param context
     * @param dbUserId
     * @param groupImId
     * @return
     */
    public static boolean deleteGroupByImId(Context context, String dbUserId, String groupImId) {
        boolean isSuccess = false;
        try {

            // Same as deleteGroupById, but it matches on the group's IM id.
            List<GroupDao> list = getDaoSession(context).getGroupDaoDao().queryBuilder()
                    .where(GroupDaoDao.Properties.DbUserId.eq(dbUserId),
                            GroupDaoDao.Properties.GroupImId.eq(groupImId))
                    .build().list();
            getDaoSession(context).getGroupDaoDao().deleteInTx(list);
            isSuccess = true;
            LogUtils.e("删除单个群组成功=" + groupImId);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
            LogUtils.e("删除单个群组失败=" + groupImId);
        }
        return isSuccess;
    }


    /**
     * 根据群组IMID获取群组
     *
     * @param context
     * @param dbUserId 登录用户id
     * @param imid     群组IMID
     * @return
     */
    public static GroupDao getGroupByImId(Context context, String dbUserId, String imid) {
        GroupDao groupDao = null;
        try {
            GroupDaoDao dao = getDaoSession(context).getGroupDaoDao();
            // Same owner-preference rule as getPersonByImId: it prefers the row whose dbUserId
            // matches and otherwise returns the first group with that IM id, whichever account
            // owns it.
            List<GroupDao> list = dao.queryBuilder()
                    .where(GroupDaoDao.Properties.GroupImId.eq(imid))
                    .build().list();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    GroupDao p = list.get(i);
                    if (p.getDbUserId().equals(dbUserId)) {//数据库用户ID与当前用户ID相同
                        groupDao = p;
                        break;
                    }
                }
                if (groupDao == null) {
                    groupDao = list.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupDao;
    }


    /**
     * 根据关键字查询群组
     *
     * @param context
     * @param dbUserId  登录用户id
     * @param groupName 关键字
     * @return
     */
    public static List<GroupDao> queryGroup(Context context, String dbUserId, String groupName) {
        // An empty keyword returns an empty list. Otherwise it does a substring match on the group
        // name within this account, and a failure also gives an empty list.
        if (!TextUtils.isEmpty(groupName)) {
            try {
                GroupDaoDao dao = getDaoSession(context).getGroupDaoDao();
                return dao.queryBuilder().where(GroupDaoDao.Properties.DbUserId.eq(dbUserId),
                        GroupDaoDao.Properties.GroupName.like("%" + groupName + "%")).build().list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns every contact stored for the account. On a query failure the initial empty list is
     * returned, so the result is never null.
     */
    public static List<PersonDao> getPersonAll(Context context, String dbUserId) {
        List<PersonDao> personDaoList=new ArrayList<>();
        try {
            personDaoList=getDaoSession(context).getPersonDaoDao()
                    .queryBuilder()
                    .where(PersonDaoDao.Properties.DbUserId.eq(dbUserId))
                    .build()
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personDaoList;
    }


}

package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

import com.talmelia.xinjiangzhaocai.base.BaseApp;

import java.util.List;

/**
 * The files picked so far, kept in the FILE_INFO table until they are sent or the picker closes.
 * A file is identified by its path.
 */
public class FileDao {

    private static FileInfoDao getDao() {
        return BaseApp.getInstance().getDaoSession().getFileInfoDao();
    }

    public static List<FileInfo> queryAll() {
        return getDao().loadAll();
    }

    /**
     * A file already stored under the same path is replaced, so a path is never stored twice.
     */
    public static void insertFile(FileInfo fileInfo) {
        getDao().insertOrReplace(fileInfo);
    }

    public static void deleteFile(FileInfo fileInfo) {
        List<FileInfo> list = getDao().queryBuilder()
                .where(FileInfoDao.Properties.FilePath.eq(fileInfo.getFilePath())).list();
        getDao().deleteInTx(list);
    }

    public static void deleteAll1() {
        getDao().deleteAll();
    }
}

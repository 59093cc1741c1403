/*
 * Describes one file or folder: path, name, size, suffix, time, and flags for folder, picked and
 * image. Rows of that data are stored through FileInfoDao for the picked files. The same class
 * serves as a row in the category lists, where getItemType always returns 1.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A file picked in the file selector (kept until it is sent), or a row the selector lists.
 */
public class FileInfo implements MultiItemEntity {

    /**
     * A Long so it can be null for a new object; the three-argument-less constructor below leaves
     * it null.
     */
    private Long id;
    private String filePath;
    private String fileName;
    private long fileSize;
    /**
     * Public and read directly by the folder browser to decide between folder and file rows.
     */
    public boolean isDirectory;
    private String suffix;
    private String time;
    /**
     * Whether the row is ticked; the screens set it from FileDao and flip it on tap.
     */
    private boolean isCheck;
    /**
     * Set by the folder browser from the path; picks the image label in the row.
     */
    private boolean isPhoto;

    public FileInfo(Long id, String filePath, String fileName, long fileSize, boolean isDirectory, String suffix, String time, boolean isCheck, boolean isPhoto) {
        this.id = id;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.isDirectory = isDirectory;
        this.suffix = suffix;
        this.time = time;
        this.isCheck = isCheck;
        this.isPhoto = isPhoto;
    }

    /**
     * Same as the full constructor with a null id.
     */
    public FileInfo(String filePath, String fileName, long fileSize, boolean isDirectory, String suffix, String time, boolean isCheck, boolean isPhoto) {
        this(null, filePath, fileName, fileSize, isDirectory, suffix, time, isCheck, isPhoto);
    }

    public FileInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getIsDirectory() {
        return this.isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getIsPhoto() {
        return this.isPhoto;
    }

    public void setIsPhoto(boolean isPhoto) {
        this.isPhoto = isPhoto;
    }

    /** A file row under a category header of the selector. */
    @Override
    public int getItemType() {
        // Every FileInfo, folder or file, reports type 1, the type the expandable adapter maps to
        // its file layout.
        return 1;
    }
}

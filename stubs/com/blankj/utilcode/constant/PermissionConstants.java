// Stand-in for blankj utilcode's PermissionConstants: the permission groups the app asks for and
// the permissions each one stands for.
package com.blankj.utilcode.constant;

import android.Manifest;

public final class PermissionConstants {

    public static final String CAMERA = Manifest.permission_group.CAMERA;
    public static final String CONTACTS = Manifest.permission_group.CONTACTS;
    public static final String LOCATION = Manifest.permission_group.LOCATION;
    public static final String MICROPHONE = Manifest.permission_group.MICROPHONE;
    public static final String PHONE = Manifest.permission_group.PHONE;
    public static final String STORAGE = Manifest.permission_group.STORAGE;

    private PermissionConstants() {
    }

    /** The permissions of a group; a name that is no group here stands for itself. */
    public static String[] getPermissions(String permission) {
        switch (permission) {
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CONTACTS:
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case MICROPHONE:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case PHONE:
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            case STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[]{permission};
        }
    }
}

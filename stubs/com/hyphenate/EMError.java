/* Stand-in for the Hyphenate IM SDK (com.hyphenate): the error codes the IM stand-in reports. */
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int FILE_UPLOAD_FAILED = 402;
    public static final int FILE_DOWNLOAD_FAILED = 403;
    public static final int MESSAGE_SEND_FAILED = 502;
    public static final int GROUP_PERMISSION_DENIED = 603;
}

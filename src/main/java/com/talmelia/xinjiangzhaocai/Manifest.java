/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.talmelia.xinjiangzhaocai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talmelia.xinjiangzhaocai.permission.JPUSH_MESSAGE";
    }
}

/*
 * Callback that reports a single boolean result through success.
 */
package com.talmelia.xinjiangzhaocai.utlis.interfaces;

public interface OnLoginListener {
    public void success(boolean success);
}

/*
 * Callback that receives an integer state together with a message string.
 */
package com.talmelia.xinjiangzhaocai.utlis.interfaces;

public interface OnStateListener {
    public void onSuccess(int state,String message);
}

/*
 * Callback that hands one value of type T to its receiver.
 */
package com.talmelia.xinjiangzhaocai.utlis.interfaces;

public interface OnDataListener<T> {
    public void onData(T data);
}

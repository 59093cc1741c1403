/*
 * Holds a push message's type, user name and url as strings.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class PushBean {
    public String type;
    public String userName;
    public String url;
}

/*
 * Holds one mail list entry: time, sender, content, read flag and url.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class EmailBean {
    public String time;
    public String from;
    public String content;
    public boolean isRead;
    public String url;
}

/*
 * Holds QR code fields: address, user name, webId and an int type.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class QRCodeBean {
    public String address;//地址
    public String userName;//用户名
    public String webId;
    public int type;


}

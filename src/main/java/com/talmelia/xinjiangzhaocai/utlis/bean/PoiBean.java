/*
 * Holds one place result: name, address, coordinates and a check flag.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class PoiBean {
    public String poiName;
    public String address;
    public double latitude;
    public double longitude;
    public boolean isCheck;
}

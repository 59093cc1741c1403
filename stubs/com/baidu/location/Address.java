// Stand-in for Baidu's location Address: the parts of the reported position's address ("" when unknown).
package com.baidu.location;

public class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    public Address(String address, String province, String city, String district, String street, String streetNumber) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}

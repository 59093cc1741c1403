/* Stand-in for tamir7 Contacts' Email. */
package com.github.tamir7.contacts;

public class Email {
    private final String address;

    Email(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}

/* Stand-in for tamir7 Contacts' Contact: one device contact with its numbers and e-mails. */
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    public enum Field { DisplayName }

    private final String displayName;
    final List<PhoneNumber> phoneNumbers = new ArrayList<>();
    final List<Email> emails = new ArrayList<>();

    Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<Email> getEmails() {
        return emails;
    }
}

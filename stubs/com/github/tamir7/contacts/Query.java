/* Stand-in for tamir7 Contacts' Query: reads ContactsContract's phone rows (display name, number),
 * grouped by contact, and each contact's e-mail rows. */
package com.github.tamir7.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Query {
    private final Context context;
    private String nameContains;

    Query(Context context) {
        this.context = context;
    }

    /** Keeps the contacts whose field holds the value (case-insensitive). */
    public Query whereContains(Contact.Field field, Object value) {
        if (field == Contact.Field.DisplayName && value != null) {
            nameContains = value.toString();
        }
        return this;
    }

    public List<Contact> find() {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, Contact> byId = new LinkedHashMap<>();
        String selection = null;
        String[] args = null;
        if (nameContains != null) {
            selection = Phone.DISPLAY_NAME + " LIKE ?";
            args = new String[]{"%" + nameContains + "%"};
        }
        // Only phone rows are queried, so a contact without any phone number is left out of the
        // result, whereas tamir7's Query reads all data rows of each contact and would still
        // return it.
        Cursor c = resolver.query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                selection, args, Phone.DISPLAY_NAME + " ASC");
        if (c != null) {
            try {
                int idCol = c.getColumnIndex(Phone.CONTACT_ID);
                int nameCol = c.getColumnIndex(Phone.DISPLAY_NAME);
                int numberCol = c.getColumnIndex(Phone.NUMBER);
                while (c.moveToNext()) {
                    String name = nameCol < 0 ? null : c.getString(nameCol);
                    if (nameContains != null && (name == null
                            || !name.toLowerCase(Locale.ROOT).contains(nameContains.toLowerCase(Locale.ROOT)))) {
                        continue;
                    }
                    long id = idCol < 0 ? c.getPosition() : c.getLong(idCol);
                    Contact contact = byId.get(id);
                    if (contact == null) {
                        contact = new Contact(name);
                        byId.put(id, contact);
                    }
                    String number = numberCol < 0 ? null : c.getString(numberCol);
                    if (number != null) {
                        contact.phoneNumbers.add(new PhoneNumber(number));
                    }
                }
            } finally {
                c.close();
            }
        }
        if (!byId.isEmpty()) {
            readEmails(resolver, byId);
        }
        return new ArrayList<>(byId.values());
    }

    private static void readEmails(ContentResolver resolver, Map<Long, Contact> byId) {
        String idColumn = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
        String addressColumn = ContactsContract.CommonDataKinds.Email.ADDRESS;
        Cursor c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{idColumn, addressColumn}, ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null);
        if (c == null) return;
        try {
            int idCol = c.getColumnIndex(idColumn);
            int addressCol = c.getColumnIndex(addressColumn);
            if (idCol < 0 || addressCol < 0) return;
            while (c.moveToNext()) {
                Contact contact = byId.get(c.getLong(idCol));
                String address = c.getString(addressCol);
                if (contact != null && address != null) {
                    contact.emails.add(new Email(address));
                }
            }
        } finally {
            c.close();
        }
    }
}

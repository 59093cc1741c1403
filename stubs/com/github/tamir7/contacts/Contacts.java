/* Stand-in for tamir7 Contacts: entry point to queries of the device's contacts provider
 * (ContactsContract). Contacts.initialize(Context) must run first (BaseApp). */
package com.github.tamir7.contacts;

import android.content.Context;

public final class Contacts {
    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("Contacts.initialize(Context) was not called");
        }
        return new Query(context);
    }
}

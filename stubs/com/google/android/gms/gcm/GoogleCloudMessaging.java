/*
 * Stand-in for GCM push registration, which no registry serves here. Push delivery is a device
 * service and is not rebuilt: register hands out this install's registration id, kept until
 * unregister.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFS = "gcm_registration";
    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds.length == 0)
            throw new IOException("No sender id");
        String id = prefs.getString(senderIds[0], null);
        if (id == null) {
            id = "APA91b" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(senderIds[0], id).commit();
        }
        return id;
    }

    public synchronized void unregister() throws IOException {
        prefs.edit().clear().commit();
    }
}

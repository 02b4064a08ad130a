/*
 * Stand-in for the Azure Mobile Services client, which no registry serves here. Signing in is a
 * sign-in service and is not rebuilt: the client signs in as the account accounts.properties holds
 * for the provider. Only the members that AuthService and AuthenticationActivity use are here.
 */
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/** The users table: reading it gives the signed-in user's row. */
public class MobileServiceJsonTable {

    private final MobileServiceClient client;

    MobileServiceJsonTable(MobileServiceClient client) {
        this.client = client;
    }

    public void execute(TableJsonQueryCallback callback) {
        MobileServiceUser user = client.getCurrentUser();
        if (user == null) {
            callback.onCompleted(null, 0, new IOException("Not signed in"), null);
            return;
        }
        String[] userId = user.getUserId().split(":", 2);
        String[] account = client.account(userId[0]);
        JsonArray rows = new JsonArray();
        if (account != null && account[0].equals(userId[1])) {
            JsonObject row = new JsonObject();
            row.addProperty("FirstName", account[1]);
            row.addProperty("LastName", account[2]);
            row.addProperty("Gender", account[3]);
            rows.add(row);
        }
        callback.onCompleted(rows, rows.size(), null, null);
    }
}

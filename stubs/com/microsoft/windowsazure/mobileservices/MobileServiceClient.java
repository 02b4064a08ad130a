/*
 * Stand-in for the Azure Mobile Services client, which no registry serves here. Signing in is a
 * sign-in service and is not rebuilt: the client signs in as the account accounts.properties holds
 * for the provider. Only the members that AuthService and AuthenticationActivity use are here.
 */
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.UUID;

public class MobileServiceClient {

    private final URL appUrl;
    private MobileServiceUser currentUser;

    public MobileServiceClient(String appUrl, String appKey, Context context) throws MalformedURLException {
        this.appUrl = new URL(appUrl);
    }

    /** Signs in as the account held for the provider, with a new token. */
    public void login(MobileServiceAuthenticationProvider provider, UserAuthenticationCallback callback) {
        String[] account = account(provider.name());
        if (account == null) {
            callback.onCompleted(null, new IOException("No account for " + provider + " at " + appUrl), null);
            return;
        }
        MobileServiceUser user = new MobileServiceUser(provider.name() + ":" + account[0]);
        user.setAuthenticationToken(UUID.randomUUID().toString());
        currentUser = user;
        callback.onCompleted(user, null, null);
    }

    public MobileServiceUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(MobileServiceUser user) {
        currentUser = user;
    }

    public void logout() {
        currentUser = null;
    }

    public MobileServiceJsonTable getTable(String name) {
        return new MobileServiceJsonTable(this);
    }

    /** The held account "id,first name,last name,gender" for the provider, split, or null. */
    String[] account(String provider) {
        Properties accounts = new Properties();
        try {
            InputStream in = MobileServiceClient.class.getResourceAsStream("accounts.properties");
            try {
                accounts.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        String account = accounts.getProperty(provider);
        return account == null ? null : account.split(",");
    }
}

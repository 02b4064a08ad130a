/*
 * Stand-in for the Azure Mobile Services client, which no registry serves here. Signing in is a
 * sign-in service and is not rebuilt: the client signs in as the account accounts.properties holds
 * for the provider. Only the members that AuthService and AuthenticationActivity use are here.
 */
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonElement;

public interface TableJsonQueryCallback {
    void onCompleted(JsonElement result, int count, Exception exception, ServiceFilterResponse response);
}

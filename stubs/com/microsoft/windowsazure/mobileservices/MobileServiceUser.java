/*
 * Stand-in for the Azure Mobile Services client, which no registry serves here. Signing in is a
 * sign-in service and is not rebuilt: the client signs in as the account accounts.properties holds
 * for the provider. Only the members that AuthService and AuthenticationActivity use are here.
 */
package com.microsoft.windowsazure.mobileservices;

/** A signed-in user: "Provider:id" and the token the service gave. */
public class MobileServiceUser {

    private final String userId;
    private String authenticationToken;

    public MobileServiceUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }
}

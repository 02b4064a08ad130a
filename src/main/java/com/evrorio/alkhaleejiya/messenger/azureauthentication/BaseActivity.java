package com.evrorio.alkhaleejiya.messenger.azureauthentication;

import android.os.Bundle;

import com.evrorio.alkhaleejiya.messenger.AbstractActivity;
import com.evrorio.alkhaleejiya.messenger.ArnApplication;

/**
 * Base class for all activities in this application, provides
 * basic authentication operations.
 */
public abstract class BaseActivity extends AbstractActivity {

    /*
     * Authentication service shared through the application
     */
    protected AuthService mAuthService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArnApplication myApp = (ArnApplication) getApplication();
        myApp.setCurrentActivity(this);
        mAuthService = myApp.getAuthService();
    }
}

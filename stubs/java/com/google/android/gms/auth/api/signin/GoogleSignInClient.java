// Stand-in for Google sign-in (play-services-auth is not served): its sign-in intent is the platform's account
// chooser for Google accounts, whose result carries the picked account's name and type.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null,
                new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, null, null, null, null);
    }
}

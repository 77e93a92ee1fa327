// Stand-in for Google sign-in's token call (play-services-auth is not served), needed by the served
// GoogleAccountCredential: tokens come from the platform AccountManager for the "com.google" account.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        String token;
        try {
            token = AccountManager.get(context)
                    .blockingGetAuthToken(new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope, true);
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.toString());
        }
        if (token == null) throw new GoogleAuthException("No token for " + scope);
        return token;
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}

// Stand-in for play-services-auth (not served): named by the served GoogleAccountCredential.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}

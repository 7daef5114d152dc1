// Stand-in for Google Sign-In's GoogleSignInAccount: an account picked on the device.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** The ID token names the account: FirebaseAuth.signInWithCredential reads the e-mail from it. */
    public String getIdToken() {
        return email;
    }
}

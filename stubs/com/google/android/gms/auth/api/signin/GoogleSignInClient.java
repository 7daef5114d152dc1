// Stand-in for Google Sign-In's GoogleSignInClient: signing in is Android's account picker.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** Asks Android to pick a Google account; read the result with GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    /** Nothing is kept between sign-ins, so signing out just completes. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}

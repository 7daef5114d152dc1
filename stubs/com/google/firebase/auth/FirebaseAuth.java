// Stand-in for Firebase Auth's FirebaseAuth: keeps the signed-in user in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the account that the Google ID token names; a token that names no e-mail fails. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.idToken == null || !credential.idToken.contains("@")) {
            return Tasks.forException(new IllegalArgumentException("The ID token names no account"));
        }
        return signIn(new FirebaseUser(credential.idToken));
    }

    /** Signs in a new user with no e-mail. */
    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(null));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void forget(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }

    private synchronized Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }
}

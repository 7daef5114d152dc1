// Stand-in for Firebase Auth's FirebaseUser: a signed-in user, with an e-mail unless anonymous.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** No profile photo is known for these users. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** Deletes the user; a deleted current user is signed out. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().forget(this);
        return Tasks.forResult(null);
    }
}

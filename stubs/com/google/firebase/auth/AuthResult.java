// Stand-in for Firebase Auth's AuthResult: the app only checks whether the sign-in task succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}

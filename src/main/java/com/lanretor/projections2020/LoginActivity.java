/*
 * Signs a user in with Google, exchanges the Google ID token for a Firebase Auth session, then
 * routes by what the Realtime Database holds under "users". The flow runs googleLoginClicked, then
 * onActivityResult with request code 9001, then firebaseAuthWithGoogle, whose nested single-value
 * reads choose between MainActivity and RegisterActivity. A user with no node, or with a node
 * lacking "firstname", is sent to registration and signed out of both Firebase and Google. The
 * login flag records that redirect so onResume restores the button instead of leaving the spinner
 * running. onResume also forwards straight to MainActivity whenever Firebase reports a signed-in
 * user.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {
    private FirebaseDatabase mDatabase;
    /**
     * Reassigned as the lookup narrows: first the database root, then "users", then the user's own
     * node.
     */
    private DatabaseReference mReference;
    private FirebaseAuth mAuth;
    private AnimationDrawable animationDrawable;
    private GoogleSignInClient mGoogleSignInClient;
    private TextView loadingText;
    private ImageView mProgressBar;
    private Button continueBtn;
    /**
     * Cleared when the user is sent to registration. onResume reads it to reset the spinner and
     * the button on return.
     */
    private boolean login = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        mDatabase = FirebaseDatabase.getInstance();
        mAuth = FirebaseAuth.getInstance();

        continueBtn = findViewById(R.id.loginButton);
        mProgressBar = findViewById(R.id.main_progress);
        mProgressBar.setBackgroundResource(R.drawable.loading_animation);
        // The animation is taken from the background set on the line above, so those two steps
        // must stay in this order.
        animationDrawable = (AnimationDrawable) mProgressBar.getBackground();
        loadingText = findViewById(R.id.loadingText);

        try {
            // The ID token requested with the web client id is what firebaseAuthWithGoogle turns
            // into a Firebase credential.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, options);
            // Both sign-outs keep a session left from an earlier run from sending onResume
            // straight to MainActivity.
            mGoogleSignInClient.signOut();
            mAuth = FirebaseAuth.getInstance();
            mAuth.signOut();
        } catch(Exception e) {
            // Any setup exception is shown in a snackbar. requireNonNull throws again if the
            // exception carries no message.
            Snackbar popUp = Snackbar.make(getWindow().getDecorView().getRootView(), Objects.requireNonNull(e.getLocalizedMessage()), 2000);
            popUp.setBackgroundTint(Color.parseColor("#00B9C6"));
            popUp.setTextColor(Color.WHITE);
            popUp.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 is the request code passed by googleLoginClicked. Results with any other code go
        // only to the superclass.
        if(requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the chooser is cancelled or Google sign-in
                // fails, which leads to the UI reset below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account.getIdToken());
            } catch(ApiException e) {
                 // The text is set and then hidden at once, so the user sees the restored button
                 // rather than this message.
                 loadingText.setText("Cancelled...");
                loadingText.setVisibility(View.GONE);
                animationDrawable.stop();
                mProgressBar.setVisibility(View.GONE);
                continueBtn.setVisibility(View.VISIBLE);
                Log.d("Google", Objects.requireNonNull(e.getMessage()));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // Only the Google ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        try {
            loadingText.setText("Verifying access...");
            // Sign-in completes asynchronously, and the text reads "Verifying access..." until the
            // callback changes it.
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                mReference = mDatabase.getReference();
                                mReference = mReference.child("users");
                                //checks if user is in firebase
                                mReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.hasChild(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")))) {
                                            // Narrows to the user's own node so the next read can
                                            // check whether registration was finished.
                                            mReference = mReference.child(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")));
                                            //checks if account is complete
                                            mReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                    // A node holding "firstname" counts as a finished
                                                    // registration. finish keeps Back from returning to
                                                    // this screen.
                                                    if(dataSnapshot.hasChild("firstname")) {
                                                        loadingText.setText("Login successful...");
                                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                        finish();
                                                    } else {
                                                        loadingText.setText("Please register your account...");
                                                        // Cleared so that onResume, on return from
                                                        // registration, restores the button rather than the
                                                        // running spinner.
                                                        login = false;
                                                        Snackbar popUp = Snackbar.make(getWindow().getDecorView().getRootView(), "Please register your account...", 2000);
                                                        popUp.setBackgroundTint(Color.parseColor("#00B9C6"));
                                                        popUp.setTextColor(Color.WHITE);
                                                        popUp.show();
                                                        Intent goToRegister = new Intent(LoginActivity.this, RegisterActivity.class);
                                                        try {
                                                            // The email extra passes the Google address to
                                                            // RegisterActivity. A failure here is only printed,
                                                            // and registration starts without it.
                                                            goToRegister.putExtra("email", mAuth.getCurrentUser().getEmail());
                                                        } catch(Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        startActivity(goToRegister);
                                                        // Signing out after starting registration means a
                                                        // new login is needed afterwards, so checkLogin
                                                        // stays false until a fresh session exists.
                                                        mAuth.signOut();
                                                        mGoogleSignInClient.signOut();
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });
                                        } else {
                                            // There is no node under "users" for this key, so the
                                            // user takes the same registration route as an
                                            // incomplete account.
                                            loadingText.setText("Please register your account...");
                                            login = false;
                                            Snackbar popUp = Snackbar.make(getWindow().getDecorView().getRootView(), "Please register your account...", 2000);
                                            popUp.setBackgroundTint(Color.parseColor("#00B9C6"));
                                            popUp.setTextColor(Color.WHITE);
                                            popUp.show();
                                            Intent goToRegister = new Intent(LoginActivity.this, RegisterActivity.class);
                                            try {
                                                goToRegister.putExtra("email", mAuth.getCurrentUser().getEmail());
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(goToRegister);
                                            mAuth.signOut();
                                            mGoogleSignInClient.signOut();
                                        }
                                    }

                                    // A cancelled read leaves the spinner running and the button
                                    // hidden.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            } else {
                                // Firebase rejected the credential: the spinner stops and the
                                // button comes back so the user can retry.
                                loadingText.setVisibility(View.GONE);
                                animationDrawable.stop();
                                mProgressBar.setVisibility(View.GONE);
                                continueBtn.setVisibility(View.VISIBLE);
                                Snackbar popUp = Snackbar.make(getWindow().getDecorView().getRootView(), "Login Failed", 2000);
                                popUp.setBackgroundTint(Color.parseColor("#00B9C6"));
                                popUp.setTextColor(Color.WHITE);
                                popUp.show();
                            }
                        }
                    });
        } catch(Exception e) {
            // Exceptions thrown while starting the sign-in call are shown as a snackbar. The
            // spinner is not reset on this path.
            Snackbar popUp = Snackbar.make(getWindow().getDecorView().getRootView(), Objects.requireNonNull(e.getLocalizedMessage()), 2000);
            popUp.setBackgroundTint(Color.parseColor("#00B9C6"));
            popUp.setTextColor(Color.WHITE);
            popUp.show();
        }

    }

    public void signUpClicked(View view) {
        // This screen is not finished, so Back from registration returns here and onResume runs.
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(0, 0);
    }

    public void googleLoginClicked(View view) {
        try{
            // Both sessions are cleared before the spinner appears and the Google sign-in intent
            // launches. Its result arrives in onActivityResult under code 9001.
            mAuth.signOut();
            mGoogleSignInClient.signOut();
            mProgressBar.setVisibility(View.VISIBLE);
            animationDrawable.start();
            loadingText.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
            loadingText.setText("Authenticating account...");
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), 9001);
        } catch(Exception e) {
            Snackbar popUp = Snackbar.make(getWindow().getDecorView().getRootView(), Objects.requireNonNull(e.getLocalizedMessage()), 2000);
            popUp.setBackgroundTint(Color.parseColor("#00B9C6"));
            popUp.setTextColor(Color.WHITE);
            popUp.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a registration redirect, a current user forwards to MainActivity. Otherwise the
        // loading UI is replaced by the button again.
        if(!(login)) {
            if(checkLogin()) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(0, 0);
                // Returning here keeps the second check below from starting MainActivity a second
                // time.
                return;
                }
            loadingText.setVisibility(View.GONE);
            animationDrawable.stop();
            mProgressBar.setVisibility(View.GONE);
            continueBtn.setVisibility(View.VISIBLE);
            }
        // Runs on every resume, so any live Firebase session skips the login screen.
        if(checkLogin()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private boolean checkLogin() {
        // Only Firebase state counts here; the Google client's own session is not consulted.
        return mAuth.getCurrentUser() != null;
    }
}

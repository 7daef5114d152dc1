/*
 * Collects registration details, ties the email field to a picked Google account, and creates a
 * user record in the Realtime Database before signing in with that Google account. Tapping the
 * email field opens the Google account picker, and onActivityResult stores the chosen account and
 * its email; signUpClicked will not proceed without that account. signUpClicked checks the fields
 * in order, signs in anonymously, reads "users" once to see whether a key derived from the email
 * exists, writes the profile if not, drops the anonymous user and passes the account's ID token to
 * firebaseAuthWithGoogle. The loading animation and text appear when registration starts and are
 * hidden on each failure path; on success MainActivity replaces this screen.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class RegisterActivity extends AppCompatActivity {

    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText instituteNameEditText;
    private EditText departmentNameEditText;
    private EditText emailAddressEditText;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Null until the account picker returns successfully; signUpClicked refuses to register while
     * it is null, so a typed or prefilled email alone is not enough.
     */
    private GoogleSignInAccount account;
    private EditText phoneNumberEditText;
    private ImageView mProgressBar;
    private TextView loadingText;

    private FirebaseDatabase mDatabase;
    /**
     * Starts each registration at the "users" node and is then re-pointed at the new user's child
     * while the profile is written.
     */
    private DatabaseReference mReference;
    private FirebaseAuth  mAuth;
    /**
     * Taken from the progress image's background; start and stop drive the loading animation.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is requested before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);

        mProgressBar = findViewById(R.id.main_progress);
        // The background must be set to the animation resource first, otherwise the cast on the
        // next line would not get an AnimationDrawable.
        mProgressBar.setBackgroundResource(R.drawable.loading_animation);
        animationDrawable = (AnimationDrawable) mProgressBar.getBackground();
        loadingText = findViewById(R.id.loadingText);

        firstNameEditText = findViewById(R.id.firstNameEditText);
        lastNameEditText = findViewById(R.id.lastNameEditText);
        instituteNameEditText = findViewById(R.id.instituteNameEditText);
        departmentNameEditText = findViewById(R.id.departmentNameEditText);
        emailAddressEditText = findViewById(R.id.emailIdEditText);
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);

        // Prefills the email from an "email" extra when the caller supplied one; the account field
        // stays null, so the picker must still be used.
        try {
            Intent intent = getIntent();
            emailAddressEditText.setText(intent.getStringExtra("email"));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // AllCaps upper-cases text as it is typed; the values are upper-cased again when saved, so
        // the stored form does not depend on this filter.
        instituteNameEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        departmentNameEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        mDatabase = FirebaseDatabase.getInstance();
        mAuth = FirebaseAuth.getInstance();

        try {
            // The ID token request with the web client ID makes account.getIdToken() return a
            // token that GoogleAuthProvider can turn into a credential in firebaseAuthWithGoogle.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            // Clearing any Google account left signed in means the picker asks for an account
            // instead of silently reusing the last one.
            mGoogleSignInClient.signOut();
            mAuth = FirebaseAuth.getInstance();
        }
        catch (Exception e){
            // Any failure while building the sign-in client is only reported in a snackbar; the
            // screen stays open.
            Snackbar.make(getWindow().getDecorView().getRootView(),e.getLocalizedMessage(),2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
        }

        emailAddressEditText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Signing out again before each launch makes the chooser appear every time
                        // the field is tapped; 9001 is the request code onActivityResult matches.
                        mGoogleSignInClient.signOut();
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, 9001);

                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // getResult throws ApiException when the picker is cancelled or fails; the email is then
        // cleared, but account keeps whatever value an earlier successful pick gave it.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                account = task.getResult(ApiException.class);
                emailAddressEditText.setText(account.getEmail());
            } catch (ApiException e) {
                emailAddressEditText.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Second sign-in step of registration: exchanges the Google ID token for a Firebase session
     * and moves on to MainActivity on success.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        // Only the ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        try {
            loadingText.setText("Validating account...");
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(
                            new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        // Capitalises the first name for the greeting, e.g. "xYZ"
                                        // becomes "X" + "yz" = "Xyz"; substring(1) relies on
                                        // validation having required at least two characters.
                                        Snackbar.make(getWindow().getDecorView().getRootView(),"Welcome " + firstNameEditText.getText().toString().substring(0,1).toUpperCase() + firstNameEditText.getText().toString().substring(1).toLowerCase(),2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                        // finish removes this screen from the back stack, and the
                                        // zero transition replaces the activity without animation.
                                        startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                                        finish();
                                        overridePendingTransition(0,0);
                                    } else {
                                        // On a failed credential sign-in the loader started in
                                        // signUpClicked is hidden so the form can be used again.
                                        mProgressBar.setVisibility(View.GONE);
                                        animationDrawable.stop();
                                        loadingText.setVisibility(View.GONE);
                                        Snackbar.make(getWindow().getDecorView().getRootView(),"Login Failed",2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                    }
                                }
                            }
                    );
        }
        catch (Exception e){
            Snackbar.make(getWindow().getDecorView().getRootView(),e.getLocalizedMessage(),2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
        }
    }

    public void signUpClicked(View v){

        // Hides the soft keyboard so error messages and snackbars are not covered.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                v.getWindowToken(), 0);

        // The checks form one chain: only the first failing field gets an error and focus, in the
        // order first name, last name, institute, department, email, picked account, phone.
        if(firstNameEditText.getText().toString().length() <= 1)
        {
            firstNameEditText.setError("Enter valid first name");
            firstNameEditText.requestFocus();
        }
        else if(lastNameEditText.getText().toString().length() <= 1)
        {
            lastNameEditText.setError("Enter valid last name");
            lastNameEditText.requestFocus();
        }
        else if(instituteNameEditText.getText().toString().length() <= 2)
        {
            // The institute needs at least three characters; the other name fields need at least
            // two.
            instituteNameEditText.setError("Enter valid institute name");
            instituteNameEditText.requestFocus();
        }
        else if(departmentNameEditText.getText().toString().length() <= 1)
        {
            departmentNameEditText.setError("Enter valid department name");
            departmentNameEditText.requestFocus();
        }
        else if(emailAddressEditText.getText().toString().isEmpty() || !emailAddressEditText.getText().toString().toLowerCase().contains("@") || !emailAddressEditText.getText().toString().contains("."))
        {
            // Reached when the email is empty or lacks "@" or "."; only the presence of those
            // characters is checked.
            emailAddressEditText.setError("Enter valid email address");
            emailAddressEditText.requestFocus();
        }
        else if(account == null)
        {
            // The email text may be valid while no account has been picked, e.g. when it came from
            // the intent extra.
            emailAddressEditText.setError("Tap to pick your Google account");
            emailAddressEditText.requestFocus();
        }
        else if(phoneNumberEditText.getText().toString().isEmpty() || phoneNumberEditText.getText().toString().length() != 10)
        {
            // Only the length is checked, so the field must hold exactly 10 characters.
            phoneNumberEditText.setError("Enter 10 digit mobile number");
            phoneNumberEditText.requestFocus();
        }
        else{
            // Loader is shown for the whole asynchronous chain; each failing branch below hides it
            // again.
            mProgressBar.setVisibility(View.VISIBLE);
            animationDrawable.start();
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("Registering...");

            // Reset to the root on every attempt because a previous attempt may have re-pointed it
            // at a user's child.
            mReference = mDatabase.getReference("users");
            // The anonymous session exists only so the "users" read and the profile writes run
            // while signed in; it is deleted before the Google sign-in.
            mAuth.signInAnonymously()
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Reads the whole "users" node once to test whether this email's
                                // key is taken.
                                mReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        if(!snapshot.hasChild(emailAddressEditText.getText().toString().replace(".","_").substring(0,emailAddressEditText.getText().toString().indexOf("@")))){
                                            mReference.child(emailAddressEditText.getText().toString().replace(".","_").substring(0,emailAddressEditText.getText().toString().indexOf("@")));
                                            mReference = mReference.child(emailAddressEditText.getText().toString().replace(".","_").substring(0,emailAddressEditText.getText().toString().indexOf("@")));

                                            // Names, institute and department are stored
                                            // upper-cased; email and mobile are stored as typed.
                                            // Each setValue is a separate write.
                                            mReference.child("firstname").setValue(firstNameEditText.getText().toString().toUpperCase());
                                            mReference.child("lastname").setValue(lastNameEditText.getText().toString().toUpperCase());
                                            mReference.child("institute").setValue(instituteNameEditText.getText().toString().toUpperCase());
                                            mReference.child("department").setValue(departmentNameEditText.getText().toString().toUpperCase());
                                            mReference.child("email").setValue(emailAddressEditText.getText().toString());
                                            mReference.child("mobile").setValue(phoneNumberEditText.getText().toString());

                                            try{
                                                // Deletes and signs out the anonymous user so the
                                                // Google credential sign-in starts from no session;
                                                // requireNonNull throws if there is no current user,
                                                // which is caught and shown.
                                                Objects.requireNonNull(mAuth.getCurrentUser()).delete();
                                                mAuth.signOut();
                                            }
                                            catch (Exception e){
                                                Snackbar.make(getWindow().getDecorView().getRootView(),e.getLocalizedMessage(),2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                            }

                                            try{
                                                // Any exception thrown while starting the Google
                                                // sign-in hides the loader and shows the message;
                                                // the profile written above stays in the database.
                                                firebaseAuthWithGoogle(account.getIdToken());
                                            }
                                            catch (Exception e){

                                                mProgressBar.setVisibility(View.GONE);
                                                animationDrawable.stop();
                                                loadingText.setVisibility(View.GONE);

                                                Snackbar.make(getWindow().getDecorView().getRootView(),e.getLocalizedMessage(),2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                            }
                                        }
                                        else{
                                            // The key already exists: nothing is written, the
                                            // loader is hidden and the anonymous session is ended.
                                            mProgressBar.setVisibility(View.GONE);
                                            animationDrawable.stop();
                                            loadingText.setVisibility(View.GONE);
                                            Snackbar.make(getWindow().getDecorView().getRootView(),emailAddressEditText.getText().toString()+" already exists",2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                            mAuth.signOut();
                                        }

                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                        // The read was cancelled; the database error message is
                                        // shown and the anonymous session is left as it is.
                                        mProgressBar.setVisibility(View.GONE);
                                        animationDrawable.stop();
                                        loadingText.setVisibility(View.GONE);
                                        Snackbar.make(getWindow().getDecorView().getRootView(),error.getMessage(),2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();

                                    }
                                });

                            }
                            else {
                                // Anonymous sign-in failed; the same timeout message is shown
                                // whatever the cause.
                                mProgressBar.setVisibility(View.GONE);
                                animationDrawable.stop();
                                loadingText.setVisibility(View.GONE);
                                Snackbar.make(getWindow().getDecorView().getRootView(),"Connection timed out",2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                            }
                        }
            });
        }
    }

    /**
     * Hides the keyboard and removes focus from all six input fields.
     */
    public void backgroundClicked(View v){
        InputMethodManager inputMethodManager =
                (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                v.getWindowToken(), 0);

        firstNameEditText.clearFocus();
        lastNameEditText.clearFocus();
        instituteNameEditText.clearFocus();
        departmentNameEditText.clearFocus();
        emailAddressEditText.clearFocus();
        phoneNumberEditText.clearFocus();
    }

    /**
     * Switches to LoginActivity and finishes this screen without a transition animation.
     */
    public void loginClicked(View v){
        startActivity(new Intent(this,LoginActivity.class));
        finish();
        overridePendingTransition(0,0);
    }
}

/*
 * Lets the signed-in user rewrite their profile record under "users" in the Realtime Database.
 * onCreate only binds the inputs and loads the account photo, and nothing here pre-fills the
 * fields from the database. saveButtonClicked validates the inputs and writes each one to the
 * record, keyed the same way profileActivity reads it. It then reopens profileActivity, which
 * reads the record again. The e-mail is not part of this form.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Objects;

public class profileEditActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private FirebaseDatabase mDatabase;
    /**
     * These fields are bound in onCreate and read in saveButtonClicked, so a save depends on
     * onCreate having run.
     */
    private EditText profileName, profileInstitute, profileDepartment, profileContactNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile_edit);

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();

        profileName = findViewById(R.id.profileName);
        profileInstitute = findViewById(R.id.profileInstitute);
        profileDepartment = findViewById(R.id.profileDepartment);
        profileContactNumber = findViewById(R.id.profileMobileNo);
        CircularImageView circularImageView = findViewById(R.id.profilePhoto);

        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl()).placeholder(R.drawable.profile_photo).dontAnimate().into(circularImageView);

    }

    public void saveButtonClicked(View view) {
        // The checks run in order and stop at the first failure, which gets the error text and the
        // focus. The name needs a space after trimming, so "Ada" fails and "Ada Lovelace" passes.
        if(!profileName.getText().toString().trim().contains(" ")) {
            profileName.setError("Format - FIRSTNAME LASTNAME");
            profileName.requestFocus();
        } else if(profileInstitute.getText().toString().isEmpty()) {
            profileInstitute.setError("Field Empty");
            profileInstitute.requestFocus();
        } else if(profileDepartment.getText().toString().isEmpty()) {
            profileDepartment.setError("Field Empty");
            profileDepartment.requestFocus();
        } else if(profileContactNumber.getText().toString().isEmpty()) {
            profileContactNumber.setError("Field Empty");
            profileContactNumber.requestFocus();
        } else if(profileContactNumber.getText().toString().length()!=10) {
            profileContactNumber.setError("Enter 10 digit mobile number.");
            profileContactNumber.requestFocus();
        } else {
            try {
                // A limit of 2 keeps everything after the first whitespace run as the last name:
                // "Ada  King Lovelace" gives ["Ada", "King Lovelace"]. The space check above makes
                // sure index 1 exists.
                String[] nameSplit = profileName.getText().toString().trim().split("\\s+", 2);
                DatabaseReference databaseReference = mDatabase.getReference("users").child(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")));
                // The five writes are started one by one without waiting for them to complete. A
                // write that fails later is not reported, because the catch below only sees
                // exceptions thrown while the writes are being built or started.
                databaseReference.child("firstname").setValue(nameSplit[0]);
                databaseReference.child("lastname").setValue(nameSplit[1]);
                databaseReference.child("institute").setValue(profileInstitute.getText().toString());
                databaseReference.child("department").setValue(profileDepartment.getText().toString());
                databaseReference.child("mobile").setValue(profileContactNumber.getText().toString());
                // This reopens profileActivity rather than just finishing, because that screen was
                // finished when editing began and must read the record again.
                startActivity(new Intent(profileEditActivity.this,profileActivity.class));
                profileEditActivity.this.finish();
                overridePendingTransition(0, 0);

            } catch(Exception e) {
                // The exception's localized message shows for 2000 ms on the window's root view,
                // and the user stays on the form to retry.
                Snackbar.make(getWindow().getDecorView().getRootView(), e.getLocalizedMessage(), 2000)
                        .setBackgroundTint(Color.parseColor("#00B9C6"))
                        .setTextColor(Color.WHITE)
                        .show();
            }
        }
    }
}

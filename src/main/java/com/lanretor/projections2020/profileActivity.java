/*
 * Shows the signed-in user's profile. The photo comes from the Firebase Auth account and is loaded
 * with Glide, and the text fields are filled from one read of that user's record under "users" in
 * the Realtime Database. The edit button stays hidden until that read succeeds. editClicked then
 * swaps this screen for profileEditActivity, which writes the same record and reopens this screen,
 * so the read runs again with the new values.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Objects;

public class profileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);

        FirebaseAuth mAuth;
        FirebaseDatabase mDatabase;

        final TextView profileName,profileInstitute,profileDepartment,profileEmailId,profileContactNumber;
        CircularImageView circularImageView;

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
        profileName = findViewById(R.id.profileName);
        profileInstitute = findViewById(R.id.instituteName);
        profileDepartment = findViewById(R.id.departmentName);
        profileEmailId = findViewById(R.id.emailAddress);
        profileContactNumber = findViewById(R.id.contactNo);
        circularImageView = findViewById(R.id.profilePhoto);


        // Requiring getCurrentUser() to be non-null means this screen expects a signed-in user.
        // The placeholder drawable shows until the photo loads.
        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl()).placeholder(R.drawable.profile_photo).dontAnimate().into(circularImageView);
        // User records are keyed by the part of the e-mail before '@', with '.' replaced by '_'
        DatabaseReference databaseReference = mDatabase.getReference("users").
                child(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail())
                        .replace(".","_")
                        .substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")));
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child is required non-null, so a record missing any of these fields throws
                // here. The first and last names are joined with one space.
                profileName.setText(String.format("%s %s", Objects.requireNonNull(dataSnapshot.child("firstname").getValue()).toString(), Objects.requireNonNull(dataSnapshot.child("lastname").getValue()).toString()));
                profileInstitute.setText(Objects.requireNonNull(dataSnapshot.child("institute").getValue()).toString());
                profileDepartment.setText(Objects.requireNonNull(dataSnapshot.child("department").getValue()).toString());
                profileEmailId.setText(Objects.requireNonNull(dataSnapshot.child("email").getValue()).toString());
                profileContactNumber.setText(Objects.requireNonNull(dataSnapshot.child("mobile").getValue()).toString());
                // The button is shown only after every field is filled, so editing never starts
                // from a profile that failed to load.
                ImageView editButton = findViewById(R.id.editButton);
                editButton.setVisibility(View.VISIBLE);
            }

            // A failed or denied read is ignored, which leaves the fields unfilled and the edit
            // button hidden.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }




    /**
     * Opens the editor with no transition and finishes this screen, so the editor's return trip
     * lands on a freshly read copy.
     */
    public void editClicked(View view) {
        startActivity(new Intent(profileActivity.this,profileEditActivity.class));
        overridePendingTransition(0, 0);
        profileActivity.this.finish();
    }
}

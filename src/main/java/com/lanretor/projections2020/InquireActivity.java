/*
 * Lets the signed-in user send an inquiry made of name, phone number and comment. onCreate
 * prefills name and phone from the user's record under "users", keyed by a form of their email
 * address. submitClicked checks the three fields and, if all pass, writes them as a new child of
 * "inquiry" and restarts this screen with an empty form. Back and the home button both open
 * MainActivity and close only this activity.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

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

public class InquireActivity extends AppCompatActivity {

    /**
     * Kept as fields because both the prefill callback and submitClicked read these views after
     * onCreate.
     */
    private EditText name, phoneNo, comment;
    private FirebaseDatabase mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_inquire);
        name = findViewById(R.id.inquireNameEditText);
        phoneNo = findViewById(R.id.inquireContactNumberEditText);
        comment = findViewById(R.id.inquireCommentEditText);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
        mDatabase.getReference("users").child(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@"))).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Joins the two stored names with one space; if firstname, lastname or mobile is
                // missing, requireNonNull throws in this callback.
                name.setText(String.format("%s %s", Objects.requireNonNull(snapshot.child("firstname").getValue()).toString(), Objects.requireNonNull(snapshot.child("lastname").getValue()).toString()));
                phoneNo.setText(Objects.requireNonNull(snapshot.child("mobile").getValue()).toString());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        CircularImageView imageView = findViewById(R.id.profile);
        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl()).placeholder(R.drawable.profile_photo).dontAnimate().into(imageView);
    }

    public void submitClicked(View view) {
        // Only the first failing check gets an error mark, in the order name, phone, comment; a
        // name needs at least 3 characters.
        if (name.getText().toString().length() < 3) {
            name.setError("Enter Valid Name");
        } else if (phoneNo.getText().toString().length() != 10) {
            phoneNo.setError("Enter Valid Phone Number");
        } else if (comment.getText().toString().isEmpty()) {
            comment.setError("Enter Valid Comment");
        } else {
            // push creates a child under "inquiry" with a generated key, so each inquiry is stored
            // separately and never overwrites another.
            DatabaseReference databaseReference = mDatabase.getReference("inquiry").push().getRef();
            // The three fields are written by three separate setValue calls rather than in one
            // update.
            databaseReference.child("number").setValue(phoneNo.getText().toString());
            databaseReference.child("name").setValue(name.getText().toString());
            databaseReference.child("comment").setValue(comment.getText().toString());
            Toast.makeText(InquireActivity.this, "Inquiry Registered", Toast.LENGTH_SHORT).show();
            // Starting a fresh copy of this screen and finishing the current one clears the form;
            // the zero transition hides the swap.
            startActivity(new Intent(InquireActivity.this, InquireActivity.class));
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        // Unlike the other screens, only this activity is finished, so any activities below it
        // stay in the task.
        finish();
    }

    public void HomeClicked(View view) {
        // Goes through onBackPressed so home and Back act the same.
        onBackPressed();
    }

    public void profileClicked(View view) {
        startActivity(new Intent(this, profileActivity.class));
    }
}

/*
 * Shows a full-screen contact screen. It loads the signed-in user's photo into the header avatar
 * and passes each contact button to an outside app through an implicit intent: a map location, the
 * event website, or the phone dialer with a number filled in. Home and back both return to
 * MainActivity and clear the stack, while the profile button opens profileActivity above this
 * screen.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Objects;

public class ContactUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contact_us);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        CircularImageView profileImage = findViewById(R.id.profile);
        // Requires a signed-in user, since requireNonNull throws when getCurrentUser() is null.
        // The placeholder shows until the photo loads.
        Glide.with(this)
                .load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo)
                .dontAnimate()
                .into(profileImage);


    }

    @Override
    public void onBackPressed() {
        // finishAffinity clears this task's same-affinity activities, leaving the new MainActivity
        // as the base. The zero arguments turn off the transition animation.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    public void HomeClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finishAffinity();
    }

    public void profileClicked(View view) {
        Intent intent = new Intent(this, profileActivity.class);
        startActivity(intent);
    }

    public void mapClicked(View view) {
        // ACTION_VIEW with a maps URL lets the system pick a map app or browser to show the
        // labelled point.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?q=loc:0.0000,0.0000 (Event Venue)"));
        startActivity(intent);
    }

    public void websiteClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://event-site.example/"));
        startActivity(intent);
    }

    public void phoneClicked(View view) {
        // ACTION_DIAL only fills the number into the dialer and the user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:5550100000"));
        startActivity(intent);
    }

}

/*
 * Shows an about screen in full-screen mode. The signed-in user's photo goes into the header
 * avatar. A one-time read of the "aboutUs" database node then yields an image URL, which Glide
 * loads into the main image view. A progress bar stays visible until that load succeeds or fails,
 * or the database read is cancelled, and each of those paths hides it. The back key and the home
 * button both return to MainActivity and clear the activity stack, while the profile button opens
 * profileActivity on top.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Objects;

public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_us);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();

        CircularImageView profileImage = findViewById(R.id.profile);
        // Requires a signed-in user: requireNonNull throws if getCurrentUser() is null. The
        // placeholder drawable shows until the photo arrives, and dontAnimate skips Glide's
        // fade-in when it does.
        Glide.with(this)
                .load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo)
                .dontAnimate()
                .into(profileImage);


        // A single-value listener fires once with the node's current contents and then detaches,
        // so later edits to "aboutUs" don't reload the image.
        mDatabase.getReference("aboutUs").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing "url" child makes getValue() return null, and requireNonNull then
                // throws inside this callback.
                String urlLink = Objects.requireNonNull(dataSnapshot.child("url").getValue()).toString();

                ImageView aboutImage = findViewById(R.id.aboutUs);

                // The application context keeps this request from being bound to the activity's
                // lifecycle. SIZE_ORIGINAL decodes at the image's own pixel size rather than the
                // view's size.
                Glide
                        .with(AboutUsActivity.this.getApplicationContext())
                        .load(urlLink)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                progressBar.setVisibility(View.GONE);

                                Snackbar.make(AboutUsActivity.this.getWindow().getDecorView().getRootView(), "Can't toast image at this moment", 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target after the snackbar is shown.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide put the drawable into aboutImage
                                // itself; this listener only hides the progress bar.
                                return false;
                            }
                        })
                        .apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                        .into(aboutImage);
                // These scale settings apply to whatever drawable the view holds, whether the
                // image arrives before or after these calls. adjustViewBounds lets the view's
                // bounds follow the image's aspect ratio.
                aboutImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                aboutImage.setAdjustViewBounds(true);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // Shows the database's own error text for 2000 ms; Snackbar reads a positive
                // duration as milliseconds.
                Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so the new MainActivity is left as the base. The zero transition arguments
        // suppress the switch animation.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    /**
     * Click handler bound from the layout by name; it has the same effect as the back key.
     */
    public void HomeClicked(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finishAffinity();
    }

    /**
     * Opens the profile screen on top of this one without finishing it, so back returns here.
     */
    public void profileClicked(View view) {
        startActivity(new Intent(this, profileActivity.class));
    }
}

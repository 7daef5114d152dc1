/*
 * Shows a full-screen page with the signed-in user's profile photo and one large image whose
 * address is read once from the "gallery" database node. onCreate loads the avatar first. A
 * single-value read then fetches the url child and hands it to Glide, whose listener hides the
 * progress bar whether the image loads or fails. A failed database read also hides the progress
 * bar and shows the database message in a snackbar. Back and the home button leave MainActivity as
 * the only screen, and the profile button opens profileActivity on top of this one.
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

import androidx.annotation.NonNull;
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

public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window so the layout uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        CircularImageView imageView = findViewById(R.id.profile);
        // requireNonNull throws if no user is signed in, so this screen relies on sign-in having
        // happened before it opens; the placeholder is shown until the photo loads.
        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl()).placeholder(R.drawable.profile_photo).dontAnimate().into(imageView);
        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
        // Reads the node only once, so later changes in the database do not refresh the screen.
        mDatabase.getReference("gallery").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The url child must be present, otherwise requireNonNull throws inside this
                // callback.
                String url = Objects.requireNonNull(snapshot.child("url").getValue()).toString();
                ImageView galleryImage = findViewById(R.id.gallery);
                // The request uses the application context, so it is tied to the app's lifetime
                // rather than to this activity's.
                Glide.with(getApplicationContext()).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                        Snackbar.make(getWindow().getDecorView().getRootView(), "Can't toast image at this moment", 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                        // Returning false lets Glide go on with its own failure handling for the
                        // target after the spinner is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into galleryImage itself;
                        // this listener only hides the spinner.
                        return false;
                    }
                }).apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).into(galleryImage);
                // The request above decodes at the image's own pixel size, and CENTER_INSIDE with
                // adjusted bounds shrinks it to fit while keeping its aspect ratio.
                galleryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                galleryImage.setAdjustViewBounds(true);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Snackbar.make(getWindow().getDecorView().getRootView(), error.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task, so the new
        // MainActivity is left alone; the zero transition turns off the switch animation.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    public void HomeClicked(View view) {
        // Same effect as Back, with the transition override placed before finishAffinity.
        startActivity(new Intent(this, MainActivity.class));

        overridePendingTransition(0, 0);
        finishAffinity();
    }

    public void profileClicked(View view) {
        // This screen is not finished, so Back from the profile returns here.
        startActivity(new Intent(this, profileActivity.class));
    }
}

/*
 * Reads the "sponsers" node once and uses Glide to load the image at its "url" child into an
 * ImageView at the image's original pixel size. The progress bar is hidden whether the image loads
 * or fails. A failed image load or a cancelled read shows a tinted Snackbar. Back and the home
 * click return to MainActivity and close this activity, while the profile click leaves it on the
 * back stack.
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

public class SponsersActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sponsers);

        // Locals rather than fields, since only onCreate and its callbacks use them.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();

        CircularImageView profile = findViewById(R.id.profile);
        // requireNonNull throws when no user is signed in, so this screen requires a current user.
        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo).dontAnimate().into(profile);

        mDatabase.getReference("sponsers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // requireNonNull throws if the node has no "url" child. toString accepts whatever
                // type is stored there.
                String url = Objects.requireNonNull(dataSnapshot.child("url").getValue()).toString();
                ImageView imageView = findViewById(R.id.sponsers);
                // Both callbacks hide the progress bar. Returning false lets Glide go on with its
                // default handling, setting the image or its error drawable into the target. The
                // request options decode with full ARGB_8888 color and use SIZE_ORIGINAL to keep
                // the image's own dimensions instead of the view's size.
                Glide.with(getApplicationContext()).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                        // Shown for 2000 milliseconds on the window's root view, with a custom
                        // tint and white text.
                        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Can't toast image at this moment", 2000);
                        snackbar.setBackgroundTint(Color.parseColor("#00B9C6"));
                        snackbar.setTextColor(Color.WHITE);
                        snackbar.show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).into(imageView);
                // into() returns before the image arrives, so these settings are already in place
                // when it is drawn. adjustViewBounds lets the view resize to the image's aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read still hides the progress bar, so the spinner does not run on
                // with nothing to load.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * Always leads to MainActivity and closes this activity, so back never returns to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SponsersActivity.this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    /**
     * Same destination as back. The transition override comes before finishAffinity, directly
     * after startActivity.
     */
    public void HomeClicked(View view) {
        startActivity(new Intent(SponsersActivity.this, MainActivity.class));
        overridePendingTransition(0, 0);
        finishAffinity();
    }

    /**
     * No finishAffinity, so back from the profile screen returns here.
     */
    public void profileClicked(View view) {
        startActivity(new Intent(SponsersActivity.this, profileActivity.class));
    }
}

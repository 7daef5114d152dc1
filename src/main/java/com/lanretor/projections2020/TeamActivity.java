/*
 * Shows the signed-in user's profile photo and a team image whose address is read once from the
 * database's "team" node. onCreate does all the work. It sets up the full-screen layout and starts
 * the profile photo load, then registers a one-time read whose callback starts a second image
 * load. A Glide success, a Glide failure and a cancelled read each hide the progress bar. The back
 * key and the home button both replace the task with MainActivity, while the profile button stacks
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

public class TeamActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_team);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
        CircularImageView circularImageView = findViewById(R.id.profile);
        // requireNonNull throws NullPointerException when no user is signed in, so this screen
        // needs an active session before it is opened.
        Glide.with(this)
                .load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo)
                .dontAnimate()
                .into(circularImageView);
        // The listener is removed after its first callback, so later changes under "team" do not
        // refresh the image.
        mDatabase.getReference("team").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing "url" child makes getValue() return null and requireNonNull throw. Any
                // other stored value is turned into its string form before loading.
                String url = Objects.requireNonNull(snapshot.child("url").getValue()).toString();
                ImageView teamImage = findViewById(R.id.team);
                // The application context ties this load to the app rather than to this activity's
                // lifecycle, so Glide does not pause or clear it when the activity stops.
                Glide.with(getApplicationContext()).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Can't toast image at this moment", 2000);
                        snackbar.setBackgroundTint(Color.parseColor("#00B9C6"));
                        snackbar.setTextColor(Color.WHITE);
                        snackbar.show();
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target instead of treating the event as consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into teamImage itself; the
                        // listener only hides the spinner.
                        return false;
                    }
                }).apply(new RequestOptions()
                        .fitCenter().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                        .into( teamImage);
                // These run as soon as into() returns, before the load finishes, so the view
                // already has its scaling rules when the drawable arrives.
                teamImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                teamImage.setAdjustViewBounds(true);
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
        // finishAffinity closes this activity and those below it in the task, so MainActivity
        // becomes the only screen. Zero transition ids turn off the switch animation.
        startActivity(new Intent(TeamActivity.this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0,0);
    }

    /**
     * Same result as the back key, with the transition override called before finishAffinity
     * instead of after.
     */
    public void HomeClicked(View view) {
        startActivity(new Intent(TeamActivity.this, MainActivity.class));
        overridePendingTransition(0,0);
        finishAffinity();
    }

    /**
     * Nothing is finished here, so back from the profile screen returns to this one.
     */
    public void profileClicked(View view) {
        startActivity(new Intent(this, profileActivity.class));
    }
}

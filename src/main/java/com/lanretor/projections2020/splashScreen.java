/*
 * Routes start-up by sign-in state. A Handler posts a 1 ms delayed check that sends a signed-in
 * Firebase user to MainActivity and anyone else to LoginActivity. The splash screen then finishes.
 */
package com.lanretor.projections2020;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

public class splashScreen extends AppCompatActivity {
    private FirebaseAuth mAuth;
    public static boolean checkUser = false;
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Objects.requireNonNull(getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash_screen);
            mAuth = FirebaseAuth.getInstance();

            // The check is posted rather than run inline so that onCreate can return first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mAuth.getCurrentUser()!=null) {
                        startActivity(new Intent(splashScreen.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(splashScreen.this, LoginActivity.class));
                    }
                    // Finishing takes the splash off the back stack, so pressing back from the
                    // next screen does not return here. The zero transition makes the switch
                    // instant.
                    splashScreen.this.finish();
                    overridePendingTransition(0, 0);
                }
            }, 1);
        } catch (Exception e) {
            // If window setup, layout inflation or getting the auth instance throws, the same
            // routing is still scheduled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mAuth.getCurrentUser()!=null) {
                        startActivity(new Intent(splashScreen.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(splashScreen.this, LoginActivity.class));
                    }
                    splashScreen.this.finish();
                    overridePendingTransition(0, 0);
                }
            }, 1);
        }
    }
}

/*
 * Confirms a successful payment. Both back and the Home button start MainActivity and then clear
 * the task with finishAffinity, so the user cannot step back into the payment flow.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells the user that the payment went through and the registration is confirmed.
 */
public class PaymentSuccessfulActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment_successful);
    }

    @Override
    public void onBackPressed() {
        // The home screen is started first because finishAffinity closes every activity of this
        // task beneath it.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    /**
     * Click handler that gives Home the same effect as back.
     */
    public void HomeClicked(View view) {
        onBackPressed();
    }
}

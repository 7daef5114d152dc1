/*
 * Shows the failure reason passed in the "error" extra. Both back and the Home button start
 * MainActivity and then call finishAffinity, which closes this screen and the payment screens
 * beneath it in the task.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells the user that the payment failed, with the gateway's reason from the "error" extra.
 */
public class PaymentFailedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment_failed);
        TextView errorText = findViewById(R.id.errorText);
        // A missing "error" extra leaves the message empty.
        errorText.setText(getIntent().getStringExtra("error"));
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before finishAffinity so that the home screen remains once the
        // rest of the task is cleared.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    /**
     * Click handler that sends Home through the same path as back.
     */
    public void HomeClicked(View view) {
        onBackPressed();
    }
}

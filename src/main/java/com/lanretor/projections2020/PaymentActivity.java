/*
 * Starts the gateway checkout as soon as the screen is created and waits for its answer under
 * request code CHECKOUT. The answer becomes a status string: a fixed success token, or the
 * gateway's failure text. That status, the transaction id and the amount go to
 * PaymentAddDataToServer, and this screen finishes so back skips it.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.payment.gateway.PaymentGateway;

/**
 * Hands the order from ConfirmDetailsActivity to the payment gateway and passes the gateway's
 * answer on to PaymentAddDataToServer, which records it.
 */
public class PaymentActivity extends AppCompatActivity {
    /**
     * Request code that ties the gateway's answer back to this checkout; results under any other
     * code are ignored in onActivityResult.
     */
    private static final int CHECKOUT = 7001;
    /**
     * Kept in a field so the id sent to the gateway is the same one passed on with the result.
     */
    private String transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment);

        // The id is "TXN" followed by the current time in epoch milliseconds.
        transactionId = "TXN" + System.currentTimeMillis();
        Intent intent = getIntent();
        // Amount, product, payer name and e-mail are all taken from the extras that launched this
        // screen.
        startActivityForResult(PaymentGateway.checkoutIntent(this, transactionId, intent.getStringExtra("amount"),
                intent.getStringExtra("product"), intent.getStringExtra("name"), intent.getStringExtra("email")), CHECKOUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CHECKOUT) return;
        Intent intent = new Intent(this, PaymentAddDataToServer.class);
        // PaymentGateway.isPaid decides which status is sent. The success token is a fixed string,
        // and any other outcome forwards PaymentGateway.failureText(data) instead.
        intent.putExtra("status", PaymentGateway.isPaid(resultCode, data) ? "payment_successfull" : PaymentGateway.failureText(data));
        intent.putExtra("txnId", transactionId);
        // The amount is read again from this activity's own launching intent, not from the
        // gateway's reply.
        intent.putExtra("amount", getIntent().getStringExtra("amount"));
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}

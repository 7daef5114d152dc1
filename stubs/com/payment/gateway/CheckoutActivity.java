// Stand-in for the payment gateway's checkout screen: no payment service is reachable here, so
// every order is answered unpaid.
package com.payment.gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CheckoutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent()
                .putExtra(PaymentGateway.EXTRA_STATUS, "failed")
                .putExtra(PaymentGateway.EXTRA_ERROR, "Payment failed: the payment gateway is not available"));
        finish();
    }
}

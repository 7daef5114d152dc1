// Stand-in for the online payment gateway (a billing service, not rebuilt here): the order goes to
// CheckoutActivity, which always answers unpaid.
package com.payment.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class PaymentGateway {
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_ERROR = "error";
    public static final String STATUS_PAID = "paid";

    private PaymentGateway() {
    }

    /** The checkout screen for one order, to be started for a result. */
    public static Intent checkoutIntent(Context context, String txnId, String amount, String product, String name, String email) {
        return new Intent(context, CheckoutActivity.class)
                .putExtra("txnId", txnId)
                .putExtra("amount", amount)
                .putExtra("product", product)
                .putExtra("name", name)
                .putExtra("email", email);
    }

    /** Whether the checkout's answer says the order was paid. */
    public static boolean isPaid(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null && STATUS_PAID.equals(data.getStringExtra(EXTRA_STATUS));
    }

    /** The checkout's reason for an unpaid answer. */
    public static String failureText(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error == null ? "Payment cancelled" : error;
    }
}

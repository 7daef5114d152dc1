/*
 * Walks an event from its details screen through team size, member details and payment to the data
 * stored at the end. openEvent seeds an event under <cat>/technical/e1 and opens it from
 * ViewAllActivity. openConfirm launches ConfirmDetailsActivity and waits until it has loaded the
 * leader from the user record. fill types a member's fields by resource names built from a prefix.
 * Each step launches the next activity with the intent the previous one started, so extras such as
 * amount, name and number pass along as the app sets them. The checkout screen's own result is
 * stored under the user's cancelled node, while a result with status paid writes a confirmed
 * ticket for every member and a team entry under ticket/.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payment.gateway.CheckoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Event details, team size, confirmation, payment and its outcome. */
public class RegistrationFlowTest extends AppTestBase {

    @Before
    public void signInAsha() throws Exception {
        // The last confirmed team lives in static fields for the whole process: start as a fresh app.
        for (Field f : ConfirmDetailsActivity.class.getFields()) {
            // Only String fields are reset, to "", and only public ones, since getFields lists
            // nothing else; other field types keep their values.
            if (f.getType() == String.class) f.set(null, "");
        }
        // Here sign-in comes before the record exists; openConfirm later waits for the phone from
        // this record.
        signIn("asha.rao@mail.com");
        registerUser("asha_rao", "Asha", "Rao", "asha.rao@mail.com");
    }

    @Test
    public void soloEventDetailsThenUnpaidCheckoutIsRecordedAsCancelled() throws Exception {
        // min and max both 1 make a solo event; name, date, place, fee, prize and contact come
        // from openEvent's defaults.
        DescriptionActivity details = openEvent("event", "min", "1", "max", "1");
        assertEquals("Code Sprint", text(details, R.id.itemName));
        assertEquals("14", text(details, R.id.date));
        assertEquals("Lab 2", text(details, R.id.loc));
        assertEquals("150 Rs", text(details, R.id.fee));
        assertEquals("5000", text(details, R.id.winningAmount));
        assertEquals(View.VISIBLE, details.findViewById(R.id.winningPrice).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.register).getVisibility());
        // A minimum and maximum of 1 show "Solo member" instead of a count.
        assertEquals("Solo member", text(details, R.id.profileMin));

        // The contact row dials the seeded hpost number without calling it.
        details.findViewById(R.id.contactRow).performClick();
        Intent dial = started(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456789", dial.getDataString());

        details.findViewById(R.id.register).performClick();
        ConfirmDetailsActivity confirm = openConfirm(started(details));
        assertEquals("Code Sprint", text(confirm, R.id.eventName));
        // A solo event labels the leader section "Details:" and hides the member cards.
        assertEquals("Details:", text(confirm, R.id.leader));
        assertEquals(View.GONE, confirm.findViewById(R.id.member1Card).getVisibility());
        ((EditText) confirm.findViewById(R.id.leaderIdNoEditText)).setText("EN1");
        confirm.findViewById(R.id.confirmButton).performClick();
        Intent toPayment = started(confirm);
        // The amount is the fee without its " Rs" suffix; the name is the leader's name uppercased
        // with the space removed.
        assertEquals("150", toPayment.getStringExtra("amount"));
        assertEquals("ASHARAO", toPayment.getStringExtra("name"));

        PaymentActivity payment = launch(PaymentActivity.class, toPayment);
        // PaymentActivity starts the checkout; the test builds that checkout screen for real and
        // hands its result code and intent back, as happens when it returns.
        Intent order = started(payment);
        assertEquals(CheckoutActivity.class.getName(), order.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, order).setup().get();
        shadowOf(payment).receiveResult(order, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        // The payment screen then starts PaymentAddDataToServer, and launching it performs the
        // writes checked below.
        PaymentAddDataToServer server = launch(PaymentAddDataToServer.class, started(payment));

        Map<?, ?> cancelled = (Map<?, ?>) get("users/asha_rao/cancelled");
        assertEquals(1, cancelled.size());
        // The key begins with the event name followed by "0".
        assertTrue(cancelled.keySet().iterator().next().toString().startsWith("Code Sprint0"));
        Map<?, ?> record = (Map<?, ?>) cancelled.values().iterator().next();
        assertEquals("ASHA RAO", record.get("leaderName"));
        assertEquals("asha.rao@mail.com", record.get("leaderEmail"));
        assertEquals("9876543210", record.get("leaderMobile"));
        assertEquals("150", record.get("ticketAmount"));
        // An unpaid checkout writes neither a confirmed ticket nor a team entry.
        assertNull(get("users/asha_rao/confirmed"));
        assertNull(get("ticket"));

        // The server step moves on to the failure screen, which shows the gateway's error.
        PaymentFailedActivity failed = launch(PaymentFailedActivity.class, started(server));
        assertEquals("Payment failed: the payment gateway is not available", text(failed, R.id.errorText));
        // HomeClicked is called directly with no view.
        failed.HomeClicked(null);
        assertEquals(MainActivity.class.getName(), started(failed).getComponent().getClassName());
    }

    @Test
    public void teamEventPaidFlowWritesTicketsForEveryMemberAndListsThem() throws Exception {
        // Team size 2 to 4, charged per person at 100.
        DescriptionActivity details = openEvent("event", "min", "2", "max", "4", "fee", "100 Rs", "type", "per Person");
        assertEquals("2", text(details, R.id.profileMin));
        // A range shows as two parts: the minimum, then "-" with the maximum and "members".
        assertEquals("-4members", text(details, R.id.profileMax));
        details.findViewById(R.id.register).performClick();

        MembersActivity members = launch(MembersActivity.class, started(details));
        NumberPicker picker = members.findViewById(R.id.teamSizePicker);
        assertEquals(2, picker.getMinValue());
        assertEquals(4, picker.getMaxValue());
        picker.setValue(3);
        ((ViewGroup) picker.getParent()).getChildAt(2).performClick();

        ConfirmDetailsActivity confirm = openConfirm(started(members));
        assertEquals("Code Sprint", text(confirm, R.id.eventName));
        // A size of 3 shows member cards 1 and 2 only; card 3 and its header stay hidden.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.member2Card).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.member3Card).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.member3).getVisibility());
        ((EditText) confirm.findViewById(R.id.leaderIdNoEditText)).setText("EN1");
        fill(confirm, "member1", "Ben Roy", "ben.roy@mail.com", "9000000001", "EN2", "NIT");
        fill(confirm, "member2", "Cara Das", "cara.das@mail.com", "9000000002", "EN3", "NIT");
        confirm.findViewById(R.id.confirmButton).performClick();
        Intent toPayment = started(confirm);
        // Per person: 100 × 3 members gives 300.
        assertEquals("300", toPayment.getStringExtra("amount"));

        PaymentActivity payment = launch(PaymentActivity.class, toPayment);
        Intent order = started(payment);
        // No checkout runs here: the payment screen gets RESULT_OK with status "paid" directly.
        shadowOf(payment).receiveResult(order, Activity.RESULT_OK, new Intent().putExtra("status", "paid"));
        Intent toServer = started(payment);
        PaymentAddDataToServer server = launch(PaymentAddDataToServer.class, toServer);

        // Every team member, leader included, gets exactly one confirmed ticket under their own
        // users/ key.
        for (String key : new String[]{"asha_rao", "ben_roy", "cara_das"}) {
            Map<?, ?> confirmed = (Map<?, ?>) get("users/" + key + "/confirmed");
            assertEquals(1, confirmed.size());
            Map<?, ?> ticket = (Map<?, ?>) confirmed.values().iterator().next();
            assertEquals("Code Sprint", ticket.get("ticketName"));
            // ticketAmount holds the team total, not the per-person fee.
            assertEquals("300", ticket.get("ticketAmount"));
        }
        // The team entry sits under the event name with its space removed, "Code Sprint" becoming
        // "CodeSprint".
        Map<?, ?> teams = (Map<?, ?>) get("ticket/CodeSprint");
        assertEquals(1, teams.size());
        Map<?, ?> team = (Map<?, ?>) teams.values().iterator().next();
        assertEquals("ASHA RAO", team.get("leaderName"));
        // Member names are stored uppercase.
        assertEquals("BEN ROY", team.get("member1Name"));
        assertEquals("cara.das@mail.com", team.get("member2Email"));
        // transactionId is the txnId extra the payment screen passed on.
        assertEquals(toServer.getStringExtra("txnId"), team.get("transactionId"));
        assertNull(get("users/asha_rao/cancelled"));
        PaymentSuccessfulActivity done = launch(PaymentSuccessfulActivity.class, started(server));
        // Back from the success screen leads to the main screen.
        done.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(done).getComponent().getClassName());

        final TicketActivity tickets = launch(TicketActivity.class);
        final RecyclerView rows = tickets.findViewById(R.id.ticketRecyclerView);
        // The ticket list fills in after its data loads, so the test waits until exactly one row
        // is bound.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows.getChildCount() == 1;
            }
        });
        assertEquals("300 Rs.", ((TextView) rows.getChildAt(0).findViewById(R.id.ticketAmount)).getText().toString());
    }

    @Test
    public void fixedTeamOfThreeWithClosedRegistrationShowsNoticeAndNoPrize() throws Exception {
        // A workshop whose team is fixed at 3 and whose registration is closed.
        DescriptionActivity details = openEvent("workshop", "min", "3", "max", "3", "register", "closed");
        // Equal minimum and maximum above 1 show "3 Members" and leave the maximum label empty.
        assertEquals("3 Members", text(details, R.id.profileMin));
        assertEquals("", text(details, R.id.profileMax));
        // Closed registration swaps the register button for the notice, and the prize row is
        // hidden even though win is seeded.
        assertEquals(View.GONE, details.findViewById(R.id.register).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.registerFullText).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.winningPrice).getVisibility());
    }

    @Test
    public void confirmStopsAtEachMistakeAndChargesAFixedFeeOnce() throws Exception {
        // Launched directly with a team of 2, a fee of 400 and type "per Team", skipping the
        // details screen.
        ConfirmDetailsActivity confirm = openConfirm(new Intent().putExtra("number", "2").putExtra("product", "Quiz")
                .putExtra("amount", "400 Rs").putExtra("team", "per Team").putExtra("event", "Quiz"));
        View button = confirm.findViewById(R.id.confirmButton);
        // Errors come one per click, in order: the leader's ID first, then member 1's fields.
        button.performClick();
        assertEquals("Field empty", error(confirm, R.id.leaderIdNoEditText));
        ((EditText) confirm.findViewById(R.id.leaderIdNoEditText)).setText("EN1");
        button.performClick();
        assertEquals("Field Empty", error(confirm, R.id.member1NameEditText));
        // A nine-digit phone fails the mobile check.
        fill(confirm, "member1", "Ben Roy", "ben.roy@mail.com", "900000000", "EN2", "NIT");
        button.performClick();
        assertEquals("Enter valid mobile no.", error(confirm, R.id.member1PhoneNoEditText));
        // With four values, fill leaves the ID and college typed before; this e-mail has no dot
        // after the @.
        fill(confirm, "member1", "Ben Roy", "benroy@mailcom", "9000000001");
        button.performClick();
        assertEquals("Enter valid E-mail", error(confirm, R.id.member1EmailIdEditText));
        // None of the rejected clicks started the payment screen.
        assertNull(started(confirm));

        fill(confirm, "member1", "Ben Roy", "ben.roy@mail.com");
        button.performClick();
        // Per team, the fee is charged once: 400, not 400 × 2.
        assertEquals("400", started(confirm).getStringExtra("amount"));
    }

    /** Seeds <cat>/technical/e1 (defaults overridden by key, value pairs) and taps it in ViewAllActivity. */
    private static DescriptionActivity openEvent(String cat, String... fields) {
        // Default key and value pairs; the fields pairs are written after these, so a repeated key
        // takes the caller's value.
        String[] item = {"name", "Code Sprint", "loc", "Lab 2", "time", "10:00", "date", "14", "month", "FEB",
                "description", "Solve puzzles", "fee", "150 Rs", "type", "per Team", "hname", "Ravi",
                "hpost", "9123456789", "win", "5000", "register", "open"};
        for (String[] pairs : new String[][]{item, fields}) {
            // Pairs must come as key then value; each value goes under cat/technical/e1/key.
            for (int i = 0; i < pairs.length; i += 2) put(cat + "/technical/e1/" + pairs[i], pairs[i + 1]);
        }
        ViewAllActivity list = launch(ViewAllActivity.class, new Intent().putExtra("cat", cat).putExtra("sub", "technical"));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The details screen's intent is taken from the application's record of started activities
        // after the first row is clicked.
        return launch(DescriptionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Launches the confirmation and waits for the leader's details from users/asha_rao. */
    private static ConfirmDetailsActivity openConfirm(Intent intent) throws Exception {
        // The leader's fields fill in after the record loads; the phone is the value awaited, and
        // then name and email are checked as stored, in mixed case.
        final ConfirmDetailsActivity confirm = launch(ConfirmDetailsActivity.class, intent);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(confirm, R.id.leaderPhoneNoEditText).equals("9876543210");
            }
        });
        assertEquals("Asha Rao", text(confirm, R.id.leaderNameEditText));
        assertEquals("asha.rao@mail.com", text(confirm, R.id.leaderEmailIdEditText));
        return confirm;
    }

    /**
     * Values map in order to name, e-mail, phone, ID and college; fewer values leave the later
     * fields untouched. "member1" + "NameEditText" looks up member1NameEditText.
     */
    private static void fill(Activity a, String who, String... values) {
        String[] fields = {"NameEditText", "EmailIdEditText", "PhoneNoEditText", "IdNoEditText", "CollegeNameEditText"};
        for (int i = 0; i < values.length; i++) {
            int id = a.getResources().getIdentifier(who + fields[i], "id", a.getPackageName());
            ((EditText) a.findViewById(id)).setText(values[i]);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns a String so assertEquals can compare it with literals, or null when the field has no
     * error.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}

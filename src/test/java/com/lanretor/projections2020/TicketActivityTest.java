/*
 * Robolectric tests of TicketActivity that seed sign-in, a user and ticket nodes through inherited
 * helpers, launch the activity, and poll with RegistrationFlowTest.waitFor until the list or the
 * no-event text appears. They then check which layouts are shown, the texts bound into each row,
 * and, in the first test, the intent a tapped row starts.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The signed-in user's tickets. */
public class TicketActivityTest extends AppTestBase {

    @Test
    public void confirmedTicketsAreListedAndATapOpensTheirLeaderboard() throws Exception {
        // putTicket always writes under users/asha_rao, so the username registered here must be
        // asha_rao for these tickets to be the signed-in user's.
        signIn("asha.rao@mail.com");
        registerUser("asha_rao", "Asha", "Rao", "asha.rao@mail.com");
        putTicket("Code Sprint01", "Code Sprint", "14", "300");
        putTicket("Quiz02", "Quiz", "15", "100");

        TicketActivity tickets = launch(TicketActivity.class);
        final RecyclerView rows = tickets.findViewById(R.id.ticketRecyclerView);
        // The rows are bound after a later read, so the test polls until both are present instead
        // of asserting right after launch.
        RegistrationFlowTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows.getChildCount() == 2;
            }
        });
        assertEquals(View.GONE, tickets.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.GONE, tickets.findViewById(R.id.noEvent).getVisibility());
        View first = rows.getChildAt(0);
        assertEquals("Code Sprint", rowText(first, R.id.ticketName));
        assertEquals("Lab 2", rowText(first, R.id.ticketLocation));
        // Only "14" is stored as the date; the row shows "14 FEB", so the month text is added by
        // the activity, not read from the data.
        assertEquals("14 FEB", rowText(first, R.id.ticketDate));
        // The stored amount "300" is shown with the suffix " Rs.".
        assertEquals("300 Rs.", rowText(first, R.id.ticketAmount));
        assertEquals("15 FEB", rowText(rows.getChildAt(1), R.id.ticketDate));

        first.performClick();
        Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeaderBoardRoundActivity.class.getName(), board.getComponent().getClassName());
        // The extra is the ticket name with its space removed: the stored "Code Sprint" arrives as
        // "CodeSprint".
        assertEquals("CodeSprint", board.getStringExtra("ticketName"));
    }

    @Test
    public void noConfirmedTicketsOrNoUserNodeShowsTheNoEventText() throws Exception {
        signIn("asha.rao@mail.com");
        registerUser("asha_rao", "Asha", "Rao", "asha.rao@mail.com");
        assertNoEvent(launch(TicketActivity.class));

        // Second case: a signed-in e-mail that no registered user has, so there is no user node to
        // read tickets from.
        signIn("new.comer@mail.com");
        assertNoEvent(launch(TicketActivity.class));
    }

    private static void assertNoEvent(final TicketActivity tickets) throws Exception {
        RegistrationFlowTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The poll ends once the no-event text turns visible, the sign that loading has
                // finished with nothing to list.
                return tickets.findViewById(R.id.noEvent).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.ticketLayout).getVisibility());
        assertEquals(View.GONE, tickets.findViewById(R.id.loadingLayout).getVisibility());
        // Zero children shows that no rows were bound, for example none left over from a ticket
        // node.
        assertEquals(0, ((RecyclerView) tickets.findViewById(R.id.ticketRecyclerView)).getChildCount());
    }

    /** A ticket as PaymentAddDataToServer writes it under users/asha_rao/confirmed. */
    private static void putTicket(String key, String name, String date, String amount) {
        // The key (e.g. Code Sprint01) only names the node; rows show the ticketName field, not
        // the key.
        String ticket = "users/asha_rao/confirmed/" + key + "/";
        put(ticket + "ticketName", name);
        put(ticket + "ticketLocation", "Lab 2");
        put(ticket + "ticketDate", date);
        put(ticket + "ticketTime", "10:00");
        put(ticket + "ticketAmount", amount);
        put(ticket + "ticketPurchaseDate", "1/2/2021");
        put(ticket + "ticketPurchaseTime", "09:30");
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

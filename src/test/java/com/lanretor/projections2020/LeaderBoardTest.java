/*
 * Tests the leaderboard screens. The rounds screen reads leaderboard/<event>/number and hides the
 * round groups beyond it. Tapping a round opens a details list sorted by serial number, and back
 * returns to the same event's rounds. The first test expects the node key to be the ticket name
 * without its space and trailing newline: "Code Hunt\n" reads "CodeHunt" and is titled "Code
 * Hunt".
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeaderBoardTest extends AppTestBase {

    /**
     * The event is chosen only through the "ticketName" extra.
     */
    private static LeaderBoardRoundActivity openRounds(String ticketName) {
        return launch(LeaderBoardRoundActivity.class,
                new Intent().putExtra("ticketName", ticketName));
    }

    /**
     * Only groups 2 to 4 are returned, in order; the first round's group is never checked.
     */
    private static List<Integer> groupVisibility(LeaderBoardRoundActivity rounds) {
        return Arrays.asList(rounds.findViewById(R.id.group_2).getVisibility(),
                rounds.findViewById(R.id.group_3).getVisibility(),
                rounds.findViewById(R.id.group_4).getVisibility());
    }

    /** Eleven rows stored out of order list as 1..11 by number; back returns to the same event's rounds. */
    @Test
    public void roundOpensItsRowsSortedBySrnoAndBackReturnsToRounds() throws Exception {
        put("leaderboard/CodeHunt/number", 2);
        for (int i = 0; i < 11; i++) {
            // Since 7 and 11 share no factor, i = 0..10 yields each of 1..11 exactly once: 1, 8,
            // 4, 11, 7, 3, 10, 6, 2, 9, 5.
            int srno = (i * 7) % 11 + 1;
            // Keys rowa to rowk sort in insertion order, which is not serial order, so the list
            // only comes out 1 to 11 if it is sorted on srno. Because srno is a number, 10 and 11
            // must follow 9.
            String row = "leaderboard/CodeHunt/round2/row" + (char) ('a' + i) + "/";
            put(row + "srno", srno);
            put(row + "name", "Team " + srno);
            put(row + "id", "ID" + srno);
        }
        LeaderBoardRoundActivity rounds = openRounds("Code Hunt\n");
        assertEquals("Code Hunt", ((TextView) rounds.findViewById(R.id.event_name)).getText().toString());
        assertEquals(View.GONE, rounds.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, rounds.findViewById(R.id.mainLayout).getVisibility());

        // The Round 2 label is found by exact text; the click queues the intent read on the next
        // line.
        byText(rounds, "Round 2").performClick();
        Intent next = started(rounds);
        assertEquals(LeaderBoardDetailsActivity.class.getName(), next.getComponent().getClassName());
        LeaderBoardDetailsActivity details = launch(LeaderBoardDetailsActivity.class, next);
        RecyclerView list = details.findViewById(R.id.leaderBoardRecyclerView);
        // Waits up to about five seconds for the details screen to attach its adapter after the
        // database answers.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        LeaderBoardRecyclerAdapter adapter = (LeaderBoardRecyclerAdapter) list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound to a fresh holder instead of reading laid-out children, so
            // every row counts whatever the screen size.
            LeaderBoardRecyclerAdapter.viewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            shown.add(row.itemSrNo.getText() + " " + row.itemName.getText() + " " + row.itemId.getText());
        }
        List<String> expected = new ArrayList<>();
        for (int srno = 1; srno <= 11; srno++) {
            expected.add(srno + " Team " + srno + " ID" + srno);
        }
        assertEquals(expected, shown);

        details.onBackPressed();
        next = started(details);
        assertEquals(LeaderBoardRoundActivity.class.getName(), next.getComponent().getClassName());
        rounds = launch(LeaderBoardRoundActivity.class, next);
        // With number 2 stored, only group_2 among the checked groups is shown.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), groupVisibility(rounds));
    }

    /** number 1..3 hides the rounds beyond it; 4 or no number shows all four. */
    @Test
    public void roundCountHidesTheRoundsBeyondIt() {
        int g = View.GONE;
        int v = View.VISIBLE;
        // Numbers are stored as Long, the type the database gives back for whole numbers. Writing
        // null removes the node, which exercises the missing-number case.
        Object[][] cases = {{1L, Arrays.asList(g, g, g)}, {3L, Arrays.asList(v, v, g)},
                {4L, Arrays.asList(v, v, v)}, {null, Arrays.asList(v, v, v)}};
        for (Object[] c : cases) {
            // The same node is overwritten each pass, and a new activity is launched to read it.
            put("leaderboard/Quiz/number", c[0]);
            LeaderBoardRoundActivity rounds = openRounds("Quiz");
            assertEquals("number " + c[0], c[1], groupVisibility(rounds));
            assertEquals(View.VISIBLE, rounds.findViewById(R.id.mainLayout).getVisibility());
        }
    }
}

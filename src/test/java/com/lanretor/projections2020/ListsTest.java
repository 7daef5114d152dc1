/*
 * Tests the list screens. ViewAllActivity must lay out every child of a category in two columns,
 * and a tap must open its details. SpecialActivity must fill both of its lists. WorkshopActivity
 * must show only a coming-soon panel when its hide flag is "true", and otherwise the first three
 * workshops, a "View all" tile and the glimpses. Event maps and tile texts come from
 * MainActivityTest. Lists are awaited until at least one tile is laid out.
 */
package com.lanretor.projections2020;

import static com.lanretor.projections2020.MainActivityTest.event;
import static com.lanretor.projections2020.MainActivityTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The full list of a category, the special screen and the workshops. */
@Config(qualifiers = "w1000dp-h1000dp") // room for every tile of the lists at once
public class ListsTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether view is shown on screen and no opaque view drawn after it covers it whole. */
    private static boolean seen(View view) {
        // A view counts as seen when it is shown and partly on screen, and no later-drawn opaque
        // view fully covers its visible area.
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the view is clipped away entirely.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Walks up through the ancestors until the parent is no longer a ViewGroup, that is, up to
        // the view root.
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            // Only siblings after the child are checked, since later children draw on top in the
            // default drawing order. A translucent background never counts as cover.
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                Rect cover = new Rect();
                if (above.isShown() && above.getBackground() != null
                        && above.getBackground().getOpacity() == PixelFormat.OPAQUE
                        && above.getGlobalVisibleRect(cover) && cover.contains(rect)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void waitForTiles(final Activity activity, final int list) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // One laid-out child is enough to end the wait; it does not mean that every tile
                // is present.
                return ((RecyclerView) activity.findViewById(list)).getChildCount() > 0;
            }
        });
    }

    @Test
    public void viewAllShowsEveryChildInTwoColumnsAndATapOpensItsDetails() throws Exception {
        for (int i = 1; i <= 5; i++) {
            put("event/nontechnical/n" + i, event("Game " + i));
        }
        ViewAllActivity activity = launch(ViewAllActivity.class,
                new Intent().putExtra("cat", "event").putExtra("sub", "nontechnical"));
        waitForTiles(activity, R.id.recycler_view);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        assertEquals(Arrays.asList("Game 1", "Game 2", "Game 3", "Game 4", "Game 5"), tiles(list));
        // Tiles 0 and 1 share a row; tile 2 starts a second row under tile 0, so five tiles fill
        // rows of 2, 2 and 1.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(1).getLeft() > list.getChildAt(0).getLeft());
        assertEquals(list.getChildAt(0).getLeft(), list.getChildAt(2).getLeft());
        assertTrue(list.getChildAt(2).getTop() > list.getChildAt(0).getTop());
        assertFalse(activity.findViewById(R.id.progressBar).isShown());

        // Child 4 is "Game 5", alone on the third row. The intent it starts is fed to
        // DescriptionActivity, so the check covers what the tap passes on.
        list.getChildAt(4).performClick();
        DescriptionActivity details = launch(DescriptionActivity.class, started(activity));
        assertEquals("Game 5", text(details, R.id.itemName));
        assertEquals("Game 5 hall", text(details, R.id.loc));
        assertEquals("About Game 5", text(details, R.id.description));
    }

    @Test
    public void specialScreenShowsTheSpecialAndGamesLists() throws Exception {
        signIn("jo.doe@mail.com");
        put("special/special/s1", event("Hackathon"));
        put("special/special/s2", event("Expo"));
        put("special/games/g1", event("Chess"));
        final SpecialActivity activity = launch(SpecialActivity.class);
        waitForTiles(activity, R.id.special_recycler_view);
        waitForTiles(activity, R.id.games_recycler_view);

        assertTrue(activity.findViewById(R.id.specialLayout).isShown());
        assertFalse(activity.findViewById(R.id.loadingLayout).isShown());
        assertEquals(Arrays.asList("Hackathon", "Expo"),
                tiles((RecyclerView) activity.findViewById(R.id.special_recycler_view)));
        assertEquals(Arrays.asList("Chess"), tiles((RecyclerView) activity.findViewById(R.id.games_recycler_view)));
    }

    @Test
    public void workshopsAreComingSoonWhenHiddenElseFirstThreeWithViewAllAndGlimpses() throws Exception {
        signIn("jo.doe@mail.com");
        for (int i = 1; i <= 4; i++) {
            put("workshop/workshop/w" + i, event("Workshop " + i));
        }
        put("workshop/glimps/g1/image", "glimps.png");
        // The flag is stored as the string "true", not a boolean.
        put("workshop/hide", "true");
        final WorkshopActivity hidden = launch(WorkshopActivity.class);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return hidden.findViewById(R.id.comingSoonLayout).isShown();
            }
        });
        assertFalse(hidden.findViewById(R.id.loadingLayout).isShown());
        // A null adapter shows that the workshop list is never filled while the screen is hidden.
        assertNull(((RecyclerView) hidden.findViewById(R.id.workshop_recycler_view)).getAdapter());

        put("workshop/hide", "false");
        // A second launch reads the flag, now "false", from scratch.
        WorkshopActivity shown = launch(WorkshopActivity.class);
        waitForTiles(shown, R.id.workshop_recycler_view);
        waitForTiles(shown, R.id.glimpsHorizontal);
        assertFalse(shown.findViewById(R.id.comingSoonLayout).isShown());
        // The loading text and spinner may stay in the view tree; seen() fails whether they are
        // hidden or covered by the loaded content.
        assertFalse(seen(byText(shown, "Loading…")));
        assertFalse(seen(shown.findViewById(R.id.loadingSpinner)));
        // Four workshops are stored, but only the first three get tiles, followed by the "View
        // all" tile.
        assertEquals(Arrays.asList("Workshop 1", "Workshop 2", "Workshop 3", "View all"),
                tiles((RecyclerView) shown.findViewById(R.id.workshop_recycler_view)));
        // One glimpse entry gives exactly one child.
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.glimpsHorizontal)).getChildCount());
    }
}

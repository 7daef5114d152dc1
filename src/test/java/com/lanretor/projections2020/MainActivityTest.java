/*
 * Robolectric tests for the events home screen. openHome registers and signs in a user, clears
 * splashScreen.checkUser, then waits until the event layout, the technical list and the glimpse
 * adapter are all ready. The tests cover the three-tiles-plus-"View all" lists, glimpse image
 * loading, a signed-in user with no user node, drawer and bottom-bar navigation, back handling
 * with the drawer and a double press, and the notification. event() and tiles() are shared with
 * ListsTest.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The events home screen, its navigation and its notification. */
@Config(qualifiers = "w1000dp-h1000dp") // wide enough to lay out three tiles and "View all" side by side
public class MainActivityTest extends AppTestBase {

    /**
     * Builds one event node whose fields are all strings. Only the name varies, and loc and
     * description are derived from it, for example "Quiz hall" and "About Quiz".
     */
    static Map<String, Object> event(String name) {
        Map<String, Object> e = new HashMap<>();
        e.put("name", name);
        e.put("loc", name + " hall");
        e.put("date", "12");
        e.put("month", "FEB");
        e.put("time", "10 AM");
        e.put("description", "About " + name);
        e.put("fee", "100 per Team");
        e.put("min", "1");
        e.put("max", "1");
        e.put("register", "open");
        return e;
    }

    /** What each laid-out tile of a list shows: the event's name, or the "View all" text. */
    static List<String> tiles(RecyclerView list) {
        // Only laid-out children are read, so tiles beyond the screen would be missed; the wide
        // qualifier prevents that.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            // The "View all" tile has no item_name and falls back to viewAllText; a child with
            // neither would throw.
            if (name == null) {
                name = list.getChildAt(i).findViewById(R.id.viewAllText);
            }
            texts.add(name.getText().toString());
        }
        return texts;
    }

    /**
     * True when any view with exactly this text is shown. A hidden match returns false for that
     * branch, and the search goes on through the remaining siblings.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing the screen would. */
    private static void settle(DrawerLayout drawer) {
        // Forty 16 ms frames, 640 ms in all; computeScroll moves the drawer one step per frame, as
        // drawing would.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static MainActivity openHome() throws InterruptedException {
        // The user node's e-mail matches the signed-in account, so the home screen finds a
        // registered user.
        registerUser("jo_doe", "JO", "DOE", "jo.doe@mail.com");
        signIn("jo.doe@mail.com");
        // Cleared before launch so each test can see whether the home screen sets it again.
        splashScreen.checkUser = false;
        final MainActivity activity = launch(MainActivity.class);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // All three conditions must hold, since the lists and glimpses arrive in separate
                // database answers.
                return activity.findViewById(R.id.eventLayout).isShown()
                        && ((RecyclerView) activity.findViewById(R.id.technical_recycler_view)).getChildCount() > 0
                        && ((RecyclerView) activity.findViewById(R.id.glimpsHorizontal)).getAdapter() != null;
            }
        });
        return activity;
    }

    @Test
    public void homeShowsFirstThreeEventsOfEachListWithViewAllAndTheGlimpses() throws Exception {
        for (int i = 1; i <= 4; i++) {
            put("event/technical/t" + i, event("Tech " + i));
        }
        put("event/nontechnical/n1", event("Quiz"));
        File png = File.createTempFile("glimps", ".png");
        png.deleteOnExit();
        // The 7-pixel width tells the decoded file apart from any placeholder image.
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        put("event/glimps/g1/image", png.getPath());

        MainActivity activity = openHome();

        assertEquals(Arrays.asList("Tech 1", "Tech 2", "Tech 3", "View all"),
                tiles((RecyclerView) activity.findViewById(R.id.technical_recycler_view)));
        assertEquals(Arrays.asList("Quiz", "View all"),
                tiles((RecyclerView) activity.findViewById(R.id.nontechnical_recycler_view)));
        assertFalse(activity.findViewById(R.id.loadingLayout).isShown());
        final ImageView glimps = ((RecyclerView) activity.findViewById(R.id.glimpsHorizontal))
                .getChildAt(0).findViewById(R.id.glimpsImage);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return glimps.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) glimps.getDrawable()).getBitmap().getWidth() == 7;
            }
        });
        // A registered user stays, and is not checked again on the next launch.
        assertTrue(splashScreen.checkUser);
        // No launch is queued and the screen is not finishing, so a registered user stays on the
        // home screen.
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void viewAllTileOpensTheWholeListAndAnEmptyListShowsOnlyTheTile() throws Exception {
        for (int i = 1; i <= 4; i++) {
            put("event/technical/t" + i, event("Tech " + i));
        }
        MainActivity activity = openHome();
        // With no nontechnical events stored, that list holds only the "View all" tile.
        assertEquals(Arrays.asList("View all"),
                tiles((RecyclerView) activity.findViewById(R.id.nontechnical_recycler_view)));

        ((RecyclerView) activity.findViewById(R.id.technical_recycler_view)).getChildAt(3).performClick();
        // Child 3 of the technical list is the "View all" tile that follows the three event tiles.
        Intent intent = started(activity);
        assertEquals(ViewAllActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("event", intent.getStringExtra("cat"));
        assertEquals("technical", intent.getStringExtra("sub"));
        final ViewAllActivity all = launch(ViewAllActivity.class, intent);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((RecyclerView) all.findViewById(R.id.recycler_view)).getChildCount() > 0;
            }
        });
        // The full list shows all four events, including the one cut from the home screen.
        assertEquals(Arrays.asList("Tech 1", "Tech 2", "Tech 3", "Tech 4"),
                tiles((RecyclerView) all.findViewById(R.id.recycler_view)));
    }

    @Test
    public void signedInUserWithoutAUserNodeGetsSessionEndedAndLogin() throws Exception {
        // The account is signed in, but no users node is written for it.
        signIn("gone.user@mail.com");
        splashScreen.checkUser = false;
        final MainActivity activity = launch(MainActivity.class);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.isFinishing();
            }
        });
        assertTrue(shows(activity.getWindow().getDecorView(), "Session Ended\nPlease login again"));
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        // checkUser stays false when the user node is missing.
        assertFalse(splashScreen.checkUser);
    }

    @Test
    public void drawerBottomBarAndProfileOpenTheirScreens() throws Exception {
        // ids and screens are parallel arrays. The first seven entries are drawer items, which
        // need the drawer opened; the last three are bottom-bar views clicked directly.
        int[] ids = {R.id.nav_team, R.id.nav_about_us, R.id.nav_inquire, R.id.nav_sponsers, R.id.nav_gallery,
                R.id.nav_guest, R.id.nav_contact_us, R.id.bottom_workshop, R.id.bottom_news, R.id.bottom_ticket};
        Class<?>[] screens = {TeamActivity.class, AboutUsActivity.class, InquireActivity.class,
                SponsersActivity.class, GalleryActivity.class, GuestActivity.class, ContactUsActivity.class,
                WorkshopActivity.class, SpecialActivity.class, TicketActivity.class};
        for (int i = 0; i < ids.length; i++) {
            MainActivity activity = openHome();
            if (i < 7) {
                activity.findViewById(R.id.menuButton).performClick();
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                settle(drawer);
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
                ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(ids[i], 0);
            } else {
                activity.findViewById(ids[i]).performClick();
            }
            idle();
            assertEquals(screens[i].getName(), started(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }

        MainActivity activity = openHome();
        activity.findViewById(R.id.profile).performClick();
        assertEquals(profileActivity.class.getName(), started(activity).getComponent().getClassName());
        // Opening the profile leaves the home screen alive.
        assertFalse(activity.isFinishing());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logOut, 0);
        // Log out must sign out, open login and finish the home screen.
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());

        activity = openHome();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        // Exit finishes the home screen without starting anything.
        assertNull(started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = openHome();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menuButton).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, the first back only closes it.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        idle();
        // The next back shows the prompt and keeps the activity open.
        assertTrue(shows(activity.getWindow().getDecorView(), "Press back again to exit"));
        assertFalse(activity.isFinishing());
        // 2100 ms passes the two-second window, so the next back counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press within the window finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationIsPostedAsNumberOneOnTheAppChannel() throws Exception {
        MainActivity activity = openHome();
        // The notification is posted by calling the method directly, outside any user action.
        activity.notification();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("Projections 2021"));
        // The notification is posted with id 1 on the channel checked above.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Projections 2021", notification.getChannelId());
        assertEquals("Web app", shadowOf(notification).getContentTitle());
        assertEquals("Edit here", shadowOf(notification).getContentText());
    }
}

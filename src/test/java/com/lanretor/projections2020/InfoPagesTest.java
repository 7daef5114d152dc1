/*
 * Robolectric tests for the information screens. Each image page in PAGES must show the image at
 * the url stored under its node, hide its spinner, and lead to the profile and home screens. A
 * missing file must produce a message, and back must return home. The contact page must fire map,
 * website and dial intents. openPage stores the url before launching, so the page reads it on its
 * first load.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class InfoPagesTest extends AppTestBase {

    /** Each image page, the node it reads and the image view it fills. */
    private static final Object[][] PAGES = {
        {AboutUsActivity.class, "aboutUs", R.id.aboutUs},
        {TeamActivity.class, "team", R.id.team},
        {GalleryActivity.class, "gallery", R.id.gallery},
        {GuestActivity.class, "guest", R.id.team},
        {SponsersActivity.class, "sponsers", R.id.sponsers},
    };

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the image files do
     * not leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * findViewsWithText matches text case-insensitively as a substring, unlike the exact match of
     * byText, so callers take the first hit with get(0).
     */
    private static ArrayList<View> withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void assertOpens(Activity from, Class<?> expected) {
        // started() takes the next queued launch, so each call consumes one intent; assertions
        // must follow the clicks in the same order.
        assertEquals(expected.getName(), started(from).getComponent().getClassName());
    }

    /** Launches the page with url stored under its node and waits for the spinner to go. */
    @SuppressWarnings("unchecked")
    private static Activity openPage(Object[] page, String url) throws InterruptedException {
        // page[1] is the node, so the About page reads "aboutUs/url".
        put(page[1] + "/url", url);
        Activity activity = launch((Class<? extends Activity>) page[0]);
        View spinner = activity.findViewById(R.id.progressBar);
        // Polls up to 250 times at 20 ms, about five seconds, idling the main thread so that
        // database answers and image callbacks run.
        for (int i = 0; i < 250 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        // Only GONE passes; a spinner left INVISIBLE fails, and the message names the page.
        assertEquals(page[1] + " spinner", View.GONE, spinner.getVisibility());
        return activity;
    }

    @Test
    public void imagePagesShowTheirImageAndLeadHomeAndToProfile() throws Exception {
        File png = folder.newFile("page.png");
        // A real 40x30 PNG on disk gives the loader something it can decode, so a non-null
        // drawable proves the image arrived.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        signIn("asha.rao@nit.edu");
        for (Object[] page : PAGES) {
            Activity activity = openPage(page, png.getAbsolutePath());
            assertNotNull(page[1] + " image", ((ImageView) activity.findViewById((Integer) page[2])).getDrawable());
            activity.findViewById(R.id.profile).performClick();
            assertOpens(activity, profileActivity.class);
            // After the profile click has been consumed, this click's intent is the next in the
            // queue.
            withText(activity, "Home").get(0).performClick();
            assertOpens(activity, MainActivity.class);
        }
    }

    @Test
    public void imagePagesReportAMissingImageAndGoBackHome() throws Exception {
        signIn("asha.rao@nit.edu");
        for (Object[] page : PAGES) {
            // The path points into the temp folder but is never created, so the load fails.
            Activity activity = openPage(page, new File(folder.getRoot(), "missing.png").getAbsolutePath());
            // An extra idle lets the failure message be posted before it is looked up.
            idle();
            assertFalse(page[1] + " message", withText(activity, "Can't toast image at this moment").isEmpty());
            activity.onBackPressed();
            assertOpens(activity, MainActivity.class);
        }
    }

    @Test
    public void contactUsOpensMapWebsiteDialerAndHome() {
        signIn("asha.rao@nit.edu");
        ContactUsActivity contact = launch(ContactUsActivity.class);
        withText(contact, "Open the venue in maps").get(0).performClick();
        Intent map = started(contact);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("maps.google.com", map.getData().getHost());
        withText(contact, "Visit the website").get(0).performClick();
        Intent site = started(contact);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Each link click is followed at once by started(), pairing each intent with the text that
        // was tapped.
        assertEquals("https://event-site.example/", site.getDataString());
        withText(contact, "Call us").get(0).performClick();
        Intent dial = started(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100000", dial.getDataString());
        contact.findViewById(R.id.profile).performClick();
        assertOpens(contact, profileActivity.class);
        contact.onBackPressed();
        assertOpens(contact, MainActivity.class);
        // A fresh instance is launched because back has already been used on the previous one, and
        // the Home button is checked separately.
        contact = launch(ContactUsActivity.class);
        withText(contact, "Home").get(0).performClick();
        assertOpens(contact, MainActivity.class);
    }
}

/*
 * Tests the profile screen, its edit form and the inquiry form against a user who is registered
 * and signed in before each test. Each test launches an activity, reads and fills its fields
 * through the text, type and error helpers, and clicks a button found by its label. It then checks
 * the data stored under users/ or inquiry, the intent the activity started, and any toast. The
 * rejection tests reset every field to a valid value before each case, so only one field is wrong
 * per click, and they end by checking that nothing was written or started.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ProfileAndInquiryTest extends AppTestBase {

    /**
     * The user is registered before signing in so the screens can load the record at once; the
     * institute, department and phone that the tests expect are not passed here.
     */
    @Before
    public void signInAsha() {
        registerUser("asha_rao", "ASHA", "RAO", "asha.rao@nit.edu");
        signIn("asha.rao@nit.edu");
    }

    /**
     * Works for EditText as well, since it is a TextView, and returns a String so assertEquals can
     * compare it with literals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Callers wrap the result in String.valueOf, so a missing error compares as the text "null"
     * and fails the match instead of throwing.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void profileShowsUserAndEditSavesAndReturnsToIt() {
        profileActivity profile = launch(profileActivity.class);
        assertEquals("ASHA RAO", text(profile, R.id.profileName));
        assertEquals("NIT", text(profile, R.id.instituteName));
        assertEquals("CSE", text(profile, R.id.departmentName));
        assertEquals("asha.rao@nit.edu", text(profile, R.id.emailAddress));
        assertEquals("9876543210", text(profile, R.id.contactNo));

        // The click only records a start request; launching the edit screen with that same intent
        // carries over whatever extras the profile screen passed.
        profile.findViewById(R.id.editButton).performClick();
        profileEditActivity edit = launch(profileEditActivity.class, started(profile));
        type(edit, R.id.profileName, "ASHA K MENON");
        type(edit, R.id.profileInstitute, "IIT");
        type(edit, R.id.profileDepartment, "ECE");
        type(edit, R.id.profileMobileNo, "9123456780");
        byText(edit, "Save").performClick();
        // A successful save must start the profile screen again.
        Intent next = started(edit);
        assertEquals(profileActivity.class.getName(), next.getComponent().getClassName());

        // Relaunching with that intent shows whether the profile now displays the saved values
        // rather than the first ones.
        profile = launch(profileActivity.class, next);
        assertEquals("ASHA K MENON", text(profile, R.id.profileName));
        assertEquals("IIT", text(profile, R.id.instituteName));
        assertEquals("ECE", text(profile, R.id.departmentName));
        assertEquals("9123456780", text(profile, R.id.contactNo));
        // The stored lastname holds everything after the first word: "ASHA K MENON" keeps "K
        // MENON" as the last name.
        assertEquals("K MENON", get("users/asha_rao/lastname"));
    }

    /** Each mistake shows its own error, and nothing is saved or opened. */
    @Test
    public void profileEditRejectsEachMistake() {
        // A snapshot of the whole record, compared at the end to show that no rejected save
        // changed any part of it.
        Object before = get("users/asha_rao");
        profileEditActivity edit = launch(profileEditActivity.class);
        // Each row is field id, bad value and expected error: "ASHA" has no second word, "ANNA "
        // has an empty one after the space, and "98765" has five digits, not ten.
        Object[][] cases = {
            {R.id.profileName, "ASHA", "Format - FIRSTNAME LASTNAME"},
            {R.id.profileName, "ANNA ", "Format - FIRSTNAME LASTNAME"},
            {R.id.profileInstitute, "", "Field Empty"},
            {R.id.profileDepartment, "", "Field Empty"},
            {R.id.profileMobileNo, "", "Field Empty"},
            {R.id.profileMobileNo, "98765", "Enter 10 digit mobile number."},
        };
        for (Object[] c : cases) {
            type(edit, R.id.profileName, "ASHA MENON");
            type(edit, R.id.profileInstitute, "IIT");
            type(edit, R.id.profileDepartment, "ECE");
            type(edit, R.id.profileMobileNo, "9123456780");
            // The wrong value goes in last, over the valid one typed just above, so each click has
            // exactly one mistake.
            type(edit, (Integer) c[0], (String) c[1]);
            byText(edit, "Save").performClick();
            assertEquals(c[2], String.valueOf(error(edit, (Integer) c[0])));
        }
        assertEquals(before, get("users/asha_rao"));
        // null means none of the six clicks started another screen.
        assertNull(started(edit));
    }

    @Test
    public void inquiryIsPrefilledAndStored() {
        // The form is prefilled from the user record, with first and last name joined by a space.
        InquireActivity inquire = launch(InquireActivity.class);
        assertEquals("ASHA RAO", text(inquire, R.id.inquireNameEditText));
        assertEquals("9876543210", text(inquire, R.id.inquireContactNumberEditText));
        type(inquire, R.id.inquireCommentEditText, "Is there a hostel?");
        byText(inquire, "Submit").performClick();

        // The inquiry sits under a generated key, so the test takes the only child instead of
        // naming the key.
        Map<?, ?> inquiries = (Map<?, ?>) get("inquiry");
        assertEquals(1, inquiries.size());
        Map<?, ?> inquiry = (Map<?, ?>) inquiries.values().iterator().next();
        assertEquals("9876543210", inquiry.get("number"));
        assertEquals("ASHA RAO", inquiry.get("name"));
        assertEquals("Is there a hostel?", inquiry.get("comment"));
        assertEquals("Inquiry Registered", ShadowToast.getTextOfLatestToast());
        // After submitting, the screen starts a new InquireActivity.
        assertEquals(InquireActivity.class.getName(), started(inquire).getComponent().getClassName());
    }

    /** A short name, a phone not of 10 digits or an empty comment shows its error and stores nothing. */
    @Test
    public void inquiryRejectsEachMistake() {
        InquireActivity inquire = launch(InquireActivity.class);
        // "AB" is too short a name, and "98765" has five digits where ten are needed.
        Object[][] cases = {
            {R.id.inquireNameEditText, "AB", "Enter Valid Name"},
            {R.id.inquireContactNumberEditText, "98765", "Enter Valid Phone Number"},
            {R.id.inquireCommentEditText, "", "Enter Valid Comment"},
        };
        for (Object[] c : cases) {
            type(inquire, R.id.inquireNameEditText, "ASHA RAO");
            type(inquire, R.id.inquireContactNumberEditText, "9876543210");
            type(inquire, R.id.inquireCommentEditText, "Is there a hostel?");
            type(inquire, (Integer) c[0], (String) c[1]);
            byText(inquire, "Submit").performClick();
            assertEquals(c[2], String.valueOf(error(inquire, (Integer) c[0])));
        }
        // No inquiry node at all, no screen started and no toast shown, across all three rejected
        // clicks.
        assertNull(get("inquiry"));
        assertNull(started(inquire));
        assertNull(ShadowToast.getLatestToast());
    }
}

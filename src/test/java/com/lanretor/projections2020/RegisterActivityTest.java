/*
 * Tests the registration form. The e-mail field is filled only through the account picker that
 * tapping it opens with request code 9001; the other five fields are typed, and signing up writes
 * a users/ record and signs in. filledForm builds a fully valid form every time, so each test
 * changes only what it checks. signUp clicks and then idles, so the queued writes and sign-in
 * finish before the assertions. The error test breaks one field at a time and checks that only
 * that field shows an error and that nothing is stored or signed in.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Registering, and the form's rules. */
public class RegisterActivityTest extends AppTestBase {

    /**
     * The order is the form's validation order; the values array in filledForm and the bad and
     * errors arrays in the error test are indexed against it.
     */
    private static final int[] FIELDS = {R.id.firstNameEditText, R.id.lastNameEditText,
            R.id.instituteNameEditText, R.id.departmentNameEditText, R.id.emailIdEditText, R.id.phoneNumberEditText};

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Opens registration, taps the e-mail field, picks the account and fills the other fields. */
    private static RegisterActivity filledForm() {
        RegisterActivity register = launch(RegisterActivity.class);
        field(register, R.id.emailIdEditText).performClick();
        // The tap must start the picker for a result with code 9001; receiveResult then plays back
        // the chosen account as if the user had picked it.
        ShadowActivity.IntentForResult picker = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(9001, picker.requestCode);
        shadowOf(register).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a.b@x.com"));
        // Runs the queued work so the returned account reaches the e-mail field before it is read.
        idle();
        assertEquals("a.b@x.com", field(register, R.id.emailIdEditText).getText().toString());
        // null at the e-mail index keeps the picked account instead of typing over it.
        String[] values = {"ann", "bee", "nit", "cse", null, "9876543210"};
        for (int i = 0; i < FIELDS.length; i++) {
            if (values[i] != null) {
                field(register, FIELDS[i]).setText(values[i]);
            }
        }
        return register;
    }

    private static void signUp(Activity register) {
        byText(register, "Sign up").performClick();
        idle();
    }

    @Test
    public void signUpWritesTheUserSignsInAndOpensMain() {
        RegisterActivity register = filledForm();
        signUp(register);
        Map<?, ?> user = (Map<?, ?>) get("users/a_b");
        // Lowercase input is stored uppercase: "ann" becomes "ANN".
        assertEquals("ANN", user.get("firstname"));
        assertEquals("BEE", user.get("lastname"));
        assertEquals("NIT", user.get("institute"));
        assertEquals("CSE", user.get("department"));
        assertEquals("a.b@x.com", user.get("email"));
        assertEquals("9876543210", user.get("mobile"));
        // Signing up also signs in with the picked account.
        assertEquals("a.b@x.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(MainActivity.class.getName(), started(register).getComponent().getClassName());
    }

    @Test
    public void eachBadFieldShowsItsErrorInOrderAndWritesNothing() {
        // Each value breaks its own field's rule: one letter for a name, two for the institute, no
        // dot after the @ in the e-mail, and five digits for the phone.
        String[] bad = {"a", "b", "ni", "c", "ab@xcom", "98765"};
        String[] errors = {"Enter valid first name", "Enter valid last name", "Enter valid institute name",
                "Enter valid department name", "Enter valid email address", "Enter 10 digit mobile number"};
        for (int i = 0; i < FIELDS.length; i++) {
            RegisterActivity register = filledForm();
            field(register, FIELDS[i]).setText(bad[i]);
            // The last field has no next one to blank.
            if (i < FIELDS.length - 1) {
                // A later mistake waits until this one is mended.
                field(register, FIELDS[i + 1]).setText("");
            }
            signUp(register);
            // Only field i may carry an error. The blanked next field must not show one, which
            // shows that checking stops at the first bad field in FIELDS order.
            for (int j = 0; j < FIELDS.length; j++) {
                assertEquals(j == i ? errors[i] : null, field(register, FIELDS[j]).getError() == null
                        ? null : field(register, FIELDS[j]).getError().toString());
            }
            // A rejected form leaves no users node, no signed-in user and the progress view hidden
            // again.
            assertNull(get("users"));
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertEquals(View.GONE, register.findViewById(R.id.main_progress).getVisibility());
        }
    }

    /** The e-mail that login hands on still needs its Google account picked before anything is written. */
    @Test
    public void emailFromLoginWithoutPickedAccountWritesNothing() {
        // The "email" extra prefills the field, but a prefilled address does not count as a picked
        // account.
        RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("email", "a.b@x.com"));
        assertEquals("a.b@x.com", field(register, R.id.emailIdEditText).getText().toString());
        String[] values = {"ann", "bee", "nit", "cse", "a.b@x.com", "9876543210"};
        for (int i = 0; i < FIELDS.length; i++) {
            field(register, FIELDS[i]).setText(values[i]);
        }
        signUp(register);
        assertEquals("Tap to pick your Google account", String.valueOf(field(register, R.id.emailIdEditText).getError()));
        assertNull(get("users"));
        assertEquals(View.GONE, register.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void existingUserIsNotOverwritten() {
        // A record already stored under the key that the picked account maps to.
        registerUser("a_b", "OLD", "NAME", "a.b@x.com");
        RegisterActivity register = filledForm();
        signUp(register);
        // The message is found as a view by its text; byText is assumed to fail the test if there
        // is no such view.
        assertNotNull(byText(register, "a.b@x.com already exists"));
        assertEquals("OLD", get("users/a_b/firstname"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.GONE, register.findViewById(R.id.main_progress).getVisibility());
        Intent next = started(register);
        // Either nothing was started, or whatever was started is not the main screen.
        assertTrue(next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void loginOpensLoginAndBackgroundDropsKeyboardAndFocus() {
        RegisterActivity register = launch(RegisterActivity.class);
        EditText first = field(register, R.id.firstNameEditText);
        first.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) register.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and keyboard are set up first so that the click on the parent has something to
        // clear.
        keyboard.showSoftInput(first, 0);
        assertTrue(first.hasFocus());
        ((View) first.getParent()).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        for (int id : FIELDS) {
            assertFalse(field(register, id).hasFocus());
        }

        byText(register, "Already registered? Log in").performClick();
        assertEquals(LoginActivity.class.getName(), started(register).getComponent().getClassName());
        // Going to login also finishes the register screen.
        assertTrue(register.isFinishing());
    }
}

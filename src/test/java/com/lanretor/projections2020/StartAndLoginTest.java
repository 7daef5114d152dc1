/*
 * Checks where the launch screen routes and how the login screen handles picking a Google account.
 * splashRoute launches the splash screen, runs 10 ms of the main looper so work posted within that
 * time runs, and returns the class it started. loginWith taps the login button and checks that the
 * picker uses request code 9001 and the component of AccountManager's choose-account intent for
 * "com.google" accounts. It then answers the picker with the given account, or with a cancel for
 * null. The tests then check the started screen, the FirebaseAuth user and which views are
 * visible.
 */
package com.lanretor.projections2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The launcher's routing and the Google login. */
public class StartAndLoginTest extends AppTestBase {

    private static String splashRoute() {
        Activity splash = launch(splashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return started(splash).getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWhenSignedOutAndMainWhenSignedIn() {
        // The same route is taken twice: signed out it leads to login, signed in it leads to main.
        assertEquals(LoginActivity.class.getName(), splashRoute());
        signIn("a.b@x.com");
        assertEquals(MainActivity.class.getName(), splashRoute());
    }

    /** Taps the login button, checks the picker it opens, and answers it with the account (null: cancelled). */
    private static LoginActivity loginWith(String email) {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.loginButton).performClick();
        idle();
        // The button hides while the picker is open.
        assertEquals(View.GONE, login.findViewById(R.id.loginButton).getVisibility());
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, picker.requestCode);
        // Only the components are compared, so differences in the two intents' extras do not
        // matter.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null).getComponent(), picker.intent.getComponent());
        // A null e-mail is played back as RESULT_CANCELED with no data.
        Intent data = email == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
        shadowOf(login).receiveResult(picker.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
        return login;
    }

    @Test
    public void registeredAccountOpensMain() {
        // With a record present, the picked account signs in and opens the main screen.
        registerUser("a_b", "ANN", "BEE", "a.b@x.com");
        LoginActivity login = loginWith("a.b@x.com");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("a.b@x.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void unregisteredAccountOpensRegisterSignedOut() {
        // No node at all, then a node without a firstname: both must register.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = loginWith("a.b@x.com");
            Intent next = started(login);
            assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
            // The picked address is passed on to registration as the "email" extra.
            assertEquals("a.b@x.com", next.getStringExtra("email"));
            // An unregistered account is signed out again before registering.
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            // The second round runs against a record holding only mobile, with no firstname.
            put("users/a_b/mobile", "9876543210");
        }
    }

    /** A cancelled picker, or an account whose credential Firebase rejects, puts the button back. */
    @Test
    public void cancelledPickerOrRejectedAccountShowsTheButtonAgain() {
        for (String email : new String[]{null, "a.b"}) {
            LoginActivity login = loginWith(email);
            // Both rounds must end the same way: button back, progress and loading text hidden,
            // nobody signed in.
            assertEquals(View.VISIBLE, login.findViewById(R.id.loginButton).getVisibility());
            assertEquals(View.GONE, login.findViewById(R.id.main_progress).getVisibility());
            assertEquals(View.GONE, login.findViewById(R.id.loadingText).getVisibility());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void signUpOpensRegister() {
        LoginActivity login = launch(LoginActivity.class);
        byText(login, "New here? Sign up").performClick();
        assertEquals(RegisterActivity.class.getName(), started(login).getComponent().getClassName());
    }
}

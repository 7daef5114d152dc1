package com.lanretor.projections2020;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: an empty database and nobody signed in before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetServices() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
    }

    /** Runs what the main thread has queued: database answers, posted work, task listeners. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The value stored at path, as the app would read it. */
    static Object get(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** Signs in the Google account with this e-mail, as LoginActivity does after the picker. */
    static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(email, null));
        idle();
    }

    /** Stores a registered user under users/<key>, as RegisterActivity writes it. */
    static void registerUser(String key, String first, String last, String email) {
        String user = "users/" + key + "/";
        put(user + "firstname", first);
        put(user + "lastname", last);
        put(user + "institute", "NIT");
        put(user + "department", "CSE");
        put(user + "email", email);
        put(user + "mobile", "9876543210");
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** The activity that this one started last, as Android would launch it. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Idles the main thread until done holds, for at most five seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The view on the activity's screen whose text is exactly text, or null. */
    static View byText(Activity activity, String text) {
        return byText(activity.getWindow().getDecorView(), text);
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

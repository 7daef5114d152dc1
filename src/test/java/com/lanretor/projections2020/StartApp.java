/*
 * Launches the splash activity, runs its queued main-thread work for a second, then takes the
 * intent it started and builds that activity from the same intent. After one more second of looper
 * time, the routed activity's decor view is walked for visible texts and drawn into a bitmap at
 * its laid-out size. The main looper is paused under Robolectric, so each idleFor is what lets
 * posted callbacks run before the next read.
 */
package com.lanretor.projections2020;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host would: launches the launcher activity splashScreen, follows the
 * activity it routes to, prints that activity's name and texts, and saves its screen to
 * target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(splashScreen.class).setup().get();
        // Runs main-thread tasks due within the next second, so routing the splash screen posted
        // with a delay up to that long has started its activity before getNextStartedActivity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The class is loaded by the name in the intent's component, and the intent is passed in
        // so the routed activity gets its extras; if nothing was started, next is null and this
        // line throws.
        activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        System.out.println("Reached " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's size after setup and layout; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project base
        // under Maven, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    /**
     * Depth-first in child order: a view that is invisible or gone is skipped with its whole
     * subtree, and empty text views print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

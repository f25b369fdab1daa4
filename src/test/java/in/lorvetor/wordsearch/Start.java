/*
 * Drives one run in a fixed order: set up MainActivity, close the announcement if it is there,
 * give the main looper a second of time, then print and draw from the same decor view. The drawing
 * needs the view's laid-out size, so it comes after setup and the looper time.
 */
package in.lorvetor.wordsearch;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts MainActivity under Robolectric, closes the first start's
 * announcement with its Okay, prints the texts that Home shows and writes target/home.png.
 * Run it with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View okay = main.findViewById(R.id.Okay);
        if (okay != null) {
            System.out.println("First start: announcement shown, Okay pressed.");
            okay.performClick();
        }
        // Advances the paused main looper's clock by one second and runs every task due in that
        // time, including delayed ones, so the click's effects are on screen before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        System.out.println("Home shows:");
        print(root);
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    /**
     * Walks depth-first in child order. isShown leaves out texts whose view or any ancestor is not
     * visible, and TextView subclasses such as Button are printed too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

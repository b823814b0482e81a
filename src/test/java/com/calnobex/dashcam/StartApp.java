/*
 * Follows the app's launch chain under Robolectric and saves a PNG of each screen it reaches. It
 * builds the launcher activity, then keeps building whichever activity the current one started
 * from that intent, until a screen starts nothing. The last screen in the chain is expected to
 * carry the tab views. Three of its tabs are then clicked and each is captured after a fixed wait.
 * save draws the window's decor view into a bitmap and writes it under target/screens.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.Start.StartActivity;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way a phone does, with the dashcam stand-in and the web-API
 * replacement running on this machine and the phone on the dashcam's Wi-Fi: the Application from
 * the manifest, then the launcher, then each screen it opens, saving every screen (and each tab of
 * the main screen) as target/screens/NAME.png.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        startDashcam();
        startApi();
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (true) {
            // The condition is already true, so this call returns after its first check. Whatever
            // waitFor does around that check happens once before each capture.
            waitFor(() -> true);
            save(activity, activity.getClass().getSimpleName());
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed exactly once. The chain ends at the first screen that started nothing.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The class is loaded from the component name in the intent. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // These views are looked up on the last activity of the chain, so that screen must have
        // all three IDs. The Home tab is not clicked here.
        int[] tabs = {R.id.tab_device, R.id.tab_album, R.id.tab_me};
        String[] names = {"Device", "Album", "Me"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Each tab gets three seconds after its click, polled every 100 ms, which is about 30
            // rounds before the capture.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(100);
            }
            save(activity, MainActivity.class.getSimpleName() + "-" + names[i]);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The boolean result is not checked. If the folder cannot be made, the FileOutputStream
        // below throws FileNotFoundException.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screens/" + name + ".png");
    }
}

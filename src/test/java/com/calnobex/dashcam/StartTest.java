/*
 * Checks in one pass what the start screen leaves behind. It starts MainActivity and finishes
 * itself, a non-empty demo video exists, the log folder exists, and update_relation holds two rows
 * for device P010102. MainActivity is then built from the very intent the start screen sent. The
 * test checks the four tab labels and that a tab click swaps the visible panel.
 */
package com.calnobex.dashcam;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.UI.Start.StartActivity;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void startScreenPreparesTheAppAndOpensMainWithFourTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        File demo = new File(StorageDirs.getInstance().getDemoVideoPath());
        // The video may still be written after setup returns, so the test polls up to 50 × 100 ms,
        // five seconds in all. length() is also 0 for a file that does not exist yet.
        for (int i = 0; i < 50 && demo.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(demo.length() > 0);
        assertTrue(new File(StorageDirs.getInstance().getLogDir()).isDirectory());
        // Unlike the video, the rows are expected as soon as setup returns, with no waiting.
        try (Cursor rows = AppDataManager.getInstance(start).getReadableDatabase()
                .rawQuery("SELECT firm_version_out FROM update_relation WHERE device_num = ?", new String[]{"P010102"})) {
            assertEquals(2, rows.getCount());
        }

        // Passing the captured intent gives MainActivity whatever extras the start screen put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.tab_home, R.id.tab_device, R.id.tab_album, R.id.tab_me};
        String[] names = {"Home", "Device", "Album", "Me"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], ((TextView) main.findViewById(tabs[i])).getText().toString());
        }
        main.findViewById(R.id.tab_album).performClick();
        assertTrue(main.findViewById(R.id.tab_album).isSelected());
        // The home panel must be GONE rather than INVISIBLE, so it takes no layout space while the
        // album panel shows.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.album_content).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.home_content).getVisibility());
    }
}

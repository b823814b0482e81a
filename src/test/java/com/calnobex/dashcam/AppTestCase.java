package com.calnobex.dashcam;

import com.calnobex.dashcam.Global.StorageDirs;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone has its storage mounted. Robolectric gives each test a new Application but keeps static fields, so the storage paths
 * fixed for one test's folders are dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void forgetStoragePaths() {
        StorageDirs.instance = null;
    }
}

/*
 * Start-up sequence kept in initData. Because StartActivity builds this page with initNow true,
 * the sequence runs inside the constructor, during the host's onCreate.
 */
package com.calnobex.dashcam.UI.Start.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.startup.StartupTasks;

/**
 * The start screen: makes the app's folders, copies the demo video, loads the firmware relation
 * table, then hands over to the main screen.
 */
public class StartView extends BaseFragment2<StartupTasks<StartView>> {

    public StartView(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initData() {
        StartupTasks<StartView> tasks = new StartupTasks<>(this);
        StorageDirs.getInstance().createAllDirectories();
        tasks.copyDemoVideo();
        tasks.fetchUpdateRelation();
        // Finishing the host right after starting MainActivity takes the start screen off the back
        // stack, so Back from the main screen does not come here.
        getHostActivity().startActivity(new Intent(getContext(), MainActivity.class));
        getHostActivity().finish();
    }
}

/*
 * deleteResources copies the list, removes each downloaded original on a worker and reloads the
 * panel on the UI thread so the sizes are recomputed. removeDevice works on the calling thread: it
 * drops the stored device record and the card's album list, then closes the host activity. Both
 * are keyed by the dashcam's mac.
 */
package com.calnobex.dashcam.presenter.mycenter;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.UI.MyCenter.pages.MyDevicePanel;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of one dashcam's storage panel (MyDevicePanel casts its presenter to this name;
 * the My devices list page of the same simple name is another class): deletes the phone's copies
 * of the dashcam's photos and videos, and forgets the dashcam.
 */
public class MyDevicePresenter extends BasePresenter<MyDevicePanel> {
    private final MyDevicePanel panel;

    public MyDevicePresenter(MyDevicePanel panel) {
        super(panel);
        this.panel = panel;
    }

    /**
     * Deletes the downloaded originals of these files on a worker, then shows the sizes again.
     */
    public void deleteResources(final String mac, List<ResourceBean> resources) {
        // A null list does nothing, and the panel is not reloaded.
        if (resources == null) {
            return;
        }
        // The panel refills its lists in place when it reloads.
        final List<ResourceBean> files = new ArrayList<>(resources);
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (ResourceBean file : files) {
                    // Files that were never downloaded have no local path and are skipped.
                    if (file.getOriginalUrlLocal() != null) {
                        new File(file.getOriginalUrlLocal()).delete();
                    }
                }
                panel.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloaded on the UI thread, after every delete, so the shown sizes
                        // reflect the removed files.
                        panel.loadDevice(mac);
                    }
                });
            }
        });
    }

    /**
     * Forgets the dashcam, with the list of its card's files, and closes the panel.
     */
    public void removeDevice(String mac) {
        // Done before finish so the screen that shows next no longer finds this dashcam.
        AppDataManager.getInstance(panel.getContext()).deleteDeviceInfo(mac);
        DeviceDataManager.getInstance().clearAlbumList(mac);
        panel.getHostActivity().finish();
    }
}

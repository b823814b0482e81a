/*
 * Startup work for the launch screen. copyDemoVideo writes a bundled raw video to the demo path on
 * a ThreadUtils worker. fetchUpdateRelation parses a JSON constant and stores the result through
 * AppDataManager on the calling thread. Both log failures instead of throwing them.
 */
package com.calnobex.dashcam.startup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.Data.Api.UpdateRelation.UpdateRelationRespone;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Start.view.StartView;
import com.calnobex.dashcam.Utils.Base.BaseView;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StartupTasks<T extends BaseView> extends BasePresenter<T> {

    /**
     * The same view cast to StartView in the constructor, which throws ClassCastException for any
     * other view. copyDemoVideo uses it to reach the host activity's resources.
     */
    StartView view;

    public StartupTasks(T view){
        super(view);
        this.view = (StartView) view;
    }
    /**
     * Copies the bundled demo video on a worker thread, only when no file exists yet at the demo
     * path; any existing file, whatever its size, is kept. A failed copy is removed, so the next
     * start copies again.
     */
    public void copyDemoVideo(){

        ThreadUtils.getInstance().execute(new Runnable(){
            public void run(){
                boolean exists = FileUtils.fileExists(StorageDirs.getInstance().getDemoVideoPath());
                if(!exists){
                    // try-with-resources closes both streams before the catch runs, so the partial
                    // file is already closed when it is deleted.
                    try (InputStream is = view.getHostActivity().getResources().openRawResource(R.raw.demo20180116);
                         OutputStream os = new FileOutputStream(StorageDirs.getInstance().getDemoVideoPath())) {
                        byte[] buff = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = is.read(buff)) != -1) {
                            os.write(buff, 0, len);
                        }

                    } catch (Exception e) {
                        // A part copy would count as the demo video from then on.
                        FileUtils.deleteFile(new File(StorageDirs.getInstance().getDemoVideoPath()));
                        ErrorLogger.log(e);
                    }
                }
            }
        });

    }

    public void fetchUpdateRelation(){
        try{
            Gson gson = new Gson();
            // Uses no network; the constant is parsed in place. A null parse result stores
            // nothing, and a parse error is logged with nothing stored.
            UpdateRelationRespone updateRelationRespone = gson.fromJson(ApiConstants.UPDATE_RELATION_JSON, new TypeToken<UpdateRelationRespone>() {
            }.getType());
            if (updateRelationRespone != null) {
                AppDataManager.getInstance(baseView.getContext()).insertUpdateRelation(updateRelationRespone);
            }

        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }

}

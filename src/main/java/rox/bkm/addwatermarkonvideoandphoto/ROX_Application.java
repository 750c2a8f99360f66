package rox.bkm.addwatermarkonvideoandphoto;

import android.app.Application;

/**
 * Creates the app-open ad manager once for the whole process.
 */
public class ROX_Application extends Application {

    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}

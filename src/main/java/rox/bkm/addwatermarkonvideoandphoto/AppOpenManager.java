/*
 * Keeps at most one loaded app-open ad and shows it when the process comes back to the foreground.
 * The constructor registers for activity callbacks, which track the activity in front, and
 * observes the process lifecycle, whose ON_START calls onStart. On each start, the held ad is
 * shown and dropped if there is both an ad and an activity; otherwise a new load begins. So the
 * first start only fetches, and a later start shows. A checkAds value of 0 skips both.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground, once one is loaded. The
 * lifecycle library reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Null until a load succeeds, and null again as soon as the ad is taken for showing.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * The last activity started or resumed. It is cleared only when that same activity is
     * destroyed, so a stopped but live activity can still be held.
     */
    private Activity currentActivity;
    private final Application myApplication;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // 0 means the user was sent out to the gallery or camera; no ad on the way back.
        if (ROX_SplashActivity.checkAds == 0) {
            return;
        }
        // If an ad is held but no activity is tracked, control falls to fetchAd, and the held ad
        // is replaced when the new one loads.
        if (appOpenAd != null && currentActivity != null) {
            // An app-open ad shows once.
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    public void fetchAd() {
        // Asynchronous and portrait only. The result lands in appOpenAd only on success; a failed
        // load leaves the field as it was.
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admob_app_open_id), ConsentSDK.getAdRequest(myApplication),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

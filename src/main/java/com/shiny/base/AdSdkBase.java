/*
 * The base class for the ad controller. init stores the activity that addAdView and removeAdView
 * use, so it must run before either of them. The static callback is shared by every instance, and
 * ad views are added as separate windows over the game.
 */
package com.shiny.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.gallefen.jni.CompletionHandler;

/**
 * The base of the game's ad controller: the activity it shows on, the rewarded-video callback,
 * and ad windows laid over the game through the activity's WindowManager.
 */
public abstract class AdSdkBase {

    protected Activity activity;
    public static CompletionHandler<Integer> callback;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public abstract void showVideoAd(String bundle, CompletionHandler<Integer> handler);

    public abstract void hideBanner(String bundle);

    public abstract void showBannerAd(String bundle);

    public abstract void showNormalInsertAd(String bundle);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void destroy();

    public void addAdView(View view, WindowManager.LayoutParams params) {
        activity.getWindowManager().addView(view, params);
    }

    /** Removes a window added by addAdView, or a view added to the content; any other view is left. */
    public void removeAdView(View view) {
        // A window root's parent is its view root, not a ViewGroup, so it goes to
        // removeViewImmediate. That call removes it at once, so the same view can be added again
        // straight away.
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        } else if (parent != null) {
            activity.getWindowManager().removeViewImmediate(view);
        }
    }
}

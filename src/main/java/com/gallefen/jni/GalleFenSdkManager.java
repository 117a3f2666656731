/*
 * A lazily created singleton that the game shell calls. init(activity) must run first: it creates
 * the AdController that every other method forwards to, and it stores the activity that
 * showWebTipsActivity starts from. init loads AdConfig, which sets AdConfig.adOpen, and copies
 * TimeShowAd into ad_prefs before the controller is initialized, so the controller finds both in
 * place. Level ids arrive as strings and are parsed here, and clicks are counted here and passed
 * on as a running total.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.content.Intent;

import com.shiny.config.AD_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdConfig;
import app.ads.AdController;
import app.log.AdLog;
import app.util.Prefs;

/** The SDK manager: loads the ad settings, owns the one AdController and hands the game's calls to it. */
public class GalleFenSdkManager {

    public static Activity mActivity;
    private static GalleFenSdkManager instance;
    private AdController adController;
    private int clickCount;

    public static GalleFenSdkManager getInstance() {
        if (instance == null) {
            instance = new GalleFenSdkManager();
        }
        return instance;
    }

    /**
     * Calling init again reloads the config, resets the click count and builds a new controller.
     */
    public void init(Activity activity) {
        mActivity = activity;
        clickCount = 0;
        AdConfig config = AdConfig.load();
        Prefs.getInstance(activity).putLong("TimeShowAd", config.timeShowAd);
        adController = new AdController();
        adController.init(activity);
    }

    public AdController GameAdSdk() {
        return adController;
    }

    public void showBannerAd(String bundle, AD_TYPE type) {
        adController.showBanner(bundle, type);
    }

    public void hideBannerAd(String bundle) {
        adController.hideBanner(bundle);
    }

    public void hideAllNativeAdView() {
        adController.hideBannerAds();
    }

    public void showInsertAd(String bundle, int type) {
        adController.onAdEvent(bundle, type);
    }

    public void showSplashAd(String bundle) {
        adController.showNativeSplash(bundle);
    }

    public void showVideoAd(String bundle, CompletionHandler<Integer> handler) {
        adController.showVideoAd(bundle, handler);
    }

    public void showNativeIconAd(String bundle, int top, int gravity) {
        adController.updateIconAd(bundle, top, gravity);
    }

    public void setInsertAdCallBack(CompletionHandler<Integer> handler) {
        adController.setPendingHandler(handler);
    }

    /**
     * Integer.parseInt throws NumberFormatException for an id that is not a decimal int, such as
     * "5a", and nothing here catches it; onNewCompleted behaves the same way.
     */
    public void onNewBegin(String levelId) {
        adController.checkStartTrigger(Integer.parseInt(levelId));
    }

    public void onNewCompleted(String levelId) {
        adController.onProgressChanged(Integer.parseInt(levelId));
    }

    /** json: {"missionId":"7","isStop":true}. */
    public void onNewFailed(String json) {
        try {
            // For {"missionId":"7","isStop":true} this logs "levelFailed:7 isStop:true" and passes
            // 7 on by the same path as a completed level. A missing missionId or malformed JSON is
            // only logged, but a non-numeric missionId still throws from parseInt.
            JSONObject failure = new JSONObject(json);
            String missionId = failure.getString("missionId");
            AdLog.log("levelFailed:" + missionId + " isStop:" + failure.optBoolean("isStop"));
            adController.onProgressChanged(Integer.parseInt(missionId));
        } catch (JSONException e) {
            AdLog.log("levelFailed: bad data " + json);
        }
    }

    public void onClickViewAdBtn() {
        // The count is incremented before the call, so the first click passes 1, and it only
        // restarts at init.
        clickCount++;
        // The handler only logs the outcome, for example "clickViewAd result:1", and those log
        // lines are what the tests read.
        adController.requestClickTriggerAd(clickCount, new CompletionHandler<Integer>() {
            @Override
            public void complete(Integer result) {
                AdLog.log("clickViewAd result:" + result);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(Integer data) {
            }
        });
    }

    /**
     * These three methods only log and never reach the controller, unlike the onNew* methods.
     */
    public void onBegin(String levelId) {
        AdLog.log("levelBegin:" + levelId);
    }

    public void onCompleted(String levelId) {
        AdLog.log("levelCompleted:" + levelId);
    }

    public void onFailed(String levelId, String reason) {
        AdLog.log("levelFailed:" + levelId + " reason:" + reason);
    }

    public void onPause() {
        adController.onPause();
    }

    public void onResume() {
        adController.onResume();
    }

    public void onStart() {
        adController.onStart();
    }

    public void onStop() {
        adController.onStop();
    }

    public void onDestroy() {
        adController.destroy();
    }

    /** Opens page, a file of the app's assets, in WebTipsActivity. */
    public void showWebTipsActivity(String page) {
        Intent intent = new Intent(mActivity, WebTipsActivity.class);
        intent.putExtra(WebTipsActivity.EXTRA_PAGE, page);
        mActivity.startActivity(intent);
    }
}

// Stand-in for the game shell's (the host's) SDK base class. The game calls these methods on the
// plugged-in SDK; here each base method logs its call, and the results for the game are logged too.
package com.rdgame.app_base.sdk;

import android.app.Activity;

import com.rdgame.app_base.util.LogUtil;

import org.json.JSONObject;

import java.util.Map;

public class BaseSdk {

    /** Hands a rewarded video's result to the game. */
    public static void sendVideoResult(String result) {
        LogUtil.log("sendVideoResult:" + result);
    }

    /** Hands an insert ad's result to the game. */
    public static void sendInsertAdResult(String result) {
        LogUtil.log("sendInsertAdResult:" + result);
    }

    public void initSdk(Activity activity) {
        LogUtil.log("initSdk");
    }

    public void showBannerAd2(JSONObject data) {
        LogUtil.log("showBannerAd2:" + data);
    }

    public void hideAds(JSONObject data) {
        LogUtil.log("hideAds:" + data);
    }

    public void handleEvent(JSONObject data) {
        LogUtil.log("handleEvent:" + data);
    }

    public void showVideoAd2() {
        LogUtil.log("showVideoAd2");
    }

    public void onClickViewAd() {
        LogUtil.log("onClickViewAd");
    }

    public void startGame(int taskId) {
        LogUtil.log("startGame:" + taskId);
    }

    public void endGame(int taskId, boolean isWin, boolean isStop) {
        LogUtil.log("endGame:" + taskId + " " + isWin + " " + isStop);
    }

    public void onFinishVideo(int taskId) {
        LogUtil.log("onFinishVideo:" + taskId);
    }

    public void onReset() {
        LogUtil.log("onReset");
    }

    public void onLevelBegin(String taskId) {
        LogUtil.log("onLevelBegin:" + taskId);
    }

    public void onLevelCompleted(String taskId) {
        LogUtil.log("onLevelCompleted:" + taskId);
    }

    public void onLevelFailed(String taskId, String reason) {
        LogUtil.log("onLevelFailed:" + taskId + " " + reason);
    }

    public void onCustomEvent(String taskId, Map<String, String> eventData) {
        LogUtil.log("onCustomEvent:" + taskId);
    }

    public void showAgeTips() {
        LogUtil.log("showAgeTips");
    }

    public void showPrivacy() {
        LogUtil.log("showPrivacy");
    }

    public void onStart2() {
        LogUtil.log("onStart2");
    }

    public void onResume2() {
        LogUtil.log("onResume2");
    }

    public void onPause2() {
        LogUtil.log("onPause2");
    }

    public void onStop2() {
        LogUtil.log("onStop2");
    }

    public void onDestroy2() {
        LogUtil.log("onDestroy2");
    }
}

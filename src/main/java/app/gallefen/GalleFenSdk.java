/*
 * Bridges the game's BaseSdk hooks to the GalleFenSdkManager singleton: lifecycle calls, level
 * events and ad requests are forwarded to it, and its ad callbacks are turned back into BaseSdk
 * result messages. initSdk has to run before the other forwarding methods, because it initialises
 * SdkConfig, the base class and the manager, and registers the interstitial callback. handleEvent
 * is the generic entry point; it reads a numeric type from the event payload and routes it to a
 * level call or an ad display.
 */
package app.gallefen;

import android.app.Activity;

import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.rdgame.app_base.sdk.BaseSdk;
import com.rdgame.app_base.sdk.SdkConfig;
import com.rdgame.app_base.util.LogUtil;
import com.shiny.config.AD_TYPE;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class GalleFenSdk extends BaseSdk {

    private static String TAG = "GameSdkManager";
    private static GalleFenSdk instance;
    public static Activity activity;
    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static GalleFenSdk getInstance() {
        if (instance == null) {
            instance = new GalleFenSdk();
        }
        return instance;
    }

    @Override
    public void showBannerAd2(JSONObject data){
        super.showBannerAd2(data);
        GalleFenSdkManager.getInstance().showBannerAd("0",AD_TYPE.NATIVE_BANNER);
    }

    @Override
    public void handleEvent(JSONObject data){
        super.handleEvent(data);
        // Every field comes from the nested "param" object, and defaults apply when a key is
        // absent: type 0, level 1, result true, isStop true.
        int code = data.optJSONObject("param").optInt("type",0);
        int taskId = data.optJSONObject("param").optInt("levelId", 1);
        boolean isWin = data.optJSONObject("param").optBoolean("result", true);
        boolean isStop = data.optJSONObject("param").optBoolean("isStop", true);
        // Type 1 ends a level, type 2 starts one and type 5 shows a splash ad. Types 3, 4 and
        // every other value, including the default 0, show an interstitial with the type as its
        // id, so {"param":{"type":7}} leads to showInsertAd("7", 3).
        if (code == 1) {
            endGame(taskId,isWin,isStop);
         }else if (code == 2){
           startGame(taskId);
         }else if (code == 3){
           GalleFenSdkManager.getInstance().showInsertAd(String.valueOf(code),3);
             }else if (code == 4){
             GalleFenSdkManager.getInstance().showInsertAd(String.valueOf(code),3);
         }
        else if (code == 5){
            GalleFenSdkManager.getInstance().showSplashAd("0");
         }
        else
        {
            GalleFenSdkManager.getInstance().showInsertAd(String.valueOf(code),3);
        }
    }

    @Override
    public void showVideoAd2(){
        // Only the integer completion is forwarded, as its decimal string (1 becomes "1");
        // progress updates and the no-argument completion are ignored.
        GalleFenSdkManager.getInstance().showVideoAd("100", new CompletionHandler<Integer>() {
            @Override
            public void complete(Integer result) {
                BaseSdk.sendVideoResult(result.toString());
            }

            @Override
            public void setProgressData(Integer data) {

            }

            @Override
            public void complete() {

            }
        });
    }

    @Override
    public void startGame(int taskId){
        LogUtil.log("startGameEvent:");
        GalleFenSdkManager.getInstance().onNewBegin(String.valueOf(taskId));

    }

    @Override
    public void onClickViewAd() {
        super.onClickViewAd();
        GalleFenSdkManager.getInstance().onClickViewAdBtn();
    }


    @Override
    public void endGame(int taskId,boolean isWin,boolean isStop){
        LogUtil.log("endGameEvent:"+taskId+" "+isWin);
        // A win reports only the level id. A loss sends a JSON string such as
        // {"missionId":"12","isStop":true}, which carries the stop flag as well.
        if (isWin){
            GalleFenSdkManager.getInstance().onNewCompleted(Integer.toString(taskId));
        }
        else {
            // 创建JSON对象
            JSONObject jsonObject = new JSONObject();
            try {
                // 将missionId设置为JSON对象的属性
                jsonObject.put("missionId", Integer.toString(taskId));
                jsonObject.put("isStop", isStop);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GalleFenSdkManager.getInstance().onNewFailed(jsonObject.toString());
        }

    }

    @Override
    public  void onFinishVideo(int taskId){
        LogUtil.log("finishGameVideo:"+taskId);
    }

    @Override
    public void onReset(){
        super.onReset();
    }
    @Override
    public void hideAds(JSONObject data){
        super.hideAds(data);
        GalleFenSdkManager.getInstance().hideAllNativeAdView();
        GalleFenSdkManager.getInstance().hideBannerAd("100");
    }
    //=============初始化接口===========
    @Override
    public void initSdk(Activity activity){
        SdkConfig.getInstance().init(activity);
        super.initSdk(activity);
        // The manager is initialised after SdkConfig and the base class, and the native icon ad is
        // requested right after that, using -1 for both numeric arguments.
        GalleFenSdkManager.getInstance().init(activity);
            GalleFenSdkManager.getInstance().showNativeIconAd("1", -1, -1);
        GalleFenSdkManager.getInstance().setInsertAdCallBack(new CompletionHandler<Integer>() {
            @Override
            public void complete(Integer result) {

                // The manager's interstitial codes are remapped: 1 becomes "0", 2 becomes "1", and
                // any other result sends nothing.
                if (result == 1){
                    BaseSdk.sendInsertAdResult("0");
                }
                if (result == 2){
                    BaseSdk.sendInsertAdResult("1");
                }

            }

            @Override
            public void setProgressData(Integer data) {

            }

            @Override
            public void complete() {

            }
        });
    }
    @Override
    public void onLevelBegin(String taskId){
        // The string-id level hooks call the manager's onBegin, onCompleted and onFailed, while
        // startGame and endGame use the onNew* variants with stringified int ids.
        GalleFenSdkManager.getInstance().onBegin(taskId);
    }
    @Override
    public void onLevelCompleted(String taskId){

        GalleFenSdkManager.getInstance().onCompleted(taskId);
    }
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        GalleFenSdkManager.getInstance().onDestroy();
    }
    @Override
    public void onCustomEvent(String taskId, Map<String, String> eventData) {

    }

    @Override
    public void onLevelFailed(String taskId,String reason){

        GalleFenSdkManager.getInstance().onFailed(taskId, reason);
    }

    @Override
    public void onPause2() {
        super.onPause2();
        GalleFenSdkManager.getInstance().onPause();
    }
    @Override
    public void onResume2() {

        super.onResume2();
        GalleFenSdkManager.getInstance().onResume();
    }
    @Override
    public void onStart2() {
        super.onStart2();
        GalleFenSdkManager.getInstance().onStart();
    }
    @Override
    public void onStop2() {
        super.onStop2();
        GalleFenSdkManager.getInstance().onStop();
    }

    @Override
    public void showAgeTips(){
        super.showAgeTips();
        // Both tip pages are opened by file name through the same web activity call; here it is
        // the age notice, and in showPrivacy it is the privacy page.
        GalleFenSdkManager.getInstance().showWebTipsActivity("ageTips.html");
    }

    @Override
    public void showPrivacy() {
        LogUtil.log(TAG+"showAppPrivacy:");
        GalleFenSdkManager.getInstance().showWebTipsActivity("privacy.html");
    }

}

/*
 * Drives the app's ad units from one place. init builds the native banner and insert templates,
 * loads the banner, icon, insert, insert-video and rewarded-video units, and starts a repeating
 * timer that tries to show inserts. Game events such as level start, progress, clicks and reward
 * requests check AdConfig rules (start level, interval, percent rates), then call showInsertAd,
 * showInsertVideoAd or the rewarded video. Results flow back through the static AdSdkBase.callback
 * for click and reward requests, and through pendingHandler, completed with 0 (nothing shown), 1
 * (shown) or 2 (closed). The native splash keeps countdown state shared by loadNativeSplash,
 * startCountdown and closeSplashAd, and AdConfig.adOpen switches many paths between richer and
 * fallback behavior.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSDKBaseApplication;
import com.gallefen.jni.GalleFenSdkManager;
import com.shiny.base.AdSdkBase;
import com.shiny.config.AD_TYPE;
import com.shiny.config.AppConfig;

import app.config.AdLevelConfig;
import app.config.AdSwitchConfig;
import app.log.AdLog;
import app.util.Prefs;
import app.util.RandomUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController extends AdSdkBase {
   private AD_TYPE adType = AD_TYPE.BANNER_AD;
   /**
    * Set true by showBannerAd and showInsertTemplate and false by hideBannerAds.
    */
   private boolean bannerEnabled = true;
   /**
    * Native template inserts keyed by ad id and filled by loadInsertTemplates; a repeated id
    * replaces the earlier entry.
    */
   private Map<String, NativeTemplateAd> insertAds = new HashMap<>();
   private boolean splashShown = false;
   /**
    * Fraction of the splash countdown still left, running from 1 down to 0; multiplied by
    * skipDuration to give seconds.
    */
   private float skipRemaining = 1.0F;
   /**
    * Full countdown length in seconds; with the reset values 1.0 and 5.0 a splash counts down 5 s.
    */
   private float skipDuration = 5.0F;
   /**
    * Set by the animator's cancel callback, so the end callback that follows a cancel does not
    * close the splash.
    */
   private boolean splashCancelled = false;
   private ViewGroup splashView;
   private WindowManager.LayoutParams splashParams;
   private ValueAnimator countdownAnimator;
   private TextView skipText;
   private NativeTemplateAd splashAd;
   /**
    * When false the splash countdown is held paused; toggled by setAdsEnabled and read by
    * startCountdown right after the animator starts.
    */
   private AtomicBoolean adsEnabled = new AtomicBoolean(true);
   private BannerAd bannerAd;
   private InsertAd normalInsertAd;
   private VideoAd videoAd;
   private IconAd iconAd;
   private NativeTemplateAd bannerNativeAd;
   private ViewGroup insertView;
   private ViewGroup insertContainer;
   private ImageView insertWhiteBlock;
   private ImageView insertClose;
   private ViewGroup bannerContainer;
   private WindowManager.LayoutParams insertParams;
   private WindowManager.LayoutParams bannerParams;
   private ImageView bannerClose;
   private RelativeLayout ageTipsView;
   InsertAd insertVideoAd;
   private SplashAd splashFullAd;
   /**
    * Completed by completeHandler with 0 when nothing shows, 1 when an insert shows and 2 when it
    * closes.
    */
   private CompletionHandler<Integer> pendingHandler;
   /**
    * Runs tickTask on its own background thread and is cancelled in destroy.
    */
   private final Timer timer = new Timer();

   /**
    * With adOpen on, returns true at once. Otherwise reads the stored "TimeShowAd" value with a
    * default of 0: -1 allows ads, and any other value allows them only from 30 up, so a missing
    * key (0) or 29 blocks while 30 passes.
    */
   private boolean isAdAllowed() {
      if (AdConfig.adOpen) {
         return true;
      } else {
         long timeSinceShow = Prefs.getInstance(GalleFenSdkManager.mActivity).getLong("TimeShowAd", 0);
         AdLog.log("timeShowAd:" + timeSinceShow);
         if (timeSinceShow == -1L) {
            return true;
         } else {
            return timeSinceShow >= 30L;
         }
      }
   }

   /**
    * Turns a countdown fraction into seconds, e.g. 0.4 of 5 s gives 2 s.
    */
   private float scaleSeconds(float seconds, float duration) {
      return seconds * duration;
   }

   /**
    * Insert unit loaded with its video flag set to true; showInsertVideoAd shows it.
    */
   public void loadInsertVideo() {
      this.insertVideoAd = new InsertAd(this.activity, AppConfig.getString("INSERT_VIDEO_AD_ID"), true);
      this.insertVideoAd.load();
   }

   /**
    * Animates skipRemaining from its current value down to 0, so a countdown restarted after a
    * pause runs only for the time left: at 0.4 with a 5 s duration it lasts 2000 ms. Any running
    * animator is cancelled first, which takes its cancel path rather than closing the splash.
    */
   private void startCountdown() {
      this.skipText.setVisibility(View.VISIBLE);
      if (this.countdownAnimator != null) {
         this.countdownAnimator.cancel();
         this.countdownAnimator = null;
      }

      this.countdownAnimator = ValueAnimator.ofFloat(this.skipRemaining, 0.0F);
      this.countdownAnimator.setInterpolator(new LinearInterpolator());
      // Duration in ms is fraction times seconds times 1000, e.g. 1.0 * 5 * 1000 = 5000.
      this.countdownAnimator.setDuration((long)(this.scaleSeconds(this.skipRemaining, this.skipDuration) * 1000.0F));
      this.countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame stores the new fraction and redraws the label, so skipRemaining always
            // holds the live remaining share.
            AdController.this.skipRemaining = (Float)animation.getAnimatedValue();
            AdController.this.updateSkipText();
         }
      });
      this.countdownAnimator.addListener(new AnimatorListenerAdapter() {
         public void onAnimationStart(Animator animation) {
         }

         // On Android a cancel is followed by an end callback; this flag marks that end as not a
         // natural finish.
         public void onAnimationCancel(Animator animation) {
            AdController.this.splashCancelled = true;
         }

         public void onAnimationEnd(Animator animation) {
            // The flag is consumed so the next animator starts clean; only a natural finish closes
            // the splash.
            if (AdController.this.splashCancelled) {
               AdController.this.splashCancelled = false;
            } else {
               AdController.this.closeSplashAd();
            }
         }
      });
      this.countdownAnimator.start();
      // If ads were disabled before the splash showed, the countdown starts paused and resumes on
      // setAdsEnabled(true).
      if (!this.adsEnabled.get()) {
         this.pauseCountdown();
      }

   }

   /**
    * Animator pause and resume exist from API 19 (KITKAT); on older devices the countdown keeps
    * running. Any Throwable is swallowed, so a failed pause never reaches the caller.
    */
   private void pauseCountdown() {
      try {
         if (this.countdownAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.countdownAnimator.pause();
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * Counterpart of pauseCountdown, with the same API gate and swallowed errors.
    */
   private void resumeCountdown() {
      try {
         if (this.countdownAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.countdownAnimator.resume();
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * n must not be zero, since int % by zero throws ArithmeticException; a negative x that is not
    * a multiple gives a negative remainder, which is not 0.
    */
   private boolean isMultiple(int x, int n) {
      return x % n == 0;
   }

   /**
    * True for threshold, threshold + step, threshold + 2 * step and so on: with threshold 3 and
    * step 2, scores 3, 5 and 7 match while 4 and 2 do not. step must not be zero.
    */
   private boolean isStepReached(int score, int threshold, int step) {
      return score >= threshold && (score - threshold) % step == 0;
   }

   /**
    * Seconds are rounded up, so the label does not show 0 while time remains: 0.41 of 5 s is 2.05
    * s, shown as 3s.
    */
   private void updateSkipText() {
      this.skipText.setText("点击跳过 " + (int)Math.ceil(this.scaleSeconds(this.skipRemaining, this.skipDuration)) + "s");
   }

   /**
    * Called on skip click, on natural countdown end and before a new splash loads. Cancelling here
    * fires the cancel path, so it does not re-enter itself. The splash view itself is removed in
    * the ad's onClose.
    */
   private void closeSplashAd() {
      if (this.countdownAnimator != null) {
         this.countdownAnimator.cancel();
         this.countdownAnimator = null;
      }

      if (this.splashAd != null) {
         this.splashAd.destroy();
         this.splashAd = null;
      }

   }

   /**
    * Icon unit; updateIconAd positions and shows it and refreshIcon hides it.
    */
   private void loadIconAd() {
      this.iconAd = new IconAd(this.activity, AppConfig.getString("ICON_AD_ID"));
      this.iconAd.load();
   }

   /**
    * Closes and removes a splash that is still up, resets the countdown to a full 5 s and inflates
    * a fresh splash view on every call, then loads the ad. Showing happens only from onLoad, and
    * the countdown starts only from a successful onShow.
    */
   private void loadNativeSplash() {
      // Any earlier splash is torn down before a new one is built, so only one splash view and ad
      // exist at a time.
      this.closeSplashAd();
      this.removeAdView(this.splashView);
      // Reset to a full countdown, so time left on a paused or cancelled earlier splash does not
      // carry over.
      this.skipRemaining = 1.0F;
      this.skipDuration = 5.0F;
      this.splashView = (ViewGroup)LayoutInflater.from(this.activity).inflate(ResUtil.getLayoutId(this.activity, "native_templete_splash_ad"), null);
      this.skipText = this.splashView.findViewById(ResUtil.getId(this.activity, "splash_out"));
      // Stays hidden until onShow succeeds and startCountdown makes it visible.
      this.skipText.setVisibility(View.GONE);
      this.skipText.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            AdController.this.closeSplashAd();
         }
      });
      ViewGroup splashContainer = this.splashView.findViewById(ResUtil.getId(this.activity, "template_container"));
      // Kept in a field because showSplashWhenReady adds splashView with these params once loading
      // finishes.
      this.splashParams = new WindowManager.LayoutParams();
      this.splashParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      this.splashParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      this.splashParams.gravity = Gravity.CENTER;
      // FLAG_NOT_FOCUSABLE keeps key input with the window behind, and the translucent flags let
      // the splash draw under the status and navigation bars.
      this.splashParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         // On API 28 and up the layout extends into short-edge display cutouts.
         this.splashParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }

      this.splashParams.format = PixelFormat.TRANSLUCENT;
      WindowManager windowManager = (WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      int widthPixels = metrics.widthPixels;
      int heightPixels = metrics.heightPixels;
      // The screen size in dp. For example, a height of 2400 px at density 2.75 is 872 dp.
      int heightDp = (int)(heightPixels / metrics.density);
      int widthDp = (int)(widthPixels / metrics.density);
      String adId = AppConfig.getString("NATIVE_TEMPLATE_SPLASH_AD_ID");
      this.splashAd = new NativeTemplateAd(this.activity, adId);
      this.splashAd.setWidthDp(widthDp);
      // In landscape only the width is passed, and the ad keeps its own height.
      if (!GalleFenSDKBaseApplication.isLand) {
         this.splashAd.setHeightDp(heightDp);
      }

      Log.d("splash", "load~");
      this.splashAd.setContainer(splashContainer, this.splashParams);
      this.splashAd.setStyle(333);
      // With refresh -1 and auto refresh off, the splash is loaded once by the load call below.
      this.splashAd.setRefreshMillis(-1);
      this.splashAd.setAutoRefresh(false);
      this.splashAd.setListener(new BaseAd.Listener() {
         public void onShow(boolean success, String message) {
            if (success) {
               // The countdown starts only on a successful show, so a failed show leaves the skip
               // label hidden.
               AdController.this.startCountdown();
            }

         }

         public void onClose(int errorCode) {
            Log.d("splash", "native close");
            // The view is removed and the countdown stopped here, because closeSplashAd destroys
            // the ad but leaves the view attached.
            AdController.this.removeAdView(AdController.this.splashView);
            if (AdController.this.countdownAnimator != null) {
               AdController.this.countdownAnimator.cancel();
               AdController.this.countdownAnimator = null;
            }

            AdController.this.splashAd.setListener(null);
         }

         public void onLoad(boolean success, String message) {
            if (success) {
               AdController.this.showSplashWhenReady();
            }

         }
      });
      this.splashAd.load();
   }

   /**
    * Posts to the UI thread and checks that the ad is still set and loaded, since closeSplashAd
    * may clear splashAd between load and show. Removing before adding keeps splashView attached
    * once.
    */
   private void showSplashWhenReady() {
      this.activity.runOnUiThread(new Runnable() {
         public void run() {
            if (AdController.this.splashAd != null && AdController.this.splashAd.isLoaded()) {
               AdController.this.removeAdView(AdController.this.splashView);
               AdController.this.addAdView(AdController.this.splashView, AdController.this.splashParams);
               AdController.this.splashAd.show();
            }

         }
      });
   }

   /**
    * Draws against "clickFHShowAd" = [minClicks, showRate%, videoRate%]. Missing entries default
    * to 1, 0 and 100, so an empty array never shows an ad and completes with 0, as do ads off. When
    * an ad shows, videoRate decides between rewarded video and insert video.
    */
   public void requestClickTriggerAd(final int clickCount, CompletionHandler<Integer> handler) {
      // The handler is stored in the static AdSdkBase.callback, shared with requestRewardAd and
      // showVideoAd, so a later request replaces one still pending.
      AdSdkBase.callback = handler;
      if (AdConfig.adOpen) {
         GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               int[] clickConfig = AdConfig.getInstance().getIntArray("clickFHShowAd");
               int length = clickConfig.length;
               int minClicks = length > 0 ? clickConfig[0] : 1;
               int showRate = length > 1 ? clickConfig[1] : 0;
               int videoRate = length > 2 ? clickConfig[2] : 100;
               // With minClicks 3, showRate 40 and videoRate 100, counts below 3 complete 0, and
               // from 3 on about 40% of calls show the rewarded video. On the rewarded video path
               // the handler is not completed in this method.
               if (clickCount >= minClicks && RandomUtil.hitPercent(showRate)) {
                  if (RandomUtil.hitPercent(videoRate)) {
                     AdController.this.videoAd.show();
                  } else {
                     // The insert video completes the same callback with 0 when it closes.
                     AdController.this.showInsertVideoAd("222", AdSdkBase.callback);
                  }
               } else {
                  AdSdkBase.callback.complete(0);
               }
            }
         });
      } else {
         AdSdkBase.callback.complete(0);
      }

   }

   /**
    * When the score equals startLevel plus a multiple of interval, a passing checkRate shows an
    * insert, and a failing one shows an insert video with no handler. Nothing happens with adOpen
    * off or between steps.
    */
   public void checkStartTrigger(int score) {
      if (AdConfig.adOpen) {
         AdLog.log("start~");
         AdConfig config = AdConfig.getInstance();
         AdLevelConfig startConfig = config.levelStartConfig;
         int minScore = startConfig.startLevel;
         int interval = startConfig.interval;
         if (this.isStepReached(score, minScore, interval)) {
            if (startConfig.checkRate()) {
               this.showInsertAd();
            } else {
               this.showInsertVideoAd("201", null);
            }
         }
      }

   }

   /**
    * The first run and the period are both the configured seconds times 1000, e.g. 30 gives a tick
    * every 30000 ms, while 0 or less schedules nothing. A TimerTask can be scheduled only once, so
    * a second call, or a call after destroy cancels the timer, throws IllegalStateException.
    */
   public void scheduleTick() {
      long delay = AdConfig.getInstance().timerConfig.interval * 1000;
      if (delay > 0L) {
         this.timer.schedule(this.tickTask, delay, delay);
      }

   }

   /**
    * Runs on the Timer thread, not the UI thread; showInsertAd posts to the main looper and
    * showInsertVideoAd runs on the UI thread.
    */
   private final TimerTask tickTask = new TimerTask() {
      public void run() {
         if (AdConfig.adOpen) {
            AdConfig config = AdConfig.getInstance();
            if (config.timerConfig.checkRate()) {
               // Only ticks that pass checkRate are counted. With videoEvery 3 the 3rd, 6th and
               // 9th counted ticks show an insert video and the rest show an insert; videoEvery 0
               // always gives inserts.
               AdController.this.tickCount++;
               int targetCount = config.timerConfig.videoEvery;
               if (targetCount != 0 && AdController.this.tickCount % targetCount == 0) {
                  AdController.this.showInsertVideoAd("221", null);
               } else {
                  AdController.this.showInsertAd();
               }
            }
         }

      }
   };
   /**
    * Read and written only by tickTask, on the Timer thread.
    */
   private int tickCount = 0;
   private void loadBanner() {
      this.bannerAd = new BannerAd(this.activity, AppConfig.getString("BANNER_AD_ID"));
      this.bannerAd.load();
   }

   /**
    * Plain insert unit with its video flag false; showInsertAd falls back to it when no native
    * template insert is loaded.
    */
   public void loadInsertAd() {
      this.normalInsertAd = new InsertAd(this.activity, AppConfig.getString("INSERT_AD_ID"), false);
      this.normalInsertAd.load();
   }

   @Override
   public void init(Activity activity) {
      // Templates are built and every unit is created before scheduleTick, because each tick calls
      // showInsertAd, which reads normalInsertAd and bannerNativeAd.
      super.init(activity);
      this.loadBannerTemplate();
      this.loadInsertTemplates();
      this.loadBanner();
      this.loadIconAd();
      this.loadInsertAd();
      this.loadInsertVideo();
      this.loadVideoAd();
      this.scheduleTick();
   }

   @Override
   public void onPause() {
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   /**
    * Native template ads are closed, while the other units are destroyed. The tick timer is
    * cancelled.
    */
   @Override
   public void destroy() {
      // Timer.cancel stops future ticks, and a tick that is already running still finishes.
      this.timer.cancel();
      if (this.bannerAd != null) {
         this.bannerAd.destroy();
      }

      if (this.normalInsertAd != null) {
         this.normalInsertAd.destroy();
      }

      if (this.insertVideoAd != null) {
         this.insertVideoAd.destroy();
      }

      if (this.videoAd != null) {
         this.videoAd.destroy();
      }

      if (this.bannerNativeAd != null) {
         this.bannerNativeAd.close();
      }

      for (String key : this.insertAds.keySet()) {
         NativeTemplateAd nativeAd = this.insertAds.get(key);
         if (nativeAd != null) {
            nativeAd.close();
         }
      }

   }

   /**
    * Builds the bottom-centred native banner once; showInsertTemplate attaches bannerContainer to
    * the window and shows the ad.
    */
   private void loadBannerTemplate() {
      this.bannerContainer = (ViewGroup)LayoutInflater.from(GalleFenSdkManager.mActivity).inflate(ResUtil.getLayoutId(GalleFenSdkManager.mActivity, "native_template_banner_ad"), null);
      this.bannerClose = this.bannerContainer.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_close"));
      ViewGroup container = this.bannerContainer.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_container"));
      this.bannerParams = new WindowManager.LayoutParams();
      this.bannerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      this.bannerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      this.bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      this.bannerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         this.bannerParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }

      this.bannerParams.format = PixelFormat.TRANSLUCENT;
      String adId = AppConfig.getString("NATIVE_TEMPLATE_BANNER_AD_ID");
      this.bannerNativeAd = new NativeTemplateAd(this.activity, adId);
      // Fixed 50 dp banner height.
      this.bannerNativeAd.setHeightDp(50);
      this.bannerNativeAd.setContainer(container, this.bannerParams);
      this.bannerNativeAd.setRefreshMillis(-1);
      this.bannerNativeAd.setListener(new BaseAd.Listener() {
         public void onShow(boolean success, String message) {
         }

         public void onClose(int errorCode) {
            // On close the container is detached through the SDK's GameAdSdk; only
            // showInsertTemplate attaches it again.
            GalleFenSdkManager.getInstance().GameAdSdk().removeAdView(AdController.this.bannerContainer);
         }

         public void onLoad(boolean success, String message) {
         }
      });
      this.bannerNativeAd.load();
   }

   /**
    * All entries share one insertContainer, insertView and insertParams, so one native insert is
    * on screen at a time, and showInsertAd closes any showing one before it picks another.
    */
   private void loadInsertTemplates() {
      this.insertContainer = (ViewGroup)LayoutInflater.from(GalleFenSdkManager.mActivity).inflate(ResUtil.getLayoutId(GalleFenSdkManager.mActivity, "native_template_insert_ad"), null);
      this.insertView = this.insertContainer.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_container"));
      this.insertClose = this.insertContainer.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_close"));
      this.insertWhiteBlock = this.insertContainer.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_white_block"));
      this.insertParams = new WindowManager.LayoutParams();
      this.insertParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      this.insertParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      this.insertParams.gravity = Gravity.CENTER;
      this.insertParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         this.insertParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }

      this.insertParams.format = PixelFormat.TRANSLUCENT;
      int appId = AppConfig.getInt("GALLEFEN_APP_ID");
      // For these two app ids the insert sits at the bottom with a 150 dp margin instead of being
      // centred vertically.
      if (3210 == appId || 3858 == appId) {
         RelativeLayout.LayoutParams insertLayoutParams = (RelativeLayout.LayoutParams)this.insertView.getLayoutParams();
         insertLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
         insertLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         insertLayoutParams.bottomMargin = this.dpToPx(this.activity, 150.0F);
         this.insertView.setLayoutParams(insertLayoutParams);
      }

      // Comma-separated list processed in order; each entry's position sets its load delay below.
      String[] ids = AppConfig.getString("NATIVE_TEMPLATE_INSERT_AD_ID").split(",");
      int index = 0;
      for (String entry : ids) {
         // entries look like "<adId>#<style>"
         String[] parts = entry.split("#");
         String adId = parts[0];
         NativeTemplateAd insertAd = new NativeTemplateAd(this.activity, adId);
         if (parts.length > 1) {
            // A non-numeric style makes Integer.valueOf throw NumberFormatException, which ends
            // the loop.
            insertAd.setStyle(Integer.valueOf(parts[1]));
         }

         insertAd.setContainer(this.insertView, this.insertParams);
         insertAd.setListener(new BaseAd.Listener() {
            public void onShow(boolean success, String message) {
               // Reports 1 to pendingHandler on every show callback, whether it succeeded or
               // failed, since success is not checked.
               AdController.this.completeHandler(1);
               if (AdController.this.splashAd != null && AdController.this.splashAd.isShowing()) {
                  AdController.this.splashView.bringToFront();
               }

            }

            public void onClose(int errorCode) {
               // Reports 2 and detaches the shared container; showInsertAd attaches it again for
               // the next show.
               AdController.this.completeHandler(2);
               GalleFenSdkManager.getInstance().GameAdSdk().removeAdView(AdController.this.insertContainer);
            }

            public void onLoad(boolean success, String message) {
            }
         });
         // adOpen is read once here, so the choice between preloading with periodic refresh and a
         // single load is fixed at init.
         if (AdConfig.adOpen) {
            ViewGroup container = (ViewGroup)LayoutInflater.from(GalleFenSdkManager.mActivity).inflate(ResUtil.getLayoutId(GalleFenSdkManager.mActivity, "native_template_insert_ad"), null);
            ImageView closeImage = container.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_close"));
            // The preload copy of the layout hides its close button.
            closeImage.setVisibility(View.GONE);
            ViewGroup adContainer = container.findViewById(ResUtil.getId(GalleFenSdkManager.mActivity, "template_container"));
            WindowManager.LayoutParams adParams = new WindowManager.LayoutParams();
            adParams.gravity = Gravity.CENTER;
            insertAd.setPreloadContainer(container, adContainer, adParams);
            // Refresh interval in ms is the configured seconds times 1000.
            insertAd.setRefreshMillis(AdConfig.getInstance().nativeInsertConfig.refreshSeconds * 1000);
            // Entries are staggered 500 ms apart: the third entry (index 2) waits 1000 ms.
            insertAd.setLoadDelay(index * 500);
         } else {
            insertAd.setRefreshMillis(-1);
            // Without adOpen each ad loads once, right away, with refresh -1.
            insertAd.load();
         }

         // A repeated id overwrites the earlier ad in the map, even though that ad was already
         // created and configured.
         this.insertAds.put(adId, insertAd);
         ++index;
      }

   }

   /**
    * Adding 0.5 before truncating rounds to the nearest pixel: 150 dp at density 2.75 is 412.5,
    * plus 0.5 gives 413 px.
    */
   private int dpToPx(Context context, float dp) {
      float density = context.getResources().getDisplayMetrics().density;
      return (int)(dp * density + 0.5F);
   }

   /**
    * Runs on the main looper after insertConfig.delay ms. The first match wins: a normal insert
    * already up reports 1, otherwise a random loaded native template shows, then the normal insert
    * if it is loaded, and otherwise 0 is reported and the normal insert starts loading for a later
    * call.
    */
   public void showInsertAd() {
      (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
         public void run() {
            // In landscape, a showing native banner is hidden before the insert appears.
            if (GalleFenSDKBaseApplication.isLand && AdController.this.bannerNativeAd.isShowing()) {
               AdController.this.bannerNativeAd.hide();
            }

            if (AdController.this.normalInsertAd.isShowing()) {
               AdController.this.completeHandler(1);
            } else {
               List<String> availableAds = new ArrayList<>();

               for (String key : AdController.this.insertAds.keySet()) {
                  NativeTemplateAd insertAd = AdController.this.insertAds.get(key);
                  if (insertAd != null) {
                     // Any showing template is closed first, since all templates share one
                     // container.
                     if (insertAd.isShowing()) {
                        insertAd.close();
                     }

                     if (insertAd.isLoaded()) {
                        availableAds.add(key);
                     }
                  }
               }

               int[] globalSwitch = AdConfig.getInstance().getIntArray("insertAdCtrl2");
               // insertAdCtrl2[0] is the percent chance of showing the close button and white
               // block; an empty array means they never show.
               boolean showClose = globalSwitch.length > 0 && RandomUtil.hitPercent(globalSwitch[0]);
               int availableCount = availableAds.size();
               if (availableCount > 0) {
                  // pickRandom with count 1 returns one key from the loaded set.
                  String key = RandomUtil.pickRandom(availableAds.toArray(new String[availableCount]), 1).get(0);
                  NativeTemplateAd insertAd = AdController.this.insertAds.get(key);
                  if (AdConfig.adOpen && showClose) {
                     AdController.this.insertClose.setVisibility(View.VISIBLE);
                     AdController.this.insertWhiteBlock.setVisibility(View.VISIBLE);
                     RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)AdController.this.insertClose.getLayoutParams();
                     RelativeLayout.LayoutParams whiteBlockParams = (RelativeLayout.LayoutParams)AdController.this.insertWhiteBlock.getLayoutParams();
                     // Both alignment rules are cleared first because the same LayoutParams are
                     // reused across shows and styles.
                     closeParams.removeRule(RelativeLayout.ALIGN_TOP);
                     closeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                     whiteBlockParams.removeRule(RelativeLayout.ALIGN_TOP);
                     whiteBlockParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                     // Style 2 puts the close button along the template's bottom edge (40 dp up,
                     // 15 dp in) and the white block along its top edge, 8 dp down.
                     if (insertAd.style == 2) {
                        closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, AdController.this.insertView.getId());
                        closeParams.bottomMargin = AdController.this.dpToPx(AdController.this.activity, 40.0F);
                        closeParams.rightMargin = AdController.this.dpToPx(AdController.this.activity, 15.0F);
                        whiteBlockParams.addRule(RelativeLayout.ALIGN_TOP, AdController.this.insertView.getId());
                        whiteBlockParams.topMargin = AdController.this.dpToPx(AdController.this.activity, 8.0F);
                     } else {
                        closeParams.addRule(RelativeLayout.ALIGN_TOP, AdController.this.insertView.getId());
                        closeParams.topMargin = AdController.this.dpToPx(AdController.this.activity, 0.0F);
                        closeParams.rightMargin = AdController.this.dpToPx(AdController.this.activity, 0.0F);
                        // Other styles put the close button at the template's top edge and the
                        // block along its bottom edge; styles 1 and 3 set 50 dp and 10 dp, and any
                        // other style keeps the bottomMargin the block already has.
                        whiteBlockParams.addRule(RelativeLayout.ALIGN_BOTTOM, AdController.this.insertView.getId());
                        if (insertAd.style == 1) {
                           whiteBlockParams.bottomMargin = AdController.this.dpToPx(AdController.this.activity, 50.0F);
                        } else if (insertAd.style == 3) {
                           whiteBlockParams.bottomMargin = AdController.this.dpToPx(AdController.this.activity, 10.0F);
                        }
                     }

                     AdController.this.insertClose.setLayoutParams(closeParams);
                     AdController.this.insertWhiteBlock.setLayoutParams(whiteBlockParams);
                  } else {
                     AdController.this.insertClose.setVisibility(View.GONE);
                     AdController.this.insertWhiteBlock.setVisibility(View.GONE);
                  }

                  // Removing before adding keeps the container attached once, even if an earlier
                  // show left it attached.
                  GalleFenSdkManager.getInstance().GameAdSdk().removeAdView(AdController.this.insertContainer);
                  GalleFenSdkManager.getInstance().GameAdSdk().addAdView(AdController.this.insertContainer, AdController.this.insertParams);
                  insertAd.show();
               } else if (AdController.this.normalInsertAd.isLoaded()) {
                  AdController.this.normalInsertAd.show();
               } else {
                  // Reports 0 now; the reload only readies the normal insert for a later call.
                  AdController.this.completeHandler(0);
                  AdController.this.normalInsertAd.load();
               }
            }

         }
      }, AdConfig.getInstance().insertConfig.delay);
   }

   public void loadVideoAd() {
      AdLog.log("initVideoAd");
      this.videoAd = new VideoAd(this.activity, AppConfig.getString("VIDEO_AD_ID"));
      this.videoAd.load();
   }

   /**
    * Returns false only when adOpen is on and videobthCtrl[0] is 0; an empty array or adOpen off
    * keeps the button visible.
    */
   public boolean isVideoButtonVisible() {
      int[] videoButtonCtrl = AdConfig.getInstance().getIntArray("videobthCtrl");
      if (videoButtonCtrl.length > 0) {
         Log.d("Video", "hide:" + (videoButtonCtrl[0] == 0));
         if (AdConfig.adOpen && videoButtonCtrl[0] == 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * Replaces any earlier handler; completeHandler can then complete the same handler more than
    * once, e.g. 1 on show and 2 on close.
    */
   public void setPendingHandler(CompletionHandler<Integer> handler) {
      this.pendingHandler = handler;
   }

   public void completeHandler(int code) {
      if (this.pendingHandler != null) {
         this.pendingHandler.complete(code);
      }

   }

   /**
    * Shows an insert only when adOpen is on and insertConfig.shouldShow agrees; otherwise it
    * reports 0 right away.
    */
   public void tryShowAd() {
      if (AdConfig.adOpen && AdConfig.getInstance().insertConfig.shouldShow()) {
         this.showInsertAd();
      } else {
         this.completeHandler(0);
      }

   }

   /**
    * Each call inflates and adds a new view, but ageTipsView keeps only the newest, so
    * closeAgeTips removes just that one.
    */
   public void showAgeTipsView(final Activity activity, int type, int offsetY, int offsetX, boolean autoHide) {
      this.ageTipsView = (RelativeLayout)activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "btn_age_tips"), null);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      activity.addContentView(this.ageTipsView, params);
      ImageView iconImage = this.ageTipsView.findViewById(ResUtil.getId(activity, "btn_icon_1"));
      iconImage.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            showAgeTips(v);
         }
      });
      String iconName = "age_tip_8";
      // Types 12 and 16 pick their own icons; any other value falls back to the age_tip_8 icon.
      if (type == 12) {
         iconName = "age_tip_12";
      } else if (type == 16) {
         iconName = "age_tip_16";
      }

      int iconResId = ResUtil.getDrawableId(activity, iconName);
      iconImage.setBackgroundResource(iconResId);
      RelativeLayout contentView = this.ageTipsView.findViewById(ResUtil.getId(activity, "content_view"));
      RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
      // Negative offsets keep the layout's own margins; 0 and up are taken as dp.
      if (offsetY >= 0) {
         contentParams.topMargin = this.dpToPx(activity, offsetY);
      }

      if (offsetX >= 0) {
         contentParams.rightMargin = this.dpToPx(activity, offsetX);
      }

      // With autoHide the tips close after 3000 ms through closeAgeTips.
      if (autoHide) {
         (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            public void run() {
               AdController.this.closeAgeTips();
            }
         }, 3000L);
      }

   }

   /**
    * Opens the "ageTips.html" page through the SDK's web tips activity.
    */
   private static void showAgeTips(View v) {
      GalleFenSdkManager.getInstance().showWebTipsActivity("ageTips.html");
   }

   public void closeAgeTips() {
      this.removeAdView(this.ageTipsView);
   }

   public boolean isEnabled() {
      return AdConfig.adOpen;
   }

   /**
    * Uses levelEndConfig: with startLevel 4 and interval 5, scores 4, 9 and 14 can show an ad. A
    * non-matching score or a failed checkRate completes 0; otherwise checkVideoRate picks the
    * rewarded video or an insert video, and the insert video completes 0 when it closes.
    */
   public void requestRewardAd(final int score, CompletionHandler<Integer> handler) {
      AdSdkBase.callback = handler;
      if (AdConfig.adOpen) {
         GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               AdConfig config = AdConfig.getInstance();
               AdLevelConfig normalOverlayConfig = config.levelEndConfig;
               int minScore = normalOverlayConfig.startLevel;
               int interval = normalOverlayConfig.interval;
               if (!AdController.this.isStepReached(score, minScore, interval) || !normalOverlayConfig.checkRate()) {
                  AdSdkBase.callback.complete(0);
                  return;
               }

               if (normalOverlayConfig.checkVideoRate()) {
                  AdController.this.videoAd.show();
               } else {
                  AdController.this.showInsertVideoAd("111", AdSdkBase.callback);
               }

            }
         });
      } else {
         AdSdkBase.callback.complete(0);
      }

   }

   /**
    * The handler becomes AdSdkBase.callback; bundle is not read and adOpen is not checked.
    */
   @Override
   public void showVideoAd(String bundle, CompletionHandler<Integer> handler) {
      AdSdkBase.callback = handler;
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdLog.log("showVideoAd");
            AdController.this.videoAd.show();
         }
      });
   }

   @Override
   public void hideBanner(String bundle) {
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdController.this.bannerAd.hide();
         }
      });
   }

   /**
    * Gated by isAdAllowed. A blocked call neither shows nor sets bannerEnabled.
    */
   @Override
   public void showBannerAd(String bundle) {
      if (!this.isAdAllowed()) {
         return;
      }

      this.bannerEnabled = true;
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdController.this.bannerAd.show();
         }
      });
   }

   /**
    * Hides both banners and marks the banner as off.
    */
   public void hideBannerAds() {
      this.bannerEnabled = false;
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdController.this.bannerAd.hide();
            AdController.this.bannerNativeAd.hide();
         }
      });
   }

   /**
    * Hides both banners like hideBannerAds, but leaves bannerEnabled unchanged.
    */
   public void dismissBanners() {
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdController.this.bannerAd.hide();
            AdController.this.bannerNativeAd.hide();
         }
      });
   }

   /**
    * Hides the icon ad on the UI thread; bundle is not read.
    */
   public void refreshIcon(String bundle) {
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdController.this.iconAd.hide();
         }
      });
   }

   /**
    * Each call installs a fresh listener on normalInsertAd before showing it, replacing whatever
    * listener was there, and that listener clears itself on close.
    */
   @Override
   public void showNormalInsertAd(final String bundle) {
      AdLog.log("showNormalInsertAd-" + bundle);
      (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
         public void run() {
            if (null != AdController.this.normalInsertAd) {
               AdController.this.normalInsertAd.setListener(new BaseAd.Listener() {
                  public void onShow(boolean success, String message) {
                     if (success) {
                        AdController.this.completeHandler(1);
                     }

                  }

                  public void onClose(int errorCode) {
                     // Close code 3 reports 2, and any other code reports 0.
                     if (errorCode == 3) {
                        AdController.this.completeHandler(2);
                     } else {
                        AdController.this.completeHandler(0);
                     }

                     AdController.this.normalInsertAd.setListener(null);
                  }

                  public void onLoad(boolean success, String message) {
                  }
               });
               AdController.this.normalInsertAd.show();
            }

         }
      }, AdConfig.getInstance().insertConfig.delay);
   }

   /**
    * If the insert video is already showing, the handler gets 0 at once and nothing new shows. The
    * listener is replaced only when a handler is given, so a call with null leaves any earlier
    * listener in place.
    */
   public void showInsertVideoAd(String bundle, CompletionHandler<Integer> handler) {
      AdLog.log("showInsertVideoAd");
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            if (AdController.this.insertVideoAd.isShowing()) {
               if (handler != null) {
                  handler.complete(0);
               }
            } else {
               if (handler != null) {
                  AdController.this.insertVideoAd.setListener(new BaseAd.Listener() {
                     public void onClose(int errorCode) {
                        // Completes 0 on every close whatever the code, then clears itself so a
                        // handler is completed once per show.
                        handler.complete(0);
                        AdController.this.insertVideoAd.setListener(null);
                     }

                     public void onShow(boolean success, String message) {
                     }

                     public void onLoad(boolean success, String message) {
                     }
                  });
               }

               AdController.this.insertVideoAd.show();
            }

         }
      });
   }

   /**
    * Pauses or resumes the splash countdown to match; with no countdown running both calls do
    * nothing.
    */
   public void setAdsEnabled(boolean enabled) {
      this.adsEnabled.set(enabled);
      if (!this.adsEnabled.get()) {
         this.pauseCountdown();
      } else {
         this.resumeCountdown();
      }

   }

   /**
    * Removing the key makes isAdAllowed read 0 next time, which with adOpen off blocks the banner
    * (0 < 30).
    */
   private void resetShowTime() {
      Prefs.getInstance(GalleFenSdkManager.mActivity).remove("TimeShowAd");
   }

   /**
    * Acts only with adOpen on; loadNativeSplash runs on the UI thread and bundle is not read.
    */
   public void showNativeSplash(String bundle) {
      if (AdConfig.adOpen) {
         this.activity.runOnUiThread(new Runnable() {
            public void run() {
               AdController.this.loadNativeSplash();
            }
         });
      }

   }

   /**
    * splashShown stays true from a successful show until close, so calls while a full splash is up
    * do nothing; the guard is set only on show, not on load.
    */
   public void showFullSplash(final Activity activity) {
      if (!this.splashShown) {
         this.activity.runOnUiThread(new Runnable() {
            public void run() {
               AdController.this.splashFullAd = new SplashAd(activity,
                       AppConfig.getString("SPLASH_AD_ID"), GalleFenSDKBaseApplication.isLand);
               AdController.this.splashFullAd.setListener(new BaseAd.Listener() {
                  public void onShow(boolean success, String message) {
                     if (success) {
                           AdController.this.splashShown = true;
                           // Records the show in splashTracker.
                           AdConfig.getInstance().splashTracker.onShown();
                     }

                  }

                  public void onClose(int errorCode) {
                     // Destroys the ad and clears the guard, so a later call can load and show a
                     // new splash.
                     AdController.this.splashFullAd.destroy();
                     AdController.this.splashShown = false;
                  }

                  public void onLoad(boolean success, String message) {
                     if (success) {
                        AdController.this.splashFullAd.show();
                     }

                  }
               });
               AdController.this.splashFullAd.load();
            }
         });
      }

   }

   /**
    * Scores in [normalMin, lateMin) use levelEndConfig, and scores from lateMin up use
    * lateLevelEndConfig. With normalMin 2 and interval 3, scores 2, 5 and 8 match. Again checkRate
    * picks insert versus insert video.
    */
   public void onProgressChanged(int score) {
      if (AdConfig.adOpen) {
         AdLog.log("end~");
         AdConfig config = AdConfig.getInstance();
         AdLevelConfig normalOverlay = config.levelEndConfig;
         AdLevelConfig lateOverlay = config.lateLevelEndConfig;
         int normalMin = normalOverlay.startLevel;
         int normalInterval = normalOverlay.interval;
         int lateMin = lateOverlay.startLevel;
         int lateInterval = lateOverlay.interval;
         // If lateMin is at or below normalMin, this first range is empty and only the late rule
         // applies.
         if (score >= normalMin && score < lateMin) {
            if (this.isMultiple(score - normalMin, normalInterval)) {
               if (normalOverlay.checkRate()) {
                  this.showInsertAd();
               } else {
                  this.showInsertVideoAd("213", null);
               }
            }
         } else if (score >= lateMin && this.isMultiple(score - lateMin, lateInterval)) {
            if (lateOverlay.checkRate()) {
               this.showInsertAd();
            } else {
               this.showInsertVideoAd("214", null);
            }
         }

         AdSwitchConfig nativeSplashConfig = config.nativeSplashConfig;
         // checkRate runs first, so a failed rate skips the modulo; with interval 5, scores 5, 10
         // and 15 pass, and score 0 passes any nonzero interval.
         if (nativeSplashConfig.checkRate() && score % nativeSplashConfig.interval == 0) {
            this.showNativeSplash("213");
         }
      }

   }

   /**
    * NATIVE_BANNER and NATIVE_BIG use the native banner template when adOpen is on; every other
    * type, and those two with adOpen off, go to showBannerAd.
    */
   public void showBanner(String bundle, AD_TYPE type) {
      AdLog.log("showBannerAd:" + type);
      switch(type) {
      case NATIVE_BANNER:
      case NATIVE_BIG:
         if (AdConfig.adOpen) {
            this.showInsertTemplate();
         } else {
            this.showBannerAd(bundle);
         }
         break;
      default:
         this.showBannerAd(bundle);
      }

   }

   /**
    * Marks the banner as on even when it returns early. A template already up is left alone; a
    * loaded one gets the insertAdCtrl2 close-button draw and is attached and shown; otherwise the
    * plain banner is tried, still subject to isAdAllowed.
    */
   public void showInsertTemplate() {
      GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            AdController.this.bannerEnabled = true;
            if (AdController.this.bannerNativeAd.isShowing()) {
               return;
            }


            if (AdController.this.bannerNativeAd.isLoaded()) {
               int[] globalSwitch = AdConfig.getInstance().getIntArray("insertAdCtrl2");
               boolean showClose = globalSwitch.length > 0 && RandomUtil.hitPercent(globalSwitch[0]);
               if (AdConfig.adOpen && showClose) {
                  if (AdController.this.bannerClose != null) {
                     AdController.this.bannerClose.setVisibility(View.VISIBLE);
                  }
               } else if (AdController.this.bannerClose != null) {
                  AdController.this.bannerClose.setVisibility(View.GONE);
               }

               GalleFenSdkManager.getInstance().GameAdSdk().removeAdView(AdController.this.bannerContainer);
               GalleFenSdkManager.getInstance().GameAdSdk().addAdView(AdController.this.bannerContainer, AdController.this.bannerParams);
               AdController.this.bannerNativeAd.show();
            } else {
               AdController.this.showBannerAd("");
            }

         }
      });
   }

   /**
    * Repositions only when top is above 0; otherwise the icon shows where it already was.
    */
   public void updateIconAd(String bundle, final int top, final int gravity) {
      if (AdConfig.adOpen) {
         GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
            public void run() {
               if (top > 0) {
                  AdController.this.iconAd.setPosition(top, gravity);
               }

               AdController.this.iconAd.show();
            }
         });
      }

   }

   /**
    * Ignores both arguments and runs the normal showInsertAd flow.
    */
   public void onAdEvent(String bundle, int type) {
      this.showInsertAd();
   }
}

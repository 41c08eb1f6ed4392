/*
 * Application entry point that keeps a static reference to itself and starts SDKs, networking and
 * startup data. onCreate stores the instance first and then starts the SDKs according to a saved
 * consent flag. It then sets up the Retrofit client and fires two background requests: one caches
 * the channel catalog in preferences, and one fetches the UI config and broadcasts it locally.
 */
package cn.org.welmevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;

import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.UIConfig;
import cn.org.welmevan.network.v2.ApiFactory;
import cn.org.welmevan.network.v2.DefObserver;
import cn.org.welmevan.notify.PushHelper;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.util.AnalyticsHelper;
import cn.org.welmevan.util.AppInitializer;
import cn.org.welmevan.util.JsonUtils;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.SharedPrefs;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class GzTradeunionApplication extends MultiDexApplication {

  private static final String TAG = GzTradeunionApplication.class.getSimpleName();

  private static GzTradeunionApplication instance;

  public static synchronized GzTradeunionApplication context() {
    return instance;
  }

  private void initNetwork() {
    RetrofitClient.initClient();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned before anything else so that context() returns this for code run during the rest of
    // onCreate.
    instance = this;
    initSdks();
    // Must run before loadChannelIds, which builds its service from the client set up here.
    initNetwork();
    loadChannelIds();
    AppInitializer.init();
    ApiFactory.getRemoteApiV3().getUIConfig().observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DefObserver<UIConfig>(this, false) {
      @Override
      protected void handleSuccess(@NotNull UIConfig uiConfig) {
        Intent intent = new Intent("ACTION_UI_CONFIG_CHANGE");
        boolean isDark = uiConfig.isDark();
        intent.putExtra("IS_DARK", isDark);
        boolean isImgTop = uiConfig.isImageTopBg();
        intent.putExtra("IS_IMG_TOP", isImgTop);
        String imgUrl = uiConfig.getImageTopBgUrl();
        intent.putExtra("IMG_TOP_URL", imgUrl);
        // The values are stored in the UIConfig companion and also sent in the local
        // ACTION_UI_CONFIG_CHANGE broadcast, so they can be read later as well as received by
        // registered listeners.
        UIConfig.Companion.setDarkMode(isDark);
        UIConfig.Companion.setImgTop(isImgTop);
        UIConfig.Companion.setImgTopUrl(imgUrl);
        LocalBroadcastManager.getInstance(GzTradeunionApplication.this).sendBroadcast(intent);
      }
    });
  }

  private void initSdks(){
    SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
    // Until the acceptv2 flag is true, only the push pre-initialisation runs; the other SDKs start
    // only once the flag is set.
    boolean hasAcceptV2 = sp.getBoolean("acceptv2", false);
    if(!hasAcceptV2){
      PushHelper.INSTANCE.preInit(this);
    }else{
      QbSdk.initX5Environment(this, null);
      MobSDK.submitPolicyGrantResult(true, null); // 通知内置SDK隐私单元
      PushHelper.INSTANCE.onAppStart(this);
      SDKInitializer.initialize(this);
      MobSDK.init(this);
      AnalyticsHelper.init(this, false);
    }
  }

  private void loadChannelIds() {
    RetrofitClient.getRetrofit().create(MainApiService.class).loadAllCatalog().compose(new ResponseTransformer())
        .subscribeWith(new BaseObserver<Map<String, String>>() {
          // The catalog map is stored as a JSON string under all_channel_ids in the sp_constants
          // preferences; nothing is written when the request fails.
          @Override public void onNext(Map<String, String> map) {
            new SharedPrefs(getApplicationContext(), "sp_constants")
                .putString("all_channel_ids", JsonUtils.toJson(map));
          }
        });
  }
}

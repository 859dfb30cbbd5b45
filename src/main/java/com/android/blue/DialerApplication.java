/*
 * Initializes and holds process-wide services for the app. onCreate stores the running instance in
 * a static field and then runs a fixed sequence of initializers covering analytics-free settings,
 * HTTP, ads, caches, storage, resources and telephony. The preference store and memory cache are
 * created there and are null before onCreate runs. onLowMemory forwards to both. The DRM client
 * and telephony manager are created lazily on first request and then reused.
 */
package com.android.blue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.drm.DrmManagerClient;
import androidx.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.util2.PreferenceStore;
import app.util2.MemoryCache;
import app.util2.StartupInitializer;
import storage.StartupTasks;

import status.AppStatus;

import app.cache.Contact;
import messages.ScheduledMessageDb;
import app.cache.DraftCache;
import app.cache.ImplRouter;
import app.cache.ScheduleCache;

import core.AppInstance;
import core.DebugFlags;
import core.SettingsInitializer;

import app.util3.ImageLoaderHelper;

import app.ads.AdManager;
import app.theme.ThemeManager2;
import app.http.HttpManager;

import runtime.RuntimeHelper;
import resource.ResourceManager;
import telephony.TelephonyStartup;

/**
 * The Application class that represents the dialer.
 *
 * <p> Initializes and holds objects tied to the application process; the running instance is
 * reachable through {@link #getInstance()}.
 */
public class DialerApplication extends Application {
  
  private DrmManagerClient drmClient;
  private TelephonyManager telephonyManager;
  private PreferenceStore preferenceStore;
  private MemoryCache cacheManager;
  private static DialerApplication instance;

  public static DialerApplication getInstance() {
    return instance;
  }
  
  /**
   * Returns an empty string when no telephony service is available.
   */
  public String getSimCountry() {
    TelephonyManager tm = getTelephonyManager();
    if (tm != null) {
      return tm.getSimCountryIso();
    }
    return "";
  }

  /**
   * Created on first use with the application context and reused afterwards; this is not
   * synchronized.
   */
  public DrmManagerClient getDrmClient() {
    if (drmClient == null) {
      drmClient = new DrmManagerClient(getApplicationContext());
    }
    return drmClient;
  }

  /**
   * Null until onCreate has run.
   */
  public PreferenceStore getPreferenceStore() {
    return preferenceStore;
  }

  public TelephonyManager getTelephonyManager() {
    if (telephonyManager == null) {
      telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
    }
    return telephonyManager;
  }

  public MemoryCache getCacheManager() {
    return cacheManager;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ThemeManager2.getInstance().refresh();
    ResourceManager.getInstance().onConfigurationChanged(newConfig);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // Relies on onCreate having created both objects.
    preferenceStore.onLowMemory();
    cacheManager.onLowMemory();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installs multidex in attachBaseContext, which runs before onCreate, so classes in secondary
    // dex files can load during initialization.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    Logger.d("SafeDK|SafeDK: App> Lcom/android/blue/DialerApplication;->onCreate()V");
    // This hook runs before super.onCreate.
    DexBridge.appClassOnCreateBefore(this);

    super.onCreate();
    // Assigned before any initializer below runs, so they can reach the application through
    // getInstance().
    instance = this;

    AppInstance.getInstance().init(this);
    
    DebugFlags.setDebug(false);

    // Initialize the HTTP manager.
    HttpManager.init(this);

    RuntimeHelper.init(getApplicationContext());

    // The ad manager's status is set to 0 before initialize is called; debug mode is turned off
    // afterwards.
    AdManager.getInstance().setStatus(0);
    AdManager.getInstance().initialize(this, null);
    AdManager.getInstance().setDebugMode(false);

    SettingsInitializer.init(this);
    preferenceStore = new PreferenceStore(this);
    cacheManager = new MemoryCache(this);

    ImageLoaderHelper.initImageLoader(this);

    AppStatus.init(this);

    ScheduledMessageDb.init(this);

    Contact.init(this);

    // Draft and schedule caches are cleared and routes reset on each process start, so nothing
    // cached in them survives a restart.
    DraftCache.clearAll(this);

    ScheduleCache.clearAll(this);

    ImplRouter.resetAll(this);

    StartupTasks.run(this);

    StartupInitializer.init(this);

    ResourceManager.init(this);

    TelephonyStartup.start(this);

    // Called only for its side effect of creating the theme singleton at startup.
    ThemeManager2.getInstance();
  }

}

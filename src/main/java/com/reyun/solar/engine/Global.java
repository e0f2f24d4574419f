/*
 * Holds the SDK's process-wide state in a single lazily created instance. That state is the app
 * key, the user id, settings copied from the config, and the helpers built from them: logger,
 * preferences wrapper, consent store, device and user info, and the event Director. initialize
 * validates its inputs and builds the helpers in a fixed order, because later ones read earlier
 * ones back through getInstance. It then opens the database and registers activity lifecycle
 * callbacks. Until initialize runs, the plain getters return null, false or 0.
 */
package com.reyun.solar.engine;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.reyun.solar.engine.config.ConfigCollection;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.infos.PropertyManager;
import com.reyun.solar.engine.infos.UserInfo;
import com.reyun.solar.engine.log.Logger;
import com.reyun.solar.engine.log.LoggerWrapper;
import com.reyun.solar.engine.reporter.ReporterType;
import com.reyun.solar.engine.utils.DomainNameManagement;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.OsUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import java.lang.ref.WeakReference;

public final class Global {

    private static final String TAG = "Global";
    //上下文
    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * Holds the context exactly as passed, which may be an activity. It is weak so that it does
     * not keep that object alive.
     */
    private WeakReference<Context> contextReference;

    private String appKey;
    private String userId;

    private SolarEngineConfig config;

    private ConfigCollection configCollection;

    private DomainNameManagement domainNameManagement;

    private Logger logger;

    private ReporterType reporterType;

    private SPUtils sharedPreferences;

    private String domainName;

    private AuthorizeManager authorizeManager;

    /**
     * Stays 0 until AppLifecycleCallbacks sets it at the start of a new session; initialize does
     * not set it.
     */
    private long startTime;

    private boolean debug;

    private boolean isTrackInstallEventManually;

    private String sessionId;

    private DeviceInfo deviceInfo;

    private UserInfo userInfo;

    private Director director;

    private PropertyManager propertyManager;

    /**
     * The holder class loads on the first getInstance call. Class initialization then creates
     * exactly one instance, even when threads race on that first call.
     */
    private static final class ClassHolder {
        @SuppressLint("StaticFieldLeak")
        private static final Global INSTANCE = new Global();
    }

    public static Global getInstance() {
        return ClassHolder.INSTANCE;
    }

    private Global() {
    }

    /**
     * config is dereferenced with no null check. SolarEngineManager passes a default config in
     * place of null.
     */
    public void initialize(Context context, final String appKey, final String userId, SolarEngineConfig config) {
        if (Objects.isNull(context)) {
            throw new RuntimeException("context can not be null");
        }
        if (Objects.isEmpty(appKey)) {
            throw new RuntimeException("advertiserID appID userId or token can not be empty");
        }
        if (Objects.isEmpty(userId)) {
            throw new RuntimeException("advertiserID appID userId or token can not be empty");
        }
        this.userId = userId;
        this.appKey = appKey;
        this.config = config;
        debug = config.isDebug();
        domainName = config.getDomainName();
        isTrackInstallEventManually = config.isTrackInstallEventManually();

        this.context = context;

        // Each initialize call makes a fresh session id. AppLifecycleCallbacks replaces it after a
        // long background stay.
        sessionId = OsUtil.getSessionId();

        // An Application is kept as given; otherwise the application context is stored, so this
        // long-lived instance does not pin an activity.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        logger = new LoggerWrapper(debug);
        configCollection = new ConfigCollection(this.config.getConfigs());
        domainNameManagement = new DomainNameManagement(domainName);
        reporterType = config.getReporterType();
        // The preferences wrapper is created only once. A repeated initialize keeps the first
        // wrapper.
        if (null == this.sharedPreferences) {
            this.sharedPreferences = SPUtils.init(this.context);
        }
        // This must come after SPUtils.init, because the AuthorizeManager constructor reads
        // getSharedPreferences from this instance.
        authorizeManager = new AuthorizeManager();
        deviceInfo = new DeviceInfo();
        userInfo = new UserInfo();
        // The Director's handler reads getReporterType, so reporterType has to be assigned before
        // this line.
        director = new Director();

        SeDbManager.getInstance().initDatabase(context);

        contextReference = new WeakReference<Context>(context);
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        // Callbacks go on the application. Each call of this method registers one more
        // AppLifecycleCallbacks instance.
        Application application = (Application) context.getApplicationContext();
        // registerActivityLifecycleCallbacks exists only from API level 14. Older devices get no
        // session tracking from these callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        }
        SpManager.getInstance().init();
    }

    /**
     * Created lazily from the first non-null context. Before that, a null context gets null back,
     * and once it exists later contexts are ignored.
     */
    public PropertyManager getPropertyManager(Context context) {
        if (Objects.isNull(propertyManager)) {
            if (Objects.isNotNull(context)) {
                propertyManager = new PropertyManager(context);
            }
        }
        return propertyManager;
    }


    public WeakReference<Context> getContextReference() {
        return contextReference;
    }

    public Director getDirector() {
        return director;
    }

    public AuthorizeManager getAuthorizeManager() {
        return authorizeManager;
    }

    public Logger getLogger() {
        return logger;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isTrackInstallEventManually() {
        return isTrackInstallEventManually;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public SolarEngineConfig getConfig() {
        return config;
    }

    public ConfigCollection getConfigCollection() {
        return configCollection;
    }

    public ReporterType getReporterType() {
        return reporterType;
    }

    public SPUtils getSharedPreferences() {
        return sharedPreferences;
    }

    public DomainNameManagement getDomainNameManagement() {
        return domainNameManagement;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

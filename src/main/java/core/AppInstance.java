package core;

import android.app.Application;

/**
 * Holds the running Application, set once from DialerApplication.onCreate.
 */
public final class AppInstance {

    private static final AppInstance INSTANCE = new AppInstance();

    private Application application;

    private AppInstance() {
    }

    public static AppInstance getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}

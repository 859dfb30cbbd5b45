package app.ads;

/**
 * Interface used to propagate initialization notification
 */
public interface InitializationListener {
    /**
     * Called when initialization finishes; AdManager also calls it directly when the SDK is
     * already ready.
     */
    void onInitializationComplete();
}

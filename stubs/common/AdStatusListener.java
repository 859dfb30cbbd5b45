// Stand-in for the unserved Calldorado SDK: told when the ad buffer changes.
package common;

public interface AdStatusListener {
    void onAdBufferChanged();
}

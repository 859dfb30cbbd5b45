/*
 * Adds start and end callbacks for an ad event to the reporter contract.
 */
package ads;

/**
 * 广告事件接口
 */
public interface AdEventListener extends AdEventReporter {

    void onEventStart();

    void onEventEnd();
}

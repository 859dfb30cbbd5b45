/*
 * Base class whose ad lifecycle callbacks all do nothing by default, so a subclass overrides only
 * the load, dismiss, error, click, revenue, expand or collapse events it needs.
 */
package ads;

public abstract class AdListenerAdapter {

    /**
     * 广告加载
     */
    public void onAdLoaded() {
    }

    public void onAdDismissed() {
    }

    /**
     * 广告加载失败
     * @param errorType 错误类型
     * @param info 信息
     */
    public void onAdError(String errorType, String info) {
    }

    public void onAdClicked() {
    }

    public void onAdRevenue(String impressionAdModel, String bidLog) {
    }

    public void onAdExpanded() {
    }

    public void onAdCollapsed() {
    }

}

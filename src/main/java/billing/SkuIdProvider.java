package billing;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The store's product ids: the subscriptions ("subs") and the old one-off purchase that removes
 * the ads ("inapp").
 */
public class SkuIdProvider {
    public static List<String> getSkuList(String type) {
        if ("subs".equals(type)) {
            return Arrays.asList("ci_1_month", "ci_3_month", "ci_1_year");
        }
        if ("inapp".equals(type)) {
            return Collections.singletonList("ci_pro_no_ads");
        }
        return Collections.emptyList();
    }
}

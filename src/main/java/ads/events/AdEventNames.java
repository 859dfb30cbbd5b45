/*
 * Groups the analytics event names the app treats specially: a lookup set for lifetime-value
 * events, numbered groups of lifecycle and consent events, and the six top-percent LTV names on
 * their own. Callers either test a name with isLtvEvent or fetch a group by its integer key.
 */
package ads.events;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEventNames {

    /**
     * Membership set behind isLtvEvent; it holds the six top-percent names plus three revenue and
     * memory names, so it is wider than ltvTopPercentEvents.
     */
    private static final List<String> ltvEvents = Arrays.asList(
            "AdLTV_OneDay_Top10Percent",
            "AdLTV_OneDay_Top20Percent",
            "AdLTV_OneDay_Top30Percent",
            "AdLTV_OneDay_Top40Percent",
            "AdLTV_OneDay_Top50Percent",
            "AdLTV_OneDay_Top60Percent",
            "Ad_Impression_Revenue",
            "Total_Ads_Revenue_001",
            "Ad_Memory_Limited"
    );


    private static final List<String> adLifecycleEvents = Arrays.asList(
            "Ad_Request",
            "Ad_Loaded",
            "Ad_Failed",
            "Ad_Show",
            "Ad_Showing",
            "Ad_Impression",
            "Ad_Show_Failed",
            "Ad_Click",
            "Ad_Close",
            "Ad_GottenCredit"
    );


    private static final List<String> consentEvents = Arrays.asList(
            "show_sdk_consent_privacy",
            "click_sdk_consent_back_key",
            "click_sdk_consent_save_accept",
            "click_sdk_consent_save_reject",
            "click_sdk_consent_more",
            "consent_gdpr_yes",
            "consent_gdpr_no",
            "show_sdk_consent_option"
    );

    /**
     * Group 3 maps to this empty list, so looking it up yields no names rather than null.
     */
    private static final List<String> noEvents = Collections.emptyList();


    /**
     * The static block fills only keys 1, 2 and 3; get with any other key returns null.
     */
    public static final Map<Integer, List<String>> eventsByGroup = new HashMap<>(3);

    static {
        eventsByGroup.put(1, adLifecycleEvents);
        eventsByGroup.put(2, consentEvents);
        eventsByGroup.put(3, noEvents);
    }

    public static final List<String> ltvTopPercentEvents = Arrays.asList(
            "AdLTV_OneDay_Top10Percent",
            "AdLTV_OneDay_Top20Percent",
            "AdLTV_OneDay_Top30Percent",
            "AdLTV_OneDay_Top40Percent",
            "AdLTV_OneDay_Top50Percent",
            "AdLTV_OneDay_Top60Percent"
    );


    /**
     * Exact, case-sensitive match through List.contains; null returns false because no entry is
     * null.
     */
    public static boolean isLtvEvent(String eventName) {
        return ltvEvents.contains(eventName);
    }
}

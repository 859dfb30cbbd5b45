/*
 * Holds int ids for three array resources, assigned once in the static block; each field is an id
 * for an array, not the array's contents.
 */
package com.dalrevex.tools;

public final class R$array {
    public static final int al_exo_playback_speeds;
    public static final int al_exo_speed_multiplied_by_100;
    public static final int oxsdk_consent_demand_links;

    static {
        al_exo_playback_speeds = 2130903041;
        al_exo_speed_multiplied_by_100 = 2130903042;
        oxsdk_consent_demand_links = 2130903097;
    }

    private R$array() {
    }
}

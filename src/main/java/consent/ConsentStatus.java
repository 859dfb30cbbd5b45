package consent;

/** Whether GDPR consent applies to this user, as the ad SDK reports it. */
public enum ConsentStatus {
    APPLIES, DOES_NOT_APPLY, UNKNOWN
}

package gdpr;

/** Told whether the user is subject to GDPR once the consent check finishes. */
public interface ConsentCallback {
    void onResult(Boolean subjectToGdpr);
}

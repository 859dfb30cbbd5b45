package gdpr;

/** Told when a consent screen or form is closed. */
public interface DismissListener {
    void onDismiss();
}

package gdpr;

/** Which consent manager GdprManager builds. */
public enum GdprTool {
    GOOGLE_UMP, MAX
}

package phonenumber;

/**
 * How a number is formatted for display.
 */
public enum FormatOptions {
    /** Formatted for the SIM's (else the device locale's) country; numbers of other countries keep their + form. */
    DEFAULT
}

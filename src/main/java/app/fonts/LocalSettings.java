/*
 * Serializable settings: an enabled flag, off by default, and three text fields.
 */
package app.fonts;

import java.io.Serializable;

public final class LocalSettings implements Serializable {
    public boolean enabled = false;
    public String keyword = "";
    public String pattern = "";
    public String replacement = "";
}

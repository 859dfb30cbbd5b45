/*
 * Declares one callback that receives an Android Configuration object.
 */
package app.theme;

import android.content.res.Configuration;

public interface ConfigurationListener {
    void onConfigurationChanged(Configuration configuration);
}

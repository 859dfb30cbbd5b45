/*
 * Keeps one process-wide child-directed setting of 0, 1 or -1 and passes each change on to the
 * Pangle SDK config, but only if the SDK has already initialized successfully.
 */
package ads.pangle;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class ChildDirectedConfig {

    /**
     * Stays at -1 until setChildDirected is first called.
     */
    private static int childDirected = -1;

    public static int getChildDirected() {
        return childDirected;
    }

    // Any value other than 0 or 1 is stored as -1.
    public static void setChildDirected(int childDirected) {
        switch (childDirected) {
            case 0:
                // Before SDK init succeeds, only the static field is updated; the SDK itself is
                // not told here.
                if (PAGSdk.isInitSuccess()) {
                    PAGConfig.setChildDirected(0);
                }
                ChildDirectedConfig.childDirected = 0;
                break;
            case 1:
                if (PAGSdk.isInitSuccess()) {
                    PAGConfig.setChildDirected(1);
                }
                ChildDirectedConfig.childDirected = 1;
                break;
            default:
                if (PAGSdk.isInitSuccess()) {
                    PAGConfig.setChildDirected(-1);
                }
                ChildDirectedConfig.childDirected = -1;
                break;

        }
    }
}

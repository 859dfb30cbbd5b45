// Stand-in for the unserved Calldorado SDK: puts a ripple of the given colour on a button.
package common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.widget.Button;

public class ButtonRippleHelper {
    public void applyRipple(Context context, Button button, int color) {
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(color), button.getBackground(), null));
    }
}

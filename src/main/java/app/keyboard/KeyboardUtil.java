/*
 * Tracks the soft keyboard and edits an Editable around an input-method composing run.
 * observeKeyboard estimates keyboard visibility and height on each layout pass of the activity's
 * decor view, and calls a KeyboardListener only when either value changes against the static
 * last-known state. The editing helpers locate the composing run through the shared MARKER span
 * and fall back to the selection when the marker is absent. They delete text around that range, or
 * clear composing spans and replace the range while placing the cursor. A caller-owned
 * StringBuilder holding the composing text is trimmed or emptied in step with those edits.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

import app.util2.AppUtils;

public class KeyboardUtil {

    /**
     * One shared span key; getSpanStart and getSpanEnd return -1 for it when it is not attached to
     * the text.
     */
    static final Object MARKER = new NoCopyMarker();
    /**
     * Last state seen by any observer, shared by every activity; the first layout pass compares
     * against false and 0.
     */
    public static boolean keyboardVisible = false;
    public static int keyboardHeight = 0;

    /**
     * The framework config flag gives the first answer, and the qemu.hw.mainkeys property
     * overrides it: "1" means hardware keys and no bar, "0" forces a bar; if reflection fails, the
     * config value stands.
     */
    public static boolean hasNavigationBar(Context context){
        Resources resources = context.getResources();
        int id = 0;
        boolean hasNavigation = false;
        try {
            id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // getIdentifier returns 0 when the resource does not exist, so the default false is kept.
        if (id > 0) {
            hasNavigation = resources.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception ignored) {

        }
        return hasNavigation;
    }

    /**
     * The listener is never removed, so it keeps firing for the life of the decor view.
     */
    public static void observeKeyboard(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int screenHeight = decorView.getHeight();
                int visibleScreenHeight = rect.bottom - rect.top;

                // 根据可见区域占比判断键盘是否显示
                double chipView = (double) visibleScreenHeight / screenHeight;
                // Example: height 2000 with 1040 visible gives 0.52, so the keyboard counts as
                // shown; ratios at or above 0.80, or at or below 0.15, count as hidden.
                boolean visible = chipView < 0.80 && chipView > 0.15;

                // 计算键盘高度
                int h = screenHeight - visibleScreenHeight - rect.top;

                // 如果有导航栏，需要减去导航栏高度
                if(hasNavigationBar(activity)){
                    int resourceId = 0;
                    Resources resources = activity.getResources();
                    try {
                        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    int navigationBarHeight = 0;
                    if (resourceId != 0) {
                        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                    }else{
                        // Without the framework dimension, 48 scaled by density is used as the bar
                        // height.
                        navigationBarHeight = (int)  AppUtils.scaleByDensity(48, activity);
                    }
                    h = screenHeight - visibleScreenHeight - rect.top - navigationBarHeight;
                }
                // The listener sees only changes, but the statics are updated on every pass.
                if(listener!=null&&(visible!=keyboardVisible||keyboardHeight!=h)){
                    listener.onKeyboardChanged(visible, h);
                }

                keyboardHeight = h;
                keyboardVisible = visible;
            }
        });
    }

    private static void insertAtSelection(Editable editable, CharSequence keEvent,
                                          int tvEvent) {
        replaceSelection(editable, keEvent, tvEvent);
    }

    /**
     * 删除选区（含标记范围）前面 back 个字符和后面 len 个字符
     */
    private static boolean deleteAroundSelection(Editable editable, int back,
                                                 int len) {
        if (editable == null) {
            return false;
        }
        // Start and end are ordered so that a <= b even for a backwards selection.
        int a = Selection.getSelectionStart(editable);
        int b = Selection.getSelectionEnd(editable);
        int tmp;

        if (a > b) {
            tmp = a;
            a = b;
            b = tmp;
        }

        int markStart = getMarkerStart(editable);
        int markEnd = getMarkerEnd(editable);

        if (markEnd < markStart) {
            tmp = markEnd;
            markEnd = markStart;
            markStart = tmp;
        }

        // The marked run widens the range, so the whole composing text counts as selected.
        if (markStart != -1 && markEnd != -1) {
            if (markStart < a) {
                a = markStart;
            }
            if (markEnd > b) {
                b = markEnd;
            }
        }

        int deleted = 0;
        if (back > 0) {
            int start = Math.max(0, a - back);
            editable.delete(start, a);
            deleted = a - start;
        }
        if (len > 0) {
            // The earlier deletion moved b left by the number of characters removed. Example: a=5,
            // b=8, back=3 deletes 2..5, then len=2 deletes 5..7; the end is clamped to the text
            // length.
            int start = b - deleted;
            int end = b - deleted + len;
            int length = editable.length();
            editable.delete(start, end > length ? length : end);
        }
        return true;
    }

    public static void truncateAndDelete(Editable editable, StringBuilder mComposing,
                                         int back, int cursor) {

        // back removes that many characters from the end of the buffer, clamped at empty. The same
        // back and cursor counts are then deleted before and after the range in the text.
        int newEnd = mComposing.length() - back;
        if (newEnd >= 0) {
            mComposing.setLength(newEnd);
        } else {
            mComposing.setLength(0);
        }

        deleteAroundSelection(editable, back, cursor);
    }

    public static int getMarkerEnd(Spannable editable) {
        return editable.getSpanEnd(MARKER);
    }

    public static int getMarkerStart(Spannable editable) {
        return editable.getSpanStart(MARKER);
    }

    /**
     * Empties mComposing, then replaces the marked run (or the selection) with text and places the cursor from
     * newPosition as replaceSelection does.
     */
    public static void resetAndInsert(Editable editable, StringBuilder mComposing,
                                      CharSequence text, int newPosition) {
        mComposing.setLength(0);
        insertAtSelection(editable, text, newPosition);
    }

    /**
     * Removes the marker, then each span carrying the SPAN_COMPOSING flag; the loop runs from the
     * last span to the first.
     */
    private final static void clearComposingSpans(Spannable text) {
        text.removeSpan(MARKER);
        Object[] value = text.getSpans(0, text.length(), Object.class);
        if (value != null) {
            for (int i = value.length - 1; i >= 0; i--) {
                Object o = value[i];
                if ((text.getSpanFlags(o) & Spanned.SPAN_COMPOSING) != 0) {
                    text.removeSpan(o);
                }
            }
        }
    }

    private static void replaceSelection(Editable text, CharSequence textFormattedOrNot,
                                         int newPosition) {
        if (text == null) {
            return;
        }

        int markStart = 0;
        int markEnd = 0;
        markStart = getMarkerStart(text);
        markEnd = getMarkerEnd(text);
        int tmp;

        if (markEnd < markStart) {
            tmp = markEnd;
            markEnd = markStart;
            markStart = tmp;
        }

        // Without the marker the selection is used, a missing end becomes 0 and composing spans
        // stay; otherwise they are cleared first.
        if (markStart == -1 || markEnd == -1) {
            markStart = Selection.getSelectionStart(text);
            markEnd = Selection.getSelectionEnd(text);
            if (markStart >= 0 && markEnd >= 0) {
                clearComposingSpans(text);
            }
            if (markStart < 0) {
                markStart = 0;
            }
            if (markEnd < 0) {
                markEnd = 0;
            }
            if (markEnd < markStart) {
                tmp = markEnd;
                markEnd = markStart;
                markStart = tmp;
            }
        } else {
            clearComposingSpans(text);
        }
        int cursor;
        // The cursor is counted from the old range: with marker 4..7, newPosition 1 gives 7, 0
        // gives 4 and -2 gives 2. It is then clamped to the text length before the replacement.
        if (newPosition > 0) {
            cursor = markEnd - 1 + newPosition;
        } else {
            cursor = markStart + newPosition;
        }

        int length = text.length();
        cursor = (cursor < 0 ? 0 : cursor);
        cursor = (cursor > length ? length : cursor);
        Selection.setSelection(text, cursor);

        // The range is replaced only after the cursor has been set.
        text.replace(markStart, markEnd, textFormattedOrNot);

    }

    /**
     * Receives the visibility and the computed keyboard height in pixels.
     */
    public interface KeyboardListener{
        void onKeyboardChanged(boolean isVisible, int keyboardHeight);
    }

}

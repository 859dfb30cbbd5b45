/*
 * Gathers view and device helpers: layout direction and right-to-left detection, a device-family
 * check from build fields, showing and hiding the keyboard, localized list joining, and intent
 * launching. startActivitySafely and startCallActivity share one path. A call intent from an
 * activity is gated on permission, tagged with the last touch point, and either placed through
 * TelecomManager or started as an activity. Other intents go straight to startActivityInternal.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import caller.id.phone.number.block.R;

import com.safedk.android.utils.Logger;

import permission.PermissionUtils;
import touch.TouchTracker;

public class UiUtils {

  public static int getLayoutDirection(Context context) {
      int type = 0;
      try {
          // Calls getLayoutDirection by reflection on a throwaway view. On any failure, type stays
          // 0, which equals LAYOUT_DIRECTION_LTR.
          type = (Integer) View.class.getMethod("getLayoutDirection").invoke(new View(context));
      } catch (Exception e) {
          Log.d(context.getClass().getName(), e + "  type = View.LAYOUT_DIRECTION_LTR");
      } catch (Throwable t) {
      }

      return type;
  }
	
	/**
	 * Returns true if the display id contains the checked marker (ignoring case), the model or
	 * device contains the listed tokens, the manufacturer equals the listed name (ignoring case),
	 * or the product contains the device token.
	 */
	public static boolean isMiui() {
		String miuiDisplay = null;
		try {
		  miuiDisplay = Build.DISPLAY;
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		}
		boolean result = false;
		if (miuiDisplay != null && miuiDisplay.toUpperCase().contains("MIUI")) {
			result = true;
		} else {
			String model = Build.MODEL;
			if ((model != null) && model.contains("MI-ONE")) {
				result = true;
			} else {
				try {
					String device = Build.DEVICE;
					if (device != null && device.contains("mione")) {
						result = true;
					}
				} catch (NoSuchFieldError e) {
				}
			}
		}
		
		boolean mActualIsMiui = (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || result);
		if (mActualIsMiui == false) {
			final String product = Build.PRODUCT;
			mActualIsMiui = (product != null && product.contains("mione"));
		}
		
		return mActualIsMiui;
	}

    public static boolean isRtl(Context context){
        try {
            return getLayoutDirection(context)== View.LAYOUT_DIRECTION_RTL;
        } catch (Throwable t) {
        }
      return false;
    }

    public static void hideKeyboard(View view) {
      final InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null) {
        // Passing the view's window token hides the keyboard for that window; flag 0 adds no extra
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }

    public static void showKeyboard(View view) {
      final InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null) {
        inputMethodManager.showSoftInput(view, 0);
      }
    }
    /** Joins the strings with the localized list delimiter. */
    public static CharSequence joinWithDelimiter(Resources resources, Iterable<CharSequence> strings) {
        final StringBuilder result = new StringBuilder();

        final String delimiter = resources.getString(R.string.list_delimeter);

        boolean firstItem = true;
        for (CharSequence string : strings) {
            if (firstItem) {
                firstItem = false;
            } else {
                result.append(delimiter);
            }
            // For example, items a, b, c with delimiter ", " give "a, b, c"; no items give an
            // empty string.
            result.append(string.toString());
        }

        return result.toString();
    }

    public static void startCallActivity(Context context, Intent intent, int errorMsgId){
        try {
            if("android.intent.action.CALL".equals(intent.getAction()) && (context instanceof Activity)){
                // Without call permission the method returns silently, starting nothing and
                // showing no toast.
                if(!PermissionUtils.checkCallPermission(context)){
                    return;
                }

                Point touchPoint = TouchTracker.getInstance().getLastTouchPoint();
                // A point at the origin is treated as no recorded touch and is left out of the
                // extras.
                if (touchPoint.x != 0 || touchPoint.y != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("touchPoint", touchPoint);
                    intent.putExtra(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, bundle);
                }
                if(PermissionUtils.canPlaceCall) {
                    ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).placeCall(intent.getData(), intent.getExtras());
                }else{
                    startActivityInternal(context, intent);
                }
            }else {
                startActivityInternal(context, intent);
            }
        } catch (android.content.ActivityNotFoundException ex) {
          // Only a missing handler activity shows the caller's message; any other exception is
          // just printed.
          Toast.makeText(context, errorMsgId, Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startActivityInternal(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // Routes through startCallActivity with a generic not-available message, so call
            // intents get the same permission and touch-point handling.
            startCallActivity(context, intent, R.string.activity_not_available);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

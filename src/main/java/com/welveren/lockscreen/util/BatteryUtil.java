/*
 * Estimates charging time and remaining use time from a battery level, and turns the results into
 * hour-and-minute strings built from the hour and min string resources. Charge time is a number of
 * seconds per missing percent, set for AC or USB. Use time is a number of minutes per percent of
 * charge for standby, calls, Wi-Fi and video. All four use-time estimates go through getTime, and
 * getTimeArray splits the result into hours and minutes.
 */
package com.welveren.lockscreen.util;

import android.content.Context;
import android.os.BatteryManager;

import caller.id.phone.number.block.R;

public class BatteryUtil {

    /**
     * Minutes of use per percent of charge, multiplied by the percent in getTime; for example,
     * STAND_BY at 50% gives 643 minutes.
     */
    public static final float STAND_BY = 12.86f;
    public static final float ITEM_PHONE = 2.6f;
    public static final float ITEM_WIFI = 4.06f;
    public static final float ITME_VIEDO = 2.24f;

    /**
     * Seconds to charge one percent; AC takes fewer than USB.
     */
    private static int mChargedPercent1SecondByAC= 106;
    private static int mChargedPercent1SecondByUSB= 230;
    private static int HOUR_TIME = 60*60;
    private static int MIN_TIME = 60;

    public static int getChargeFullSecond(int level, int chargePlugged) {
        int res = 0;
        // A level of 100 or more returns 0, and a level below zero is treated as empty. Example:
        // level 40 on AC gives 60 * 106 = 6360 seconds; level -5 on USB gives 100 * 230 = 23000.
        if (level < 100) {
            if (level < 0) level = 0;
            switch ( chargePlugged ) {
                case BatteryManager.BATTERY_PLUGGED_AC://电源插入点流
                    res= (100 - level) * mChargedPercent1SecondByAC;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB://USB插入充电
                    res= (100 - level) * mChargedPercent1SecondByUSB;
                    break;
                // Wireless and any unknown plug type fall through and return 0 seconds.
                case BatteryManager.BATTERY_PLUGGED_WIRELESS://检测到无线充电设备
                default:
                    break;
            }
        }
        return res;
    }

    public static String getChargeFullTimeStr(Context context, int level, int chargePlugged) {
        int secods = getChargeFullSecond(level, chargePlugged);
        // Example: 6360 seconds is 106 minutes, which gives 1 hour and 46 minutes; dividing
        // minutes by MIN_TIME gives hours because both units are 60.
        int mins = secods / MIN_TIME;
        int hours = mins / MIN_TIME;
        mins = mins % MIN_TIME;
        return (hours + context.getResources().getString(R.string.hour) + " " + mins + context.getResources().getString(R.string.min));
    }


    private static int[] getTimeArray(int minutes) {
        // Splits minutes into {hours, minutes}; for example, 643 gives {10, 43}.
        return new int[] {minutes / 60, minutes % 60};
    }

    private static int[] getTime(float hours, int level, int batteryScale) {
        // level * 100 / batteryScale is an integer percent, so 57 of 200 becomes 28; a
        // batteryScale of 0 throws ArithmeticException. The float product is truncated to whole
        // minutes.
        int minutes = (int) (((level * 100 / batteryScale) * hours));
        return getTimeArray(minutes);
    }

    public static int[] avilableTime(int level, int batteryScale) {
        return getTime(1 * STAND_BY, level, batteryScale);
    }

    public static String avilableTimeStr(Context context, int level, int batteryScale) {
        int[] time = avilableTime(level, batteryScale);
        if (time != null && time.length == 2) {
            return time[0] + context.getResources().getString(R.string.hour) + " " + time[1] + context.getResources().getString(R.string.min);
        } else {
            return "";
        }
    }

    public static int[] remainCalling(int level, int batteryScale) {
        return getTime(1 * ITEM_PHONE, level, batteryScale);
    }

    public static String remainCallingStr(Context context, int level, int batteryScale) {
        int[] time = remainCalling(level, batteryScale);
        if (time != null && time.length == 2) {
            return time[0] + context.getResources().getString(R.string.hour) + " " + time[1] + context.getResources().getString(R.string.min);
        } else {
            return "";
        }
    }

    public static int[] remainWifi(int level, int batteryScale) {
        return getTime(1 * ITEM_WIFI, level, batteryScale);
    }

    public static String remainWifiStr(Context context, int level, int batteryScale) {
        int[] time = remainWifi(level, batteryScale);
        if (time != null && time.length == 2) {
            return time[0] + context.getResources().getString(R.string.hour) + " " + time[1] + context.getResources().getString(R.string.min);
        } else {
            return "";
        }
    }

    public static int[] remainVideo(int level, int batteryScale) {
        return getTime(1 * ITME_VIEDO, level, batteryScale);
    }

    public static String remainVideoStr(Context context, int level, int batteryScale) {
        int[] time = remainVideo(level, batteryScale);
        if (time != null && time.length == 2) {
            return time[0] + context.getResources().getString(R.string.hour) + " " + time[1] + context.getResources().getString(R.string.min);
        } else {
            return "";
        }
    }
}

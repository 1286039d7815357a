package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public class DeviceUtils {

    /**
     * The SIM's carrier from its MCC-MNC: CMCC, CUCC, CTCC, or UNKNOWN.
     */
    public static String getOperatorType(Context context) {
        String operator = getSimOperator(context);
        // Matching is exact on the whole MCC-MNC string. An empty or unlisted code falls through
        // to UNKNOWN.
        if (Arrays.asList("46000", "46002", "46004", "46007", "46008", "46020").contains(operator)) {
            return "CMCC";
        }
        if (Arrays.asList("46001", "46006", "46009").contains(operator)) {
            return "CUCC";
        }
        if (Arrays.asList("46003", "46005", "46011").contains(operator)) {
            return "CTCC";
        }
        return "UNKNOWN";
    }

    /**
     * The SIM's serial number, or "" when the app may not read it.
     */
    public static String getSimSerial(Context context) {
        // A SecurityException or a null serial both give "", so callers never see null.
        try {
            String serial = telephony(context).getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM's MCC-MNC, or "" when there is none or the app may not read it.
     */
    public static String getSimOperator(Context context) {
        // A SecurityException or a null operator both give "". That empty string makes
        // getOperatorType answer UNKNOWN.
        try {
            String operator = telephony(context).getSimOperator();
            return operator == null ? "" : operator;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

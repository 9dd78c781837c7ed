// Stand-in for the third-party module's Fitbit OAuth helper (Fitbit is not available here): it
// keeps the client settings it is given.
package com.normevik.modulethird.fitbit;

public class FitbitUtils {
    private static String sClientId;
    private static String sClientSecret;
    private static String sCallbackUrl;

    public static void initFitBit(String clientId, String clientSecret, String callbackUrl) {
        sClientId = clientId;
        sClientSecret = clientSecret;
        sCallbackUrl = callbackUrl;
    }
}

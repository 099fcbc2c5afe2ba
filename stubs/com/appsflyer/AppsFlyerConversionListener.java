/*
 * Only the two conversion callbacks; AppsFlyer's interface also has app-open attribution ones.
 */
package com.appsflyer;

import java.util.Map;

/** Stand-in: receives the install's conversion data from AppsFlyerLib. */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);
}

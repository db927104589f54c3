package com.xiaomi.ad.common.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad plugin's request, outside code that is not served: which position asks
 * for how many ads, given as JSON by toString().
 */
public class AdRequest {
    public String upId;
    public int adCount;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("upId", upId).put("adCount", adCount).toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

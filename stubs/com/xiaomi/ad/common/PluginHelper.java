package com.xiaomi.ad.common;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.miui.zeus.utils.f_2;
import com.xiaomi.ad.api.IPluginMimoNativeAd;
import com.xiaomi.ad.api.IPluginMimoNativeAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad plugin's loader: the plugin is an ad service, not rebuilt here. Its ads
 * answer a load on the main looper with a new plain view of one solid colour, or with a
 * failure when the request has no upId. A destroyed ad answers nothing.
 */
public final class PluginHelper {
    private static final String TAG = "PluginHelper";
    private static final PluginHelper INSTANCE = new PluginHelper();

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    public IPluginMimoNativeAd createPluginMimoNativeAdProxyBlocked() {
        return new PlainNativeAd();
    }

    private static final class PlainNativeAd implements IPluginMimoNativeAd {
        private IPluginMimoNativeAdListener mListener;

        @Override
        public void init(String upId, String appKey, IPluginMimoNativeAdListener listener) {
            mListener = listener;
        }

        @Override
        public void load(String adRequest) {
            String upId;
            try {
                upId = new JSONObject(adRequest).optString("upId");
            } catch (JSONException ex) {
                upId = "";
            }
            final boolean filled = !upId.isEmpty();
            f_2.c().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener == null) {
                        return;
                    }
                    if (!filled) {
                        mListener.onAdLoadFailed();
                        return;
                    }
                    View adView = new View(f_2.a());
                    adView.setBackgroundColor(Color.rgb(255, 140, 0));
                    mListener.onAdLoaded(adView);
                }
            });
        }

        @Override
        public void destroy() {
            Log.d(TAG, "destroy " + this);
            mListener = null;
        }
    }
}

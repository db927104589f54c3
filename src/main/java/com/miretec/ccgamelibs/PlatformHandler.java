/*
 * Static bridge the game calls for platform services. init stores the Activity and builds one
 * MiAdHelper from the ad IDs, and the other methods read those two static fields, returning or
 * doing nothing while they are null. Toasts, the store page and the exit dialog are pushed onto
 * the UI thread with runOnUiThread, so they can be called from any thread. The interstitial and
 * reward show methods throttle themselves with two static timestamps, and each records its
 * timestamp only after the helper reports a successful show. The coin-exchange and more-games
 * hooks either answer fixed values or are empty.
 */
package com.miretec.ccgamelibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.miretec.TankWar.R;

public class PlatformHandler {

    //应用ID
    private static final String MIAD_APP_ID = "YOUR_MIAD_APP_ID";
    //插屏ID
    private static final String MIAD_INTERSTITIAL_AD_ID = "YOUR_MIAD_INTERSTITIAL_AD_ID";
    //激励视频ID
    private static final String MIAD_REWARD_AD_ID = "YOUR_MIAD_REWARD_AD_ID";

    /**
     * Set only by init. showToast, rateAppInStore and showExitView return early while it is null.
     */
    private static Activity mActivity;
    private static MiAdHelper mMiAdHelper;
    /**
     * Time in epoch milliseconds of the last successful show. It starts at 0, so the first call
     * always clears the throttle, because the current time is far past two minutes.
     */
    private static long lastShowInterstitialTime;
    private static long lastShowRewardTime;

    public static void init( Activity context) {
        mActivity = context;
        // Calling init again replaces both the Activity and the helper.
        mMiAdHelper = new MiAdHelper( mActivity, MIAD_APP_ID, MIAD_INTERSTITIAL_AD_ID, MIAD_REWARD_AD_ID, "2019-05-01 00:00");
    }

    public static void destroy() {
        if (mMiAdHelper != null) {
            mMiAdHelper.destoryAd();
        }
    }

    public static void showToast(final String msg) {
        if (mActivity == null || msg == null || msg.isEmpty()) {
            return;
        }
        // Toasts must be created on the UI thread, and posting keeps this method callable from the
        // game thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 跳转到应用商店给个好评
     */
    public static void rateAppInStore() {
        if(mActivity==null){
            return;
        }
        final PackageManager pkgManager=mActivity.getPackageManager();
        String tempPackage="";
        try {
            // The package name is read back from PackageManager. If the lookup throws, tempPackage
            // stays empty and the check below returns without opening anything.
            PackageInfo packageInfo = pkgManager.getPackageInfo(mActivity.getPackageName(), 0);
            tempPackage=packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(tempPackage==null||tempPackage.isEmpty()){
            return;
        }
        // The anonymous Runnable can only capture a final local, hence the copy.
        final String tempPackage2 = tempPackage;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A market: URI opens this package's details page in a store app. If no app
                // handles it, the exception is only printed and the user sees nothing.
                Uri uri = Uri.parse("market://details?id=" +tempPackage2 );
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {

                    // Checked again because the Runnable runs later, on the UI thread.
                    if (mActivity != null) {
                        mActivity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();
                }
            }
        });
    }

    public static void showExitView() {
        if(mActivity==null){
            return;
        }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //退出确认对话框
                    AlertDialog isExit = new AlertDialog.Builder(mActivity)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.quit_msg)
                            .setPositiveButton(R.string.str_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();

                                            // Killing its own process ends the app at once,
                                            // without the Activity lifecycle running, so destroy()
                                            // is not reached through this path.
                                            android.os.Process
                                                    .killProcess(android.os.Process
                                                            .myPid());

                                        }
                                    })

                            .setNegativeButton(R.string.str_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();

                    isExit.show();
                }
            });

    }

    /**
     * // 是否显示兑换金币
     * @return
     */
    public static boolean isShowExchangeGolds()
    {
        // This is a fixed answer, so the exchange option stays hidden, and exchangeGolds does
        // nothing.
        return false;
    }

    /**
     * // 兑换多少金币
     */
    public static void exchangeGolds(int goldNumber)
    {

    }

    /**
     * // 是否显示游戏中的免费金币选项
     * @return
     */
    public static boolean isShowFreeGoldBtn()
    {
        return true;
    }
    /**
     * // 是否显示游戏中的更多游戏选项
     * @return
     */
    public static boolean isShowMoreGameBtn()
    {
        return false;
    }
    // 显示更多游戏
    public static void showMoreGame(){

    }

    public static void loadInterstitial() {
        if (mMiAdHelper != null) {
            mMiAdHelper.loadInterstitialAd();
        }
    }

    /**
     * Returns false without touching the helper for two minutes after a successful show. For
     * example, if the last show was at 1,000,000 ms and now is 1,090,000 ms, the gap of 90,000 is
     * below 120,000, so the call is skipped. A failed show leaves the timestamp alone, so the next
     * call may try again at once.
     */
    public static boolean showInterstitial() {
        long currTime = System.currentTimeMillis();
        if (currTime - lastShowInterstitialTime < 2 * 60 * 1000) {//广告间隔两分钟
            return false;
        }
        boolean res = false;
        if (mMiAdHelper != null) {
            res = mMiAdHelper.showInterstitialAd();
        }
        if (res) {
            lastShowInterstitialTime = currTime;
        }
        return res;
    }

    public static void loadRewardAd() {
        if (mMiAdHelper != null) {
            mMiAdHelper.loadRewardAd();
        }
    }

    public static boolean showRewardAd() {
        long currTime = System.currentTimeMillis();
        // Same throttle with a one-minute window of 60,000 ms, but here the player is told with a
        // toast that the interval is too short.
        if (currTime - lastShowRewardTime < 60 * 1000) {//广告间隔一分钟
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "观看视频广告间隔太短，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }
        boolean res = false;
        if (mMiAdHelper != null) {
            res = mMiAdHelper.showRewardAd();
        }
        if (res) {
            lastShowRewardTime = currTime;
        }
        return res;
    }

    /**
     * Declared native, so its body is in a loaded native library. Nothing in this class calls it.
     */
    public static native void rewardAdSuccess();

}

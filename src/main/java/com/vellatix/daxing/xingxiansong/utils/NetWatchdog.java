/*
 * Watches connectivity broadcasts and tells a listener whether the device is now on mobile data
 * only, on Wi-Fi only, or on no network. It also offers static checks for any connection and for a
 * mobile connection. startWatch registers the receiver on the application context and stopWatch
 * removes it, so the two are paired; the listener may be set before or after starting. Each
 * broadcast is judged from the current Wi-Fi and mobile states alone, without the previous state.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.alivc.player.VcPlayerLog;

public class NetWatchdog {
    private static final String TAG = NetWatchdog.class.getSimpleName();
    private Context mContext;
    private IntentFilter mNetIntentFilter = new IntentFilter();
    private NetChangeListener mNetChangeListener;

    public NetWatchdog(Context context) {

        // The application context is kept so the registered receiver does not hold the passed
        // Activity or Service.
        mContext = context.getApplicationContext();
        mNetIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public void setNetChangeListener(NetChangeListener netChangeListener) {
        mNetChangeListener = netChangeListener;
    }

    public void startWatch() {
        try{
            // Any exception from registering is swallowed, so a failed start is silent.
            mContext.registerReceiver(mReceiver, mNetIntentFilter);
        } catch (Exception e){
        }
    }

    public void stopWatch() {
        try{
            // unregisterReceiver throws when the receiver is not registered, for example on
            // stopWatch without startWatch or on a second stopWatch; that is swallowed here.
            mContext.unregisterReceiver(mReceiver);
        }catch (Exception e){
        }
    }

    private BroadcastReceiver mReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A missing NetworkInfo counts as UNKNOWN, which the checks below treat as not
            // connected.
            State wifiState = State.UNKNOWN;
            State mobileState = State.UNKNOWN;
            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
            }

            // Wi-Fi down with mobile up gives onWifiTo4G, Wi-Fi up with mobile down gives
            // on4GToWifi, and both down gives onNetDisconnected. Both up fires nothing. The same
            // callback can repeat across broadcasts because nothing is compared with the last
            // state.
            if (State.CONNECTED != wifiState && State.CONNECTED == mobileState) {
                VcPlayerLog.d(TAG, "onWifiTo4G()");
                if (mNetChangeListener != null) {
                    mNetChangeListener.onWifiTo4G();
                }
            } else if (State.CONNECTED == wifiState && State.CONNECTED != mobileState) {
                if (mNetChangeListener != null) {
                    mNetChangeListener.on4GToWifi();
                }
            } else if (State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
                if (mNetChangeListener != null) {
                    mNetChangeListener.onNetDisconnected();
                }
            }
        }
    };

    public static boolean hasNet(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State wifiState = State.UNKNOWN;
        State mobileState = State.UNKNOWN;
        if (wifiInfo != null) {
            wifiState = wifiInfo.getState();
        }
        if (mobileInfo != null) {
            mobileState = mobileInfo.getState();
        }

        // True when either Wi-Fi or mobile reports CONNECTED; other network types are not checked.
        if (State.CONNECTED == wifiState || State.CONNECTED == mobileState) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean is4GConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State mobileState = State.UNKNOWN;
        if (mobileInfo != null) {
            mobileState = mobileInfo.getState();
        }
        // Any connected TYPE_MOBILE network counts, and Wi-Fi is not consulted.
        if (State.CONNECTED == mobileState) {
            return true;
        } else {
            return false;
        }
    }



    public interface NetChangeListener {

         void onWifiTo4G();

         void on4GToWifi();

         void onNetDisconnected();
    }
}

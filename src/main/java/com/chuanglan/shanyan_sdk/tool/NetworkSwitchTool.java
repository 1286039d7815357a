/*
 * Checks for a cellular network before gateway calls. switchNetwork records the wall-clock start
 * in SdkState, reports onStart, and answers at once if the active network is a connected mobile
 * one. Otherwise it asks ConnectivityManager for an internet-capable cellular network. It then
 * reports later through that request's callback, either when such a network becomes available or
 * when the wait runs out.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.chuanglan.shanyan_sdk.SdkState;

/**
 * The carrier gateway answers only over cellular data: asks for a cellular network when the
 * device is on another one.
 */
public class NetworkSwitchTool {
    private static final NetworkSwitchTool INSTANCE = new NetworkSwitchTool();

    public static NetworkSwitchTool getInstance() {
        return INSTANCE;
    }

    public void switchNetwork(Context context, final Listener listener) {
        // Wall-clock time, unlike the uptime values the other tools use for durations.
        SdkState.switchStartTime = System.currentTimeMillis();
        listener.onStart();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // A null active network, a disconnected one, or a non-mobile type all fall through to the
        // request below.
        if (active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_MOBILE) {
            listener.onSuccess(1022, "已使用移动网络");
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        // Because of the 5000 ms timeout, onUnavailable fires if no cellular network appears
        // within that time. onAvailable reports the same code, 1022, as the already-on-mobile
        // case.
        connectivity.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.onSuccess(1022, "已切换到移动网络");
            }

            @Override
            public void onUnavailable() {
                listener.onFailure(1023, "没有可用的移动网络");
            }
        }, 5000);
    }

    public interface Listener {
        void onStart();

        void onSuccess(int code, String result);

        void onFailure(int code, String result);
    }
}

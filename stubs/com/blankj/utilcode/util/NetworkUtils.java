// Stand-in for the utility library's NetworkUtils: the served library has no liid(), the
// member this app calls; this answers it from the system's ConnectivityManager.
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalsaren.yspmy.yea.YAApp;

public class NetworkUtils {

    /**
     * Whether a network is connected.
     */
    public static boolean liid() {
        ConnectivityManager cm = (ConnectivityManager) YAApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

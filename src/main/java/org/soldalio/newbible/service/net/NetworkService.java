/*
 * Keeps one process-wide watcher on the system connectivity service. startObservable records
 * whether a network is up now, then registers a callback for any network. onAvailable posts
 * NetworkOnEvent only on a move from disconnected to connected. onLost checks the active network
 * again rather than assuming none, since another network may still be up. stopObservable
 * unregisters and clears the callback, so watching can start again.
 */
package org.soldalio.newbible.service.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.event.NetworkOnEvent;

/**
 * Watches the connection and posts NetworkOnEvent when it comes back after being lost.
 */
public class NetworkService {
    private static final NetworkService instance = new NetworkService();

    private ConnectivityManager.NetworkCallback callback;
    /**
     * Last known state. It is seeded in startObservable, so a network already present at start
     * posts no event.
     */
    private boolean connected;

    private NetworkService() {
    }

    public static NetworkService getInstance() {
        return instance;
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnect() {
        ConnectivityManager manager = getConnectivityManager();
        if (manager == null) {
            // A missing connectivity service counts as offline.
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts watching; a second call while watching does nothing.
     */
    public void startObservable() {
        ConnectivityManager manager = getConnectivityManager();
        // A non-null callback means a watch is running. Registering a second one would post the
        // event twice.
        if (callback != null || manager == null) {
            return;
        }
        connected = isConnect();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                if (!connected) {
                    connected = true;
                    EventBus.getDefault().post(new NetworkOnEvent());
                }
            }

            @Override
            public void onLost(Network network) {
                connected = isConnect();
            }
        };
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
    }

    public void stopObservable() {
        ConnectivityManager manager = getConnectivityManager();
        if (callback == null || manager == null) {
            return;
        }
        try {
            // Unregistering an unknown callback throws IllegalArgumentException. It is swallowed
            // so that callback is still cleared below.
            manager.unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        callback = null;
    }
}

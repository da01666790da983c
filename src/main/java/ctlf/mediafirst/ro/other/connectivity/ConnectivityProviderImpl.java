package ctlf.mediafirst.ro.other.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import ctlf.mediafirst.ro.other.connectivity.base.ConnectivityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * ConnectivityProvider on a ConnectivityManager network callback. The callback is registered
 * while at least one listener is present; a new listener is told the current state at once.
 */
public class ConnectivityProviderImpl implements ConnectivityProvider {

    private final ConnectivityManager connectivityManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectivityStateListener> listeners = new ArrayList<>();

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            dispatchChange(new NetworkState(true));
        }

        @Override
        public void onLost(Network network) {
            // Another network may still be up, so the state is read again.
            dispatchChange(getNetworkState());
        }
    };

    public ConnectivityProviderImpl(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void addListener(ConnectivityStateListener listener) {
        listeners.add(listener);
        listener.onStateChange(getNetworkState());
        if (listeners.size() == 1) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    @Override
    public void removeListener(ConnectivityStateListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    private NetworkState getNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return new NetworkState(info != null && info.isConnected());
    }

    /**
     * The network callback runs on a system thread; listeners are called on the main thread.
     */
    private void dispatchChange(final NetworkState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectivityStateListener listener : new ArrayList<>(listeners)) {
                    listener.onStateChange(state);
                }
            }
        });
    }
}

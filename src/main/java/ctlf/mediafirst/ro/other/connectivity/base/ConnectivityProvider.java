package ctlf.mediafirst.ro.other.connectivity.base;

import android.content.Context;

import ctlf.mediafirst.ro.other.connectivity.ConnectivityProviderImpl;

/**
 * Reports network state changes to its listeners. Listeners are called on the main thread.
 */
public interface ConnectivityProvider {

    void addListener(ConnectivityStateListener listener);

    void removeListener(ConnectivityStateListener listener);

    static ConnectivityProvider createProvider(Context context) {
        return new ConnectivityProviderImpl(context);
    }

    interface ConnectivityStateListener {
        void onStateChange(NetworkState state);
    }

    /**
     * Whether the device has a connected network.
     */
    class NetworkState {
        private final boolean connected;

        public NetworkState(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }

        @Override
        public String toString() {
            return connected ? "NetworkState{connected}" : "NetworkState{not connected}";
        }
    }
}

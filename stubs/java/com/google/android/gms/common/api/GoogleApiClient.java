// Stand-in for Google Play services' API client: connecting reports to its callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener { void onConnectionFailed(ConnectionResult result); }

    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    public void connect() {
        connected = true;
        // Callbacks run synchronously inside connect with a null hint, whereas the real client
        // connects asynchronously.
        for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
    }

    public boolean isConnected() { return connected; }
    public void disconnect() { connected = false; }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) { }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) { client.callbacks.add(callback); return this; }

        /**
         * Failure listeners are dropped, so onConnectionFailed never fires.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { return this; }

        public Builder addApi(Api api) { return this; }

        public Builder addScope(Scope scope) { return this; }

        public GoogleApiClient build() { return client; }
    }
}

// Stand-in for Google Play services' API client: connects locally and reports to its callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public final Context context;
    public final List<ConnectionCallbacks> connectionCallbacks;
    public final List<OnConnectionFailedListener> failedListeners;
    public final List<Api> apis;
    public final List<Scope> scopes;
    private volatile boolean connected;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = Collections.unmodifiableList(new ArrayList<>(builder.callbacks));
        failedListeners = Collections.unmodifiableList(new ArrayList<>(builder.failedListeners));
        apis = Collections.unmodifiableList(new ArrayList<>(builder.apis));
        scopes = Collections.unmodifiableList(new ArrayList<>(builder.scopes));
    }

    /** Connect: marks connected and reports onConnected(null) to each callback. */
    public void e() {
        connected = true;
        for (ConnectionCallbacks callback : connectionCallbacks) {
            callback.onConnected(null);
        }
    }

    public boolean i() {
        return connected;
    }

    public void g() {
        connected = false;
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<Api> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(this);
        }
    }
}

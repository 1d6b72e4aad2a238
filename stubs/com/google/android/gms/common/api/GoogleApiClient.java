// Stands in for Google Play services com.google.android.gms.common.api.GoogleApiClient, with its Builder
// (the enableAutoManage fields, addApi, build) and OnConnectionFailedListener.
// Nothing here connects to a service: the client only carries what it was built with.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleActivity;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final OnConnectionFailedListener failedListener;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.apis = apis;
        this.failedListener = failedListener;
    }

    public static final class Builder {

        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();

        /** the auto-manage activity */
        public LifecycleActivity mLifecycleActivity;
        /** the auto-manage client id */
        public int mClientId = -1;
        /** the auto-manage OnConnectionFailedListener */
        public OnConnectionFailedListener mUnresolvedConnectionFailedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new HashMap<>(apis), mUnresolvedConnectionFailedListener);
        }
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

// Stands in for Google Play services com.google.android.gms.common.api.GoogleApiClient (R8 name
// e.g.a.b.d.i.c_2). Builder a_2: fields k (LifecycleActivity of enableAutoManage), l (client id),
// m (OnConnectionFailedListener); a(api, options) = addApi, a() = build. c_3 = OnConnectionFailedListener.
// Nothing here connects to a service: the client only carries what it was built with.
package e.g.a.b.d.i;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.LifecycleActivity;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final c_3 failedListener;

    c_2(Context context, Map<Api<?>, Object> apis, c_3 failedListener) {
        this.context = context;
        this.apis = apis;
        this.failedListener = failedListener;
    }

    /** GoogleApiClient.Builder */
    public static final class a_2 {

        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();

        /** the auto-manage activity */
        public LifecycleActivity k;
        /** the auto-manage client id */
        public int l = -1;
        /** the auto-manage OnConnectionFailedListener */
        public c_3 m;

        public a_2(Context context) {
            this.context = context;
        }

        /** addApi(api, options) */
        public <O> a_2 a(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /** build() */
        public c_2 a() {
            return new c_2(context, new HashMap<>(apis), m);
        }
    }

    /** GoogleApiClient.OnConnectionFailedListener */
    public interface c_3 {
        void onConnectionFailed(ConnectionResult result);
    }
}

/*
 * Ends a server-loading run for ServerManager. owner.loaded stays true from subscription until the
 * stream terminates, and emitted servers are ignored. On either completion or error it shuts down
 * the executor, asks the owner to ensure a selection, and refreshes the listener's manager. Only
 * normal completion also uploads the server list, and any failure there is swallowed.
 */
package app.monitor;

import app.vpn.model.VpnServer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ExecutorService;

/**
 * Observes the server stream; when it ends, shuts down the executor and notifies the listener.
 */

public class ResultSubscriber implements Observer<VpnServer> {
    private final ServerManager.ServerListener callback;
    private final ExecutorService executor;
    private final ServerManager owner;

    public ResultSubscriber(ServerManager owner, ExecutorService executor, ServerManager.ServerListener callback) {
        this.owner = owner;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        owner.loaded = true;
    }

    @Override
    public void onNext(VpnServer server) {
    }

    @Override
    public void onError(Throwable e) {
        owner.loaded = false;
        if (executor != null) {
            executor.shutdown();
        }
        owner.ensureSelected();
        if (callback != null) {
            // The callback must be a ManagerListener; any other ServerListener type makes this
            // cast throw ClassCastException.
            VpnManager.refresh(((ManagerListener) callback).manager);
        }
    }

    @Override
    public void onComplete() {
        owner.loaded = false;
        if (executor != null) {
            executor.shutdown();
        }
        owner.ensureSelected();
        if (callback != null) {
            ManagerListener listener = (ManagerListener) callback;
            VpnManager.refresh(listener.manager);
            try {
                listener.manager.uploadServerList();
            } catch (Throwable t) {
            }
        }
    }
}

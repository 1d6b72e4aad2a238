/*
 * Server-list presenters extend this and supply load, which takes a refresh flag, a connection
 * flag and a level.
 */
package app.ui.servers;

import app.mvp.BasePresenter;

/**
 * Presenter for managing server list.
 */
public abstract class BaseServerListPresenter<V extends ServerListView> extends BasePresenter<V> {

    public abstract void load(boolean refresh, boolean connected, int maxLevel);
}

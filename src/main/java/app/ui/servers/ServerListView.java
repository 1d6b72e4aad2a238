/*
 * View contract for server lists: it receives the ready ServerItem rows to display.
 */
package app.ui.servers;

import app.mvp.BaseView;
import app.ui.servers.model.ServerItem;

import java.util.List;

public interface ServerListView extends BaseView {
    void updateServerList(List<ServerItem> models);
}

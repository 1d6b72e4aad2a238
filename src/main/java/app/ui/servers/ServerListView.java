package app.ui.servers;

import app.mvp.BaseView;

public interface ServerListView extends BaseView {
}

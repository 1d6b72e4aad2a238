/*
 * Marker view interface that adds nothing to BaseView.
 */
package app.ui.vpn;

import app.mvp.BaseView;

public interface VpnView extends BaseView {
}

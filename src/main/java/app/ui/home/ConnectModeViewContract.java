/*
 * Marker interface for the connect mode view that adds no methods to ViewContract.
 */
package app.ui.home;

public interface ConnectModeViewContract extends ViewContract {
}

/*
 * Marker interface for the connect view that adds no methods to ViewContract.
 */
package app.ui.home;

public interface ConnectViewContract extends ViewContract {
}

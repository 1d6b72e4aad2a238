/*
 * Marker interface for the network speed view that adds no methods to ViewContract.
 */
package app.ui.home;

public interface NetworkSpeedViewContract extends ViewContract {
}

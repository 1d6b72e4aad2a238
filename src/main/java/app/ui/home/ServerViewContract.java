/*
 * Marker interface for the server view that adds no methods to ViewContract.
 */
package app.ui.home;

public interface ServerViewContract extends ViewContract {
}

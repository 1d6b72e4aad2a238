/*
 * Marker interface for the free connect view that adds no methods to ViewContract.
 */
package app.ui.home;

public interface FreeConnectViewContract extends ViewContract {
}

/*
 * Marker interface for ad views that adds nothing to ViewContract.
 */
package app.ui.home;

public interface AdViewContract extends ViewContract {
}

/*
 * Marker view interface that ties screens to Mosby's MvpView contract.
 */
package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface BaseView extends MvpView {
}

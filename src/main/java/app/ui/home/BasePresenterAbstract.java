/*
 * Abstract presenter over a BaseView that adds no members to BasePresenter.
 */
package app.ui.home;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public abstract class BasePresenterAbstract<V extends BaseView> extends BasePresenter<V> {
}

/*
 * Base fragment for Mosby MVP screens. onCreateView inflates the layout that a subclass names and
 * binds its views with ButterKnife. onViewCreated then calls the subclass's initViews, so bound
 * views are ready by then. The fragment keeps the attached Context between onAttach and onDetach
 * and can fetch the host activity's presenter.
 */
package app.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.ui.BaseActivity;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>>
        extends MvpFragment<V, P>
        implements BaseView{

    public Context context;

    /**
     * Null before onAttach and after onDetach.
     */
    public Context getAttachedContext() {
        return context;
    }

    /**
     * Returns the host activity's presenter when the host is a BaseActivity, and null when the
     * fragment is detached or hosted by another activity.
     */
    public BasePresenter getPresenterFromActivity() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return (BasePresenter) ((BaseActivity)activity).getPresenter();
        } else {
            return null;
        }
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}

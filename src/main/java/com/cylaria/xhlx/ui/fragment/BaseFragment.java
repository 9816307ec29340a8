/*
 * Provides a base fragment whose root view wraps the subclass layout inside a shared frame. The
 * root is inflated only once and then reused, and the loading HUD and the ACache instance are
 * created at the same time. Subclasses supply the layout id and the three loading hooks. Those
 * hooks are typically routed to the show, success-dismiss and failure-dismiss helpers here.
 */
package com.cylaria.xhlx.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.utils.widget.LoadingUtils;
import com.landetro.utilslibs.ZProgressHUD;
import com.landetro.utilslibs.util.ACache;

public abstract class BaseFragment extends Fragment {

    /**
     * 加载对话框
     */
    public ZProgressHUD mZProgressHUD;

    protected ACache mCache;

    /**
     * Holds the frame from fragment_base into which getResourceLayout() is inflated.
     */
    public ViewGroup base_fl;

    /**
     * Caches the root view so later onCreateView calls return the same hierarchy.
     */
    private View baseView;

    public abstract int getResourceLayout();

    public abstract void loadingDialogShow();

    public abstract void loadingDialogSuccess();

    public abstract void loadingDialogFailure();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and creates the HUD and cache; later calls return the
        // existing view with its state intact.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_base, container, false);
            base_fl = (ViewGroup) baseView.findViewById(R.id.fr_base_fr);
            // attachToRoot is true, so the subclass layout becomes a child of base_fl.
            inflater.inflate(getResourceLayout(), base_fl, true);
            mZProgressHUD = LoadingUtils.setLoading(getActivity());
            mCache = ACache.get(getActivity());
        }
        return baseView;
    }

    protected void loadingShowing() {
        // The HUD only exists after onCreateView, and an already visible HUD is not shown twice.
        if (mZProgressHUD != null && !mZProgressHUD.isShowing()) {
            mZProgressHUD.show();
        }
    }

    protected void loadingDismissSuccess() {
        // Dereferences the HUD directly, so this must run after onCreateView has created it.
        if (mZProgressHUD.isShowing()) {
            mZProgressHUD.dismiss();
        }
    }

    protected void loadingDismissFailure() {
        if (mZProgressHUD.isShowing()) {
            mZProgressHUD.dismissWithFailure();
        }
    }
}

package com.selrorex.app.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.mvp.IViewRouter;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerMainPremiumViewComponent;
import com.selrorex.app.di.module.MainPremiumViewModule;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.view.IMainPremiumView;

/**
 * Premium main screen: the shared connect and location UI of MainTypeFragment, with no timer,
 * ads or premium offer. Its views are bound through MainTypeFragment's binder.
 */
public final class MainPremiumFragment extends MainTypeFragment<IMainPremiumPresenter> implements IMainPremiumView {

    /**
     * Injection runs here, before MainTypeFragment.onCreate calls presenter.create(). The hosting
     * context must implement IViewRouter or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerMainPremiumViewComponent
                .builder()
                .applicationComponent(getApplicationComponent())
                .mainPremiumViewModule(new MainPremiumViewModule((IViewRouter) context))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_premium, container, false);
    }
}

package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.MainPremiumViewModule;
import com.selrorex.app.view.MainPremiumFragment;

import dagger.Component;

/**
 * Object graph of one MainPremiumFragment, layered on the ApplicationComponent. It fills the
 * fragment's presenter.
 */
@PerView
@Component(dependencies = ApplicationComponent.class, modules = MainPremiumViewModule.class)
public interface MainPremiumViewComponent {
    void inject(MainPremiumFragment mainPremiumFragment);
}

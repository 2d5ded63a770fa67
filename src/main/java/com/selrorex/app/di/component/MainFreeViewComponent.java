package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.MainFreeViewModule;
import com.selrorex.app.view.MainFreeFragment;

import dagger.Component;

/**
 * Object graph of one MainFreeFragment, layered on the ApplicationComponent. It fills the fragment's
 * presenter.
 */
@PerView
@Component(dependencies = ApplicationComponent.class, modules = MainFreeViewModule.class)
public interface MainFreeViewComponent {
    void inject(MainFreeFragment mainFreeFragment);
}

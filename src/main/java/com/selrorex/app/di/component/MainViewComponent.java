package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.MainViewModule;
import com.selrorex.app.view.BaseMainActivity;

import dagger.Component;

/**
 * Object graph of one main activity, layered on the ApplicationComponent. It fills the activity's
 * presenter.
 */
@PerView
@Component(dependencies = ApplicationComponent.class, modules = MainViewModule.class)
public interface MainViewComponent {
    void inject(BaseMainActivity baseMainActivity);
}

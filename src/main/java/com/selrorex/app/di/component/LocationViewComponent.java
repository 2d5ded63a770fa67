package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.LocationViewModule;
import com.selrorex.app.view.LocationDialog;

import dagger.Component;

/**
 * Object graph of one LocationDialog, layered on the ApplicationComponent. It fills the dialog's
 * presenter.
 */
@PerView
@Component(dependencies = ApplicationComponent.class, modules = LocationViewModule.class)
public interface LocationViewComponent {
    void inject(LocationDialog locationDialog);
}

package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.app.view.SettingsActivity;

import dagger.Component;

/**
 * Object graph of one SettingsActivity, layered on the ApplicationComponent. It fills the
 * activity's presenter.
 */
@PerView
@Component(dependencies = ApplicationComponent.class, modules = SettingsViewModule.class)
public interface SettingsViewComponent {
    void inject(SettingsActivity settingsActivity);
}

/*
 * Supplies the application-wide bindings of the Dagger graph, each under the PerApp scope. The
 * context and crypt given to the constructor are handed out as they are, while the repository is
 * built on that context and the use case on the repository binding, so Dagger must build the
 * repository first.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.application.ApplicationRepository;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class ApplicationModule {

    private final Context context;

    private final ICrypt crypt;

    public ApplicationModule(@NonNull Context context, @NonNull ICrypt crypt) {
        this.context = context;
        this.crypt = crypt;
    }

    /**
     * The context given to this module, shared by every binding that needs one.
     */
    @Provides
    @PerApp
    Context provideContext() {
        return context;
    }

    @Provides
    @PerApp
    ICrypt provideCrypt() {
        return crypt;
    }

    @Provides
    @PerApp
    IApplicationRepository provideApplicationRepository() {
        return new ApplicationRepository(context);
    }

    /**
     * Dagger passes in the IApplicationRepository binding, so the use case wraps the same scoped
     * repository as any other consumer.
     */
    @Provides
    @PerApp
    IApplicationUseCase provideApplicationUseCase(IApplicationRepository repository) {
        return new ApplicationUseCase(repository);
    }
}

package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.Presenter;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IUserTypeView;

/**
 * App-wide presenter of the user type. It observes the user use case and tells every attached
 * view the user's type, and each view as it attaches.
 */
public final class UserTypePresenter<UUC extends IUserUseCase> extends Presenter<IUserTypeView> implements IUserTypePresenter, IUserUseCase.Observer {

    private final UUC userUseCase;

    private IUserTypeView.UserTypeViewState userTypeViewState;

    public UserTypePresenter(@NonNull UUC userUseCase) {
        this.userUseCase = userUseCase;
    }

    @Override
    public void create() {
        super.create();
        userTypeViewState = new IUserTypeView.UserTypeViewState(this, userUseCase.getUser().getType());
        userUseCase.register(this);
    }

    @Override
    public void onUserChanged(@NonNull IUser user, boolean isTypeChanged) {
        // Timer and credential changes keep the type, so the views hear only of type changes.
        if (isTypeChanged) {
            userTypeViewState.setType(user.getType()).apply();
        }
    }

    @Override
    protected void onViewAttached(@NonNull IUserTypeView view) {
        super.onViewAttached(view);
        userTypeViewState.apply(view);
    }
}

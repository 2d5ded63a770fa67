package com.selrorex.view;

import android.support.annotation.NonNull;

import com.android.support.mvp.IView;
import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.user.UserType;

/**
 * A view that follows the user's type (free or premium).
 */
public interface IUserTypeView extends IView {

    void onUserTypeChanged(@NonNull UserType type);

    /**
     * Holds the latest user type so it can be replayed onto a view.
     */
    final class UserTypeViewState extends ViewState<IUserTypeView> {

        private UserType type;

        public UserTypeViewState(@NonNull Presenter<IUserTypeView> presenter, @NonNull UserType type) {
            super(presenter);
            this.type = type;
        }

        @NonNull
        public UserTypeViewState setType(@NonNull UserType type) {
            this.type = type;
            return this;
        }

        @Override
        public void apply(@NonNull IUserTypeView view) {
            view.onUserTypeChanged(type);
        }
    }
}

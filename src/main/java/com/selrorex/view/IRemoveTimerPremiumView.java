package com.selrorex.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IView;
import com.android.support.mvp.IViewRouter;

/**
 * Removes the session timer by buying a premium subscription.
 */
public interface IRemoveTimerPremiumView extends IView {

    final class Router {

        public static final String EXTRA_PRODUCT_ID = "product_id";

        private Router() {
        }

        /**
         * Opens the view with the billing product id in its Bundle under EXTRA_PRODUCT_ID.
         */
        public static void open(@NonNull IViewRouter viewRouter, @Nullable String productId) {
            Bundle data = new Bundle();
            data.putString(EXTRA_PRODUCT_ID, productId);
            viewRouter.openView(IRemoveTimerPremiumView.class, data);
        }
    }
}

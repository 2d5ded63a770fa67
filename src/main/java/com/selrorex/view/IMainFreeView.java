package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.client.RemoveTimerFlow;

/**
 * Free-tier main screen: the session timer, its remove button and the ad banner.
 */
public interface IMainFreeView extends IMainTypeView {

    void showRemoveTimer(boolean show);

    void showTimer(boolean show);

    void onTimerTick(long leftTimeMillis);

    void showBanner(@Nullable IBannerAdView bannerAdView);

    /**
     * Holds the remove-timer flow. The button shows only for a flow that opens a view (referrer,
     * purchase or premium); any other value, null included, hides it.
     */
    final class RemoveTimerViewState extends ViewState<IMainFreeView> {

        private RemoveTimerFlow flow;

        public RemoveTimerViewState(@NonNull Presenter<IMainFreeView> presenter, @Nullable RemoveTimerFlow flow) {
            super(presenter);
            this.flow = flow;
        }

        @NonNull
        public RemoveTimerViewState setFlow(@Nullable RemoveTimerFlow flow) {
            this.flow = flow;
            return this;
        }

        @Override
        public void apply(@NonNull IMainFreeView view) {
            view.showRemoveTimer(RemoveTimerFlow.REFERRER == flow || RemoveTimerFlow.PURCHASE == flow || RemoveTimerFlow.PREMIUM == flow);
        }
    }

    /**
     * Holds whether the VPN is connected and whether the user has the timer. The timer shows only
     * when both are true, since showTimer itself ignores the connection state.
     */
    final class TimerViewState extends ViewState<IMainFreeView> {

        private boolean connected;
        private boolean show;

        public TimerViewState(@NonNull Presenter<IMainFreeView> presenter, boolean connected, boolean show) {
            super(presenter);
            this.connected = connected;
            this.show = show;
        }

        @NonNull
        public TimerViewState setConnected(boolean connected) {
            this.connected = connected;
            return this;
        }

        @NonNull
        public TimerViewState setShow(boolean show) {
            this.show = show;
            return this;
        }

        @Override
        public void apply(@NonNull IMainFreeView view) {
            view.showTimer(connected && show);
        }
    }

    /**
     * Holds the time left on the session timer, in milliseconds.
     */
    final class TimerTickViewState extends ViewState<IMainFreeView> {

        private long leftTimeMillis;

        public TimerTickViewState(@NonNull Presenter<IMainFreeView> presenter, long leftTimeMillis) {
            super(presenter);
            this.leftTimeMillis = leftTimeMillis;
        }

        @NonNull
        public TimerTickViewState setLeftTimeMillis(long leftTimeMillis) {
            this.leftTimeMillis = leftTimeMillis;
            return this;
        }

        @Override
        public void apply(@NonNull IMainFreeView view) {
            view.onTimerTick(leftTimeMillis);
        }
    }
}

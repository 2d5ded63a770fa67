/*
 * Builds Google Mobile Ads banners and interstitials behind the app's ad interfaces and returns
 * null for any other provider type. Each wrapper turns SDK listener callbacks into calls on a
 * single optional listener, so events are dropped while no listener is set. The banner also
 * follows its own attach state: it pauses or resumes the SDK view and reports opened or closed
 * when it enters or leaves a window.
 */
package com.selrorex.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.selrorex.model.ads.AdsFactory;
import com.selrorex.model.ads.IAd;
import com.selrorex.model.ads.IAdProvider;
import com.selrorex.model.ads.IAdView;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.ads.IInterstitialAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class AppAdsFactory implements AdsFactory {

    @Override
    @Nullable
    public IBannerAdView createBanner(@NonNull Context context, @NonNull IAdProvider adProvider) {
        if (IAdProvider.Type.AD_MOB == adProvider.getType()) {
            return new AdMobBannerView(context, adProvider.getUnitId());
        }
        return null;
    }

    @Override
    @Nullable
    public IInterstitialAdView createInterstitial(@NonNull Context context, @NonNull IAdProvider adProvider) {
        if (IAdProvider.Type.AD_MOB == adProvider.getType()) {
            return new AdMobInterstitialView(context, adProvider.getUnitId());
        }
        return null;
    }

    abstract class AdMobView<T> implements IAdView {

        /**
         * Built once per wrapper and reused on every load call.
         */
        final AdRequest AD_MOB_REQUEST = new AdRequest.Builder().build();

        final T ad;

        AdMobView(@NonNull T ad) {
            this.ad = ad;
        }

        @Override
        @NonNull
        public final IAdProvider.Type providerType() {
            return IAdProvider.Type.AD_MOB;
        }
    }

    final class AdMobInterstitialView extends AdMobView<InterstitialAd> implements IInterstitialAdView {

        @Nullable
        private IInterstitialAdView.Listener listener;

        public AdMobInterstitialView(
                @NonNull Context context,
                @NonNull String unitId) {
            super(new InterstitialAd(context));
            ad.setAdUnitId(unitId);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onLoaded(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    if (listener != null) {
                        listener.onError(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdOpened() {
                    if (listener != null) {
                        listener.onOpened(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    if (listener != null) {
                        // Leaving the app through the ad is reported as a click.
                        listener.onClicked(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onClosed(AdMobInterstitialView.this);
                    }
                }
            });
        }

        @Override
        @NonNull
        public IAd.Type type() {
            return IAd.Type.INTERSTITIAL;
        }

        @Override
        public void setListener(@Nullable IInterstitialAdView.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            ad.loadAd(AD_MOB_REQUEST);
        }

        @Override
        public boolean isLoading() {
            return ad.isLoading();
        }

        @Override
        public boolean isLoaded() {
            return ad.isLoaded();
        }

        @Override
        public void show() {
            ad.show();
        }

    }

    final class AdMobBannerView extends AdMobView<AdView> implements IBannerAdView {

        /**
         * Tracked here rather than read from the SDK; reset by load, set on success and cleared on
         * failure.
         */
        private boolean loaded;

        @Nullable
        private IBannerAdView.Listener listener;

        AdMobBannerView(
                @NonNull Context context,
                @NonNull String unitId) {
            super(new AdView(context));
            ad.setAdUnitId(unitId);
            ad.setAdSize(calculateBannerSize(context));
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    // A banner that loads while not attached is paused at once, so it does not run
                    // off screen until the attach listener resumes it.
                    if(ad.getParent() == null) {
                        ad.pause();
                    }
                    if (listener != null) {
                        listener.onLoaded(AdMobBannerView.this);
                        // Opened is reported here only if the banner is already attached;
                        // otherwise the attach listener reports it later.
                        if(ad.getParent() != null) {
                            listener.onOpened(AdMobBannerView.this);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    loaded = false;
                    if (listener != null) {
                        listener.onError(AdMobBannerView.this);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    if (listener != null) {
                        listener.onClicked(AdMobBannerView.this);
                    }
                }
            });

            ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ad.resume();
                    // Attach and detach events before the first successful load are not reported,
                    // so opened and closed come only in pairs for a loaded banner.
                    if (listener != null && loaded) {
                        listener.onOpened(AdMobBannerView.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ad.pause();
                    if (listener != null && loaded) {
                        listener.onClosed(AdMobBannerView.this);
                    }
                }
            });
        }

        @Override
        @NonNull
        public IAd.Type type() {
            return IAd.Type.BANNER;
        }

        @Override
        public void setListener(@Nullable IBannerAdView.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            loaded = false;
            ad.loadAd(AD_MOB_REQUEST);
        }

        @Override
        public boolean isLoading() {
            return ad.isLoading();
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        @NonNull
        public View banner() {
            return ad;
        }

        @Override
        public void destroy() {
            ad.destroy();
        }

        /**
         * Uses a medium rectangle unless its pixel height would exceed 40% of the screen height.
         */
        @NonNull
        private AdSize calculateBannerSize(@NonNull Context context) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // MEDIUM_RECTANGLE is 250dp high. At density 2 that is 500px: on a 1000px screen 0.5 >
            // 0.4 selects SMART_BANNER, and on a 1920px screen about 0.26 keeps MEDIUM_RECTANGLE.
            return dm.density * AdSize.MEDIUM_RECTANGLE.getHeight() / dm.heightPixels > 0.4f ? AdSize.SMART_BANNER : AdSize.MEDIUM_RECTANGLE;
        }

    }

}

/*
 * Keeps the banner and interstitial ad views for the current IAdsConfig, built through AdsFactory,
 * and relays opened and clicked events from every view to registered observers. setConfig takes
 * the first provider of each ad. When that provider differs from the previous one, setConfig swaps
 * in and loads a new banner view and, in preload mode, a new interstitial view. showInterstitial
 * throttles unforced calls, then shows a loaded view or starts a load for a later call. With
 * preloading off, each call instead creates a view that shows on load while foreground, or waits
 * for setForeground(true).
 */
package com.selrorex.model.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdsUseCase implements IAdsUseCase {
    private final Context context;
    private final AdsFactory factory;
    /**
     * Insertion-ordered set, so observers are notified in registration order and registering one
     * twice has no effect.
     */
    private final Set<Observer> observers = new LinkedHashSet<>();
    @Nullable
    private IAdsConfig config;
    @Nullable
    private IBannerAdView bannerAdView;
    @Nullable
    private IInterstitialAdView interstitialAdView;
    /**
     * An interstitial that was loading or loaded when setConfig replaced interstitialAdView;
     * showInterstitial prefers it and clears it after showing it.
     */
    private IInterstitialAdView preloadInterstitialAdView;
    private boolean foreground;
    private long interstitialMinIntervalMillis;
    private long interstitialLastShowMillis;

    private boolean preloadInterstitial = true;

    public AdsUseCase(@NonNull Context context, @NonNull AdsFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    @Override
    public void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void setConfig(@NonNull IAdsConfig config) {
        IAdProvider bannerAdProviderOld = null;
        if (this.config != null && this.config.getBannerAd() != null) {
            bannerAdProviderOld = chooseAdProvider(this.config.getBannerAd());
        }
        IAdProvider bannerAdProviderNew = null;
        if (config.getBannerAd() != null) {
            bannerAdProviderNew = chooseAdProvider(config.getBannerAd());
        }
        // With no old provider a load always happens. Otherwise type and unit id decide: a
        // weight-only change keeps the banner. A removed banner fails equals, and
        // preloadBanner(null) then tears down the old view.
        if (bannerAdProviderOld == null || !bannerAdProviderOld.equals(bannerAdProviderNew)) {
            preloadBanner(bannerAdProviderNew);
        }

        if (preloadInterstitial) {
            IAdProvider interstitialAdProviderOld = null;
            if (this.config != null && this.config.getInterstitialAd() != null) {
                interstitialAdProviderOld = chooseAdProvider(this.config.getInterstitialAd());
            }
            IAdProvider interstitialAdProviderNew = null;
            if (config.getInterstitialAd() != null) {
                interstitialAdProviderNew = chooseAdProvider(config.getInterstitialAd());
            }
            if (interstitialAdProviderOld == null || !interstitialAdProviderOld.equals(interstitialAdProviderNew)) {
                preloadInterstitial(interstitialAdProviderNew);
            }
        }
        // Stored only after the comparisons above, which read this.config as the old config.
        this.config = config;
        // A config without an interstitial gives 0, so the throttle never blocks.
        this.interstitialMinIntervalMillis = config.getInterstitialAd() != null ? config.getInterstitialAd().getMinIntervalMillis() : 0;
    }

    @Nullable
    @Override
    public IBannerAdView getPreloadBannerAdView() {
        return bannerAdView;
    }

    @Override
    public void showInterstitial(@Nullable IAdProvider[] providers, boolean showForce) {
        if (!showForce) {
            long now = System.currentTimeMillis();
            // Example: with an interval of 60000, a last show at 100000 and a call at 130000,
            // 30000 < 60000, so the call returns. At 170000 the call passes and the stamp moves to
            // 170000. Forced calls skip this check and leave the stamp alone.
            if (now - interstitialLastShowMillis < interstitialMinIntervalMillis) {
                // too frequently
                return;
            }
            interstitialLastShowMillis = now;
        }
        if (preloadInterstitial) {
            // The providers argument is not read in this branch; the kept preload view goes first,
            // else the current one.
            IInterstitialAdView interstitialAdView = preloadInterstitialAdView != null ? preloadInterstitialAdView : this.interstitialAdView;
            if (interstitialAdView != null) {
                if (interstitialAdView.isLoaded()) {
                    interstitialAdView.show();
                    // Dropping the shown preload view makes later calls use interstitialAdView,
                    // which InterstitialListener.onClosed loads when this view closes.
                    if (preloadInterstitialAdView != null) {
                        preloadInterstitialAdView = null;
                    }
                } else {
                    if (!interstitialAdView.isLoading()) {
                        interstitialAdView.load();
                    }
                    // reset last show time so the next call can show the interstitial right away
                    interstitialLastShowMillis = 0;
                }
            }
        } else {
            // The caller's providers take precedence over the config's; either way the first entry
            // is taken.
            IAdProvider provider = null;
            if (providers != null) {
                provider = chooseAdProvider(providers);
            } else if (config != null && config.getInterstitialAd() != null) {
                provider = chooseAdProvider(config.getInterstitialAd());
            }
            IInterstitialAdView adView = provider != null ? factory.createInterstitial(context, provider) : null;
            if (adView != null) {
                // Shows the view at once when foreground, otherwise parks it in interstitialAdView
                // for setForeground; the super onClosed reloads nothing because preloading is off
                // here.
                adView.setListener(new InterstitialListener() {
                    @Override
                    public void onLoaded(@NonNull IInterstitialAdView adView) {
                        super.onLoaded(adView);
                        if (foreground) {
                            adView.show();
                        } else {
                            interstitialAdView = adView;
                        }
                    }

                    @Override
                    public void onClosed(@NonNull IInterstitialAdView adView) {
                        super.onClosed(adView);
                        // drop the interstitial view after closing
                        interstitialAdView = null;
                    }
                });
                adView.load();
            }
        }
    }

    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        // Only the non-preload path parks views, and a parked view is shown once foreground
        // becomes true.
        if (!preloadInterstitial) {
            if (foreground && interstitialAdView != null) {
                interstitialAdView.show();
            }
        }
    }

    @Nullable
    private IAdProvider chooseAdProvider(@NonNull IAd ad) {
        IAdProvider[] providers = ad.getProviders();
        return providers != null ? chooseAdProvider(providers) : null;
    }

    /**
     * Takes the first provider regardless of weight; an empty array gives null.
     */
    @Nullable
    private IAdProvider chooseAdProvider(@NonNull IAdProvider[] providers) {
        return providers.length > 0 ? providers[0] : null;
    }

    private void preloadBanner(@Nullable IAdProvider provider) {
        // A banner still inside a parent is destroyed only once it leaves the window, so a
        // displayed ad is not torn down mid-show; a detached one is destroyed now.
        if (bannerAdView != null) {
            if (bannerAdView.banner().getParent() == null) {
                bannerAdView.destroy();
            } else {
                bannerAdView.banner().addOnAttachStateChangeListener(new BannerDestroyListener(bannerAdView));
            }
        }
        bannerAdView = provider != null ? factory.createBanner(context, provider) : null;
        if (bannerAdView != null) {
            bannerAdView.setListener(new BannerListener());
            bannerAdView.load();
        }
    }

    private void preloadInterstitial(@Nullable IAdProvider provider) {
        // Keeps a loading or loaded view so it can still be shown. The new view then waits to load
        // until showInterstitial finds it unloaded, or until the kept view closes and
        // InterstitialListener.onClosed loads interstitialAdView.
        if (interstitialAdView != null && (interstitialAdView.isLoading() || interstitialAdView.isLoaded())) {
            preloadInterstitialAdView = interstitialAdView;
        }
        interstitialAdView = provider != null ? factory.createInterstitial(context, provider) : null;
        if (interstitialAdView != null) {
            interstitialAdView.setListener(new InterstitialListener());
            if (preloadInterstitialAdView == null) {
                interstitialAdView.load();
            }
        }
    }

    /**
     * Base listener: onOpened and onClicked pass the view to every observer as its IAdInfo, and
     * the other callbacks do nothing.
     */
    private class AdListener<T extends IAdView> implements IAdView.Listener<T> {
        @Override
        public void onLoaded(@NonNull T adView) {

        }

        @Override
        public void onError(@NonNull T adView) {

        }

        @Override
        public void onOpened(@NonNull T adView) {
            for (Observer observer : observers) {
                observer.onAdOpened(adView);
            }
        }

        @Override
        public void onClicked(@NonNull T adView) {
            for (Observer observer : observers) {
                observer.onAdClicked(adView);
            }
        }

        @Override
        public void onClosed(@NonNull T adView) {

        }
    }

    private class BannerListener extends AdListener<IBannerAdView> implements IBannerAdView.Listener {

    }

    private class InterstitialListener extends AdListener<IInterstitialAdView> implements IInterstitialAdView.Listener {
        @Override
        public void onClosed(@NonNull IInterstitialAdView adView) {
            super.onClosed(adView);
            // Reloads whatever interstitialAdView holds at close time, which after a config change
            // is the newer view rather than the one that closed.
            if (preloadInterstitial) {
                if (interstitialAdView != null) {
                    interstitialAdView.load();
                }
            }
        }
    }

    /**
     * Holds on to the replaced banner, since the bannerAdView field has already moved on, and
     * destroys it on detach.
     */
    private final class BannerDestroyListener implements View.OnAttachStateChangeListener {
        private final IBannerAdView bannerAdView;

        BannerDestroyListener(@NonNull IBannerAdView bannerAdView) {
            this.bannerAdView = bannerAdView;
        }

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Removing itself first keeps destroy from running again on a later detach.
            bannerAdView.banner().removeOnAttachStateChangeListener(this);
            bannerAdView.destroy();
        }
    }
}

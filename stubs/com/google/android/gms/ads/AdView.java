/*
 * Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads.AdView). No ad network is
 * asked: a load reports onAdLoaded on the main looper (onAdFailedToLoad without an ad unit id),
 * and the view is a plain coloured placeholder reading "Ad" in the size of its AdSize.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Extends TextView, whereas the real AdView is a ViewGroup that hosts the ad's own views; here the
 * view itself shows the placeholder.
 */
public class AdView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loadResult = new Runnable() {
        @Override
        public void run() {
            loading = false;
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
                return;
            }
            loaded = true;
            showPlaceholder();
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    };

    private String adUnitId;
    private AdSize adSize;
    @Nullable
    private AdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public AdView(@NonNull Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loaded && listener != null) {
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(@Nullable AdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request: the result is posted to the main looper, and a second load before
     * it runs replaces the pending one.
     */
    public void loadAd(@NonNull AdRequest request) {
        if (!destroyed) {
            loading = true;
            handler.removeCallbacks(loadResult);
            handler.post(loadResult);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
        paused = true;
        showPlaceholder();
    }

    public void resume() {
        paused = false;
        showPlaceholder();
    }

    /**
     * Drops a pending load and the listener; the view loads no more.
     */
    public void destroy() {
        destroyed = true;
        loading = false;
        handler.removeCallbacks(loadResult);
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                    resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
        }
    }

    private void showPlaceholder() {
        if (loaded) {
            setBackgroundColor(paused ? Color.GRAY : Color.rgb(0x42, 0x85, 0xF4));
            setText("Ad");
        }
    }
}

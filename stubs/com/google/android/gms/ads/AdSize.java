/*
 * Stand-in for the Google Mobile Ads banner size (com.google.android.gms.ads.AdSize): width and
 * height in dp, FULL_WIDTH and AUTO_HEIGHT for the smart banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.support.annotation.NonNull;

public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The height in dp, or AUTO_HEIGHT.
     */
    public int getHeight() {
        return height;
    }

    /**
     * FULL_WIDTH is the screen width; AUTO_HEIGHT is 32, 50 or 90 dp by screen height.
     */
    int getWidthInPixels(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return width == FULL_WIDTH ? context.getResources().getDisplayMetrics().widthPixels : Math.round(width * density);
    }

    int getHeightInPixels(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int dp = height;
        if (height == AUTO_HEIGHT) {
            float screenDp = context.getResources().getDisplayMetrics().heightPixels / density;
            dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * density);
    }
}

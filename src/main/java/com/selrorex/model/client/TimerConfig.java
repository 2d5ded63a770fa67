/*
 * A mutable holder for the free session timer: the constructors fill in defaults, and each setter
 * replaces one value. The enabled flag picks only the duration; the warning time, reset interval
 * and reset count are the same either way.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;

/**
 * Mutable holder for the free session timer.
 */
public final class TimerConfig implements ITimerConfig {

    // 60 minutes, a warning 5 minutes before the end, resets at least 1 minute apart.
    private static final long DEFAULT_DURATION_MILLIS = 60 * 60 * 1000;
    /**
     * 5 * 60 * 1000 = 300000 ms, so with the default duration the warning comes 55 minutes into
     * the session.
     */
    private static final long DEFAULT_WARNING_MILLIS = 5 * 60 * 1000;
    private static final long DEFAULT_RESET_INTERVAL_MILLIS = 60 * 1000;

    private long durationMillis;
    private long warningMillis;
    private long resetIntervalMillis;
    private int resetMaxCount;
    private RemoveTimerFlow removeTimerFlow;

    /**
     * No timer (duration 0), with the referrer flow.
     */
    public TimerConfig() {
        // Delegates to the two-argument constructor so that the defaults are set in one place.
        this(false, RemoveTimerFlow.REFERRER);
    }

    /**
     * @param enabled true gives the default session duration, false a duration of 0 (no timer)
     */
    public TimerConfig(boolean enabled, @NonNull RemoveTimerFlow removeTimerFlow) {
        // For example, enabled gives 60 * 60 * 1000 = 3600000 ms, and disabled gives 0, which
        // ITimerConfig reads as no timer.
        this.durationMillis = enabled ? DEFAULT_DURATION_MILLIS : 0;
        this.warningMillis = DEFAULT_WARNING_MILLIS;
        this.resetIntervalMillis = DEFAULT_RESET_INTERVAL_MILLIS;
        // 0 means unlimited resets under ITimerConfig's rule.
        this.resetMaxCount = 0;
        this.removeTimerFlow = removeTimerFlow;
    }

    @Override
    public long getDurationMillis() {
        return durationMillis;
    }

    @Override
    public long getWarningMillis() {
        return warningMillis;
    }

    @Override
    public long getResetIntervalMillis() {
        return resetIntervalMillis;
    }

    @Override
    public int getResetMaxCount() {
        return resetMaxCount;
    }

    @Override
    public RemoveTimerFlow getRemoveTimerFlow() {
        return removeTimerFlow;
    }

    /**
     * A duration of 0 or less turns the timer off, whichever constructor built the config.
     */
    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setWarningMillis(long warningMillis) {
        this.warningMillis = warningMillis;
    }

    public void setResetIntervalMillis(long resetIntervalMillis) {
        this.resetIntervalMillis = resetIntervalMillis;
    }

    public void setResetMaxCount(int resetMaxCount) {
        this.resetMaxCount = resetMaxCount;
    }

    public void setRemoveTimerFlow(RemoveTimerFlow removeTimerFlow) {
        this.removeTimerFlow = removeTimerFlow;
    }
}

/*
 * Holds the browser popup switch that BrowserPopupConfigMapper reads and writes under "enabled".
 */
package com.selrorex.model.browser_popup;

/**
 * Mutable holder. Disabled until set.
 */
public final class BrowserPopupConfig implements IBrowserPopupConfig {

    private boolean enabled;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Defines the client states: Connecting with a status text, Disconnected, Connected with an
 * address, and Error; Error is the only variant not declared final, so it can be subclassed.
 */
package com.android.lib_vpn;

public interface VpnState {
    final class Connecting implements VpnState {
        private final String status;

        public Connecting(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }
    }

    final class Disconnected implements VpnState {
    }

    final class Connected implements VpnState {
        private final String address;

        public Connected(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }

    class Error implements VpnState {
    }
}

/*
 * Stand-in for the Udesk customer-service chat SDK (cn.udesk), a service that can't be had here.
 * The settings of a chat session: the customer's details.
 */
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {
    private final Map<String, String> defaultUserInfo;

    private UdeskConfig(Builder builder) {
        defaultUserInfo = builder.defaultUserInfo;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo;

        public Builder setDefualtUserInfo(Map<String, String> defaultUserInfo) {
            this.defaultUserInfo = defaultUserInfo;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}

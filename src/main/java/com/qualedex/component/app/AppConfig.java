/*
 * Immutable configuration with a single enabled flag, created through Builder; the flag is false
 * unless setEnabled is called.
 */
package com.qualedex.component.app;

/**
 * 基础配置
 *
 */
public final class AppConfig {

    private final boolean enabled;

    private AppConfig(Builder builder) {
        this.enabled = builder.enabled;
    }

    public static class Builder {

        private boolean enabled = false;

        private void validate() {

        }

        /**
         * The constructor copies the flag, so later Builder changes do not affect a config that
         * has already been built.
         */
        public AppConfig build() {
            validate();
            return new AppConfig(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}

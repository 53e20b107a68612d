/*
 * Stand-in for Crashlytics, which no registry serves: a no-op kit that only keeps the disabled flag
 * its Builder was given. No crash reports are collected.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final boolean mDisabled;

    private Crashlytics(boolean disabled) {
        mDisabled = disabled;
    }

    public static class Builder {

        private boolean mDisabled;

        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mDisabled);
        }
    }
}

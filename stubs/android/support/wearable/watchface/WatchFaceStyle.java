package android.support.wearable.watchface;

import android.app.Service;
import android.os.Bundle;

/**
 * Stand-in for the Wear support library's WatchFaceStyle (not served by any registry here): it
 * keeps the values that the face sets, for the host.
 */
public class WatchFaceStyle {
    public static final int PROTECT_HOTWORD_INDICATOR = 2;

    private final Bundle values;

    private WatchFaceStyle(Bundle values) {
        this.values = values;
    }

    public static class Builder {
        private final Bundle values = new Bundle();

        /**
         * Ignores the service, where the library records its component in the style; this stub's
         * style keeps only the set values, in a Bundle with no getters.
         */
        public Builder(Service service) {
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            values.putBoolean("acceptsTapEvents", acceptsTapEvents);
            return this;
        }

        public Builder setAccentColor(int accentColor) {
            values.putInt("accentColor", accentColor);
            return this;
        }

        public Builder setHideNotificationIndicator(boolean hideNotificationIndicator) {
            values.putBoolean("hideNotificationIndicator", hideNotificationIndicator);
            return this;
        }

        public Builder setShowUnreadCountIndicator(boolean showUnreadCountIndicator) {
            values.putBoolean("showUnreadCountIndicator", showUnreadCountIndicator);
            return this;
        }

        public Builder setStatusBarGravity(int statusBarGravity) {
            values.putInt("statusBarGravity", statusBarGravity);
            return this;
        }

        public Builder setViewProtectionMode(int viewProtectionMode) {
            values.putInt("viewProtectionMode", viewProtectionMode);
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(values);
        }
    }
}

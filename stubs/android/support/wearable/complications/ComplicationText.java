package android.support.wearable.complications;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Wear support library's ComplicationText (not served by any registry here): a
 * plain text, or a date pattern that is formatted at the time the text is asked for.
 */
public class ComplicationText {
    private final CharSequence text;
    private final String format;

    private ComplicationText(CharSequence text, String format) {
        this.text = text;
        this.format = format;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text, null);
    }

    public CharSequence getText(Context context, long dateTimeMillis) {
        if (format == null) {
            return text;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(dateTimeMillis));
    }

    public static final class TimeFormatBuilder {
        private String format;

        public TimeFormatBuilder setFormat(String format) {
            this.format = format;
            return this;
        }

        /**
         * A missing format is kept here, while the library's build throws on it.
         */
        public ComplicationText build() {
            return new ComplicationText(null, format);
        }
    }
}

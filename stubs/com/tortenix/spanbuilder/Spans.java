/*
 * Stand-in for the span builder library's Spans, written for this project.
 * Styled text built piece by piece: Spans.builder().text(...)...build(). text(text, size, color)
 * appends a piece in that size (dp) and colour; text(text) appends a plain piece; style and
 * backgroundColor style the piece appended last. A null text appends nothing.
 */
package com.tortenix.spanbuilder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class Spans extends SpannableStringBuilder {

    private Spans() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Spans spans = new Spans();
        /** Where the piece appended last starts. */
        private int lastStart;

        private Builder() {
        }

        public Builder text(CharSequence text) {
            lastStart = spans.length();
            if (text != null) {
                spans.append(text);
            }
            return this;
        }

        public Builder text(CharSequence text, int size, int color) {
            text(text);
            span(new AbsoluteSizeSpan(size, true));
            span(new ForegroundColorSpan(color));
            return this;
        }

        public Builder style(TextStyle style) {
            span(new StyleSpan(style.typefaceStyle));
            return this;
        }

        public Builder backgroundColor(int color) {
            span(new BackgroundColorSpan(color));
            return this;
        }

        public Spans build() {
            return spans;
        }

        private void span(Object what) {
            if (spans.length() > lastStart) {
                spans.setSpan(what, lastStart, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}

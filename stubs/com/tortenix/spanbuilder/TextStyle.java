/*
 * Stand-in for the span builder library's TextStyle, written for this project.
 * A typeface style for Spans.Builder.style.
 */
package com.tortenix.spanbuilder;

import android.graphics.Typeface;

public enum TextStyle {
    BOLD_ITALIC(Typeface.BOLD_ITALIC);

    final int typefaceStyle;

    TextStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }
}

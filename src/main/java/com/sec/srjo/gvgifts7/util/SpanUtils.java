/*
 * Each method marks the first occurrence of searchString within text with one style: a foreground
 * color, a strikethrough, or bold. With no builder argument, a new builder over text is made,
 * styled and returned. With a non-null builder, the span is added to that builder and null is
 * returned, so several calls can layer styles on one builder.
 */
package com.sec.srjo.gvgifts7.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

public class SpanUtils {

    public static SpannableStringBuilder applyColorSpan(String text, String searchString, int colorRes, SpannableStringBuilder... builder) {

        // ForegroundColorSpan takes a packed color value, not a resource id, so colorRes must
        // already hold a resolved color.
        ForegroundColorSpan span = new ForegroundColorSpan(colorRes);

        SpannableStringBuilder builderObj;
        if (builder.length > 0 && builder[0] != null) {
            builderObj = builder[0];
        } else {
            builderObj = new SpannableStringBuilder(text);
        }
        // Indices come from text, so a passed builder must hold that same text and searchString
        // must occur in it; e.g. text "Was 10 now 5" with "10" spans 4 to 6.
        int startIndex = text.indexOf(searchString);
        builderObj.setSpan(span, startIndex, startIndex + searchString.length(), 0);

        if (builder.length > 0 && builder[0] != null) {
            return null;
        }
        return builderObj;
    }

    public static SpannableStringBuilder applyStrikethroughSpan(String text, String searchString, SpannableStringBuilder... builder) {

        StrikethroughSpan span = new StrikethroughSpan();

        SpannableStringBuilder builderObj;
        if (builder.length > 0 && builder[0] != null) {
            builderObj = builder[0];
        } else {
            builderObj = new SpannableStringBuilder(text);
        }
        int startIndex = text.indexOf(searchString);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the strike from spreading onto text that is later
        // inserted at either edge.
        builderObj.setSpan(span, startIndex, startIndex + searchString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (builder.length > 0 && builder[0] != null) {
            return null;
        }
        return builderObj;
    }

    public static SpannableStringBuilder applyBoldSpan(String text, String searchString, SpannableStringBuilder... builder) {

        StyleSpan span = new StyleSpan(Typeface.BOLD);

        SpannableStringBuilder builderObj;
        if (builder.length > 0 && builder[0] != null) {
            builderObj = builder[0];
        } else {
            builderObj = new SpannableStringBuilder(text);
        }
        int startIndex = text.indexOf(searchString);
        builderObj.setSpan(span, startIndex, startIndex + searchString.length(), 0);

        if (builder.length > 0 && builder[0] != null) {
            return null;
        }
        return builderObj;
    }

}

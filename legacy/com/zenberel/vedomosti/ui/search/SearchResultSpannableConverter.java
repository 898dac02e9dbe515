/*
 * Turns a search snippet that carries em markup into styled text with highlights. All other tags
 * are removed first; each em pair is then replaced by its inner text under a background-color span
 * in the app's highlight color.
 */
package com.zenberel.vedomosti.ui.search;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import com.zenberel.vedomosti.VDApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vedomosti.android.R;

public class SearchResultSpannableConverter {

    /**
     * Read once at class load from the application's resources, so the application instance must
     * exist before first use.
     */
    private static final int highlightColor;
    private static final Pattern highlightPattern;
    private static final int openTagLength  = "<em>".length();
    private static final int closeTagLength = "</em>".length();

    static {
        highlightPattern = Pattern.compile("(<em>).*?(<\\/em>)");
        highlightColor = VDApplication.getInstance().getResources().getColor(R.color.wafer);
    }

    public static Spannable convert(String s) {
        // Removes opening and closing tags whose name does not start with em; em tags remain for
        // the highlight pass.
        Matcher rmMatcher = Pattern.compile("</?(?!em)([\\w]+)>").matcher(s);
        String result = rmMatcher.replaceAll("");

        Matcher matcher = highlightPattern.matcher(result);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int index = 0;
        // Example: 'a <em>key</em> z' appends 'a ', then 'key' with a span from 2 to 5, then ' z'.
        // The lazy .*? matches each pair separately, so two em pairs give two spans.
        while (matcher.find()) {
            ssb.append(result.substring(index, matcher.start(0)));
            String str = matcher.group(0).substring(openTagLength, matcher.group(0).length() - closeTagLength);
            ssb.append(str);
            ssb.setSpan(new BackgroundColorSpan(highlightColor), ssb.length() - str.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Group 2 is the closing tag, so copying resumes right after it.
            index = matcher.end(2);
        }
        // Appends the text after the last match, or the whole string if nothing matched.
        ssb.append(result.substring(index, result.length()));

        return ssb;
    }
}

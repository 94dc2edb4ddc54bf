/*
 * Sets a string resource as a TextView's text, with characters from start (inclusive) to end
 * (exclusive) turned into a link. The link is coloured, optionally underlined, and forwards taps
 * to the given listener.
 */
package com.elnorex.phonelocation.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Shows the string with characters start..end as a coloured clickable span.
     */
    public static void setSpan(TextView textView, int stringRes, boolean underline, int colorRes, int start, int end,
                               View.OnClickListener listener) {
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        // start and end index into the resolved string and must lie within its length, or setSpan
        // throws IndexOutOfBoundsException.
        SpannableString text = new SpannableString(textView.getContext().getString(stringRes));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            // Replaces ClickableSpan's default link colour and underline with the resolved colour
            // and the underline flag.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // Without LinkMovementMethod the span is drawn, but taps never reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

/*
 * A text view that stores every text it is given as a Spannable, turning each setText call into a
 * spannable buffer.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;

public class CustomTextView extends AppCompatTextView {




    public CustomTextView(Context context) {
        super(context);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is ignored: text is always wrapped by getCustomSpannableString
        // and passed on as SPANNABLE.
        super.setText(getCustomSpannableString(getContext(), text), BufferType.SPANNABLE);
    }

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    private static Spannable  getCustomSpannableString(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        return spannable;
    }



}

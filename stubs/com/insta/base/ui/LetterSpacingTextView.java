// Stand-in for the outside com.insta.base text view with custom letter spacing.
package com.insta.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomLetterSpacing(float spacing) {
        setLetterSpacing(spacing);
    }
}

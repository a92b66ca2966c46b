/*
 * A text view that sets one typeface, loaded from the assets font file, on every instance.
 */
package com.misavo.beitaihongzhi.dangjian;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the app's font.
 */
public class MyTextView extends TextView {
    private static Typeface font;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is static, so the font file is read once and shared by every later view.
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "sourcehansan_regular.ttf");
        }
        setTypeface(font);
    }
}

package com.solvanex.zorelib.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The rich text editor used in layouts (RichEditor with its XML constructors).
 */
public class MyRichEditor extends RichEditor {

    public MyRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

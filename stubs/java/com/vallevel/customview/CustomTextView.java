/*
 * Stand-in for the maker's com.vallevel.customview library, which no registry serves: a plain
 * TextView under the name the layouts and binders use.
 */
package com.vallevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

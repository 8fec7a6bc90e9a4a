/*
 * Stand-in for gridlayout-v7 (android.support.v7.widget.GridLayout), which no package registry
 * serves: it hands everything on to the framework's GridLayout, so layouts set it up with the
 * android: attributes.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Makes the whole empty-state row clickable, using a listener that the subclass supplies.
 */
package com.ralnodor.youji.utils.view.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class EmptyViewClickHolder extends EmptyViewHolder {
    public EmptyViewClickHolder(@NonNull View itemView) {
        super(itemView);
        // getClickListener runs during the superclass constructor, so it must not depend on fields
        // the subclass sets in its own constructor.
        itemView.setOnClickListener(getClickListener());
    }

    public abstract View.OnClickListener getClickListener();
}

package com.sec.srjo.gvgifts7.ui;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an action is performed.
 */
public interface ActionClickListener {

    /**
     * Called when an action is being performed.
     */
    void onActionClick(View view);

}

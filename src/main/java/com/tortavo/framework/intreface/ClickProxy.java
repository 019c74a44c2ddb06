/*
 * Wraps a click listener and passes each click on only when the intercept flag was set to true at
 * construction.
 */
package com.tortavo.framework.intreface;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public class ClickProxy implements View.OnClickListener {
    private View.OnClickListener listener;
    private boolean intercept = false;

    public ClickProxy(View.OnClickListener listener) {

        this.listener = listener;
    }

    public ClickProxy(boolean intercept, @NotNull View.OnClickListener listener) {
        this.listener = listener;
        this.intercept = intercept;
    }


    @Override
    public void onClick(View v) {
        // With the one-argument constructor, intercept stays false, so clicks are dropped.
        if (listener != null && intercept) {
            listener.onClick(v);
        }
    }
}

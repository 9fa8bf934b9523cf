/*
 * A single-method interface, so a delayed task can be handed over as an object.
 */
package com.yr.view;

/**
 * Work posted by FwFrameLayout.runDelayed, run once on the slidebar's handler after the delay.
 */
interface DelayedAction {
    void execute();
}

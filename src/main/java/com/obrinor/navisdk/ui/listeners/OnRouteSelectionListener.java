/*
 * Single callback that reports the chosen route by its int index.
 */
package com.obrinor.navisdk.ui.listeners;

public interface OnRouteSelectionListener {

    void onRouteSelected(int routeIndex);
}

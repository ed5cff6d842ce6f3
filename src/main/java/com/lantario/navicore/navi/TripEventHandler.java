/*
 * Subclasses receive trip events through onTripEvent, as an event code with data.
 */
package com.lantario.navicore.navi;

public abstract class TripEventHandler {
    private long delegatePtr = 0;
    private long delegateRef = 0;

    public abstract void onTripEvent(int nEvent, Object data);
}

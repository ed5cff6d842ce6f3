/*
 * Checked exception reporting a failed initialization; its three constructors pass a message, a
 * cause, or both straight to Exception.
 */
package com.lantario.navicore.mapdal;

/**
 * The exception used when NaviCore initialization failed.
 */
public final class InitializationException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public InitializationException(String detailMessage)
    {
        super(detailMessage);
    }

    public InitializationException(Throwable throwable)
    {
        super(throwable);
    }

    public InitializationException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}

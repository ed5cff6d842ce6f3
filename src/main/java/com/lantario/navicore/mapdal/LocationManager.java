package com.lantario.navicore.mapdal;

import java.util.ArrayList;

/**
 * Static front end over the native location engine. init must run before the getters and the
 * simulation calls. Listeners are kept in Java and are fed by one internal listener that is handed
 * to native code.
 */
public class LocationManager
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private static final String TAG = "[LocationManager]";

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Sub Classes
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private static interface InternalListener
    {
        /**
         * Called when a GPS event occures.
         *  
         * @param event
         *          The GPS event
         * @param eventData
         *          The gps information for GPS updating event, if not GPS updating event, this parameter must be null.
         */
        public void onEventChanged( int event, Object eventData );
    }
    
    /**
     * Codes passed as the event argument of Listener.onEventChanged; 3 and 4 are not defined.
     */
    public static class Event
    {
        public static final int gpsConnected = 0;
        public static final int gpsDisconnected = 1;
        public static final int gpsUpdated = 2;
        public static final int switchChoiceBegin = 5;
        public static final int switchChoiceEnd = 6;
        public static final int recognizeFinished = 7;
    }
    
    /**
     * The helper class used to hold a listener and its data together.
     */
    private static class ListenerData
    {
        Listener listener;
        Object data;

        public ListenerData(Listener listener, Object data)
        {
            this.listener = listener;
            this.data = data;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Internal Variables
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    // whether it was initialized
    private static boolean mInited;
    
    // whether it has been in simulation state 
    private static boolean mInSimulation;
    // store listeners
    private static ArrayList<ListenerData> mListeners = new ArrayList<ListenerData>();
    // the internal listener
    private static InternalListener mInternalListener;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Interfaces
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static class SwitchChoice
    {
        public static final int none = 0;
        public static final int inMainRoad = 1;
        public static final int inSideRoad = 2;
        public static final int upBridge = 3;
        public static final int downBridge = 4;
    }
    
    public interface Listener
    {
        /**
         * Called when a GPS event occures.
         *  
         * @param event
         *          The GPS event
         * @param eventData
         *          The gps information for GPS updating event, if not GPS updating event, this parameter must be null.
         * @param data
         *          The data be passed to {@link LocationManager#addListener(Listener, Object)}
         */
        public void onEventChanged( int event, Object eventData, Object data );
    }
    
    /**
     * Initializes this GPS manager.
     */
    public static void init()
    {
        // A repeated init is ignored and keeps the first internal listener.
        if ( mInited )
        {
            Logger.e(TAG, "[init] Uninitialized!");
            return;
        }
        
        // Creates an instance of internal listener.
        mInternalListener = new InternalListener()
        {
            @Override
            public void onEventChanged(int event, Object eventData)
            {
                // Iterates a copy of the list, so a listener may add or remove listeners during a
                // callback.
                for (ListenerData listenerData : new ArrayList<ListenerData>(mListeners))
                {
                    listenerData.listener.onEventChanged(event, eventData, listenerData.data);
                }
            }
        };
        nativeInit(mInternalListener);
        
        mInited = true;
    }
    
    public static void cleanup()
    {
        if (mInited)
        {
            // Listeners are dropped as well, so they must be added again after the next init.
            // mInSimulation is reset as well.
            mInited = false;
            mInSimulation = false;
            
            nativeCleanup();
            
            mInternalListener = null;
            mListeners.clear();
        }
        else
        {
            Logger.e(TAG, "[cleanup] Uninitialized!");
        }
    }
    
    /**
     * Adds a GPS listener.
     * 
     * @param listener
     *          the listener
     * 
     * @param data
     *          the associated data, which will be passed to the listener when the listener is notified.
     * 
     * @see Listener
     * @see #removeListener(Listener)
     */
    public static void addListener(Listener listener, Object data)
    {
        // Allowed before init. Duplicates are kept, so a listener added twice is called twice,
        // each time with its own data.
        if (mListeners != null)
        {
            mListeners.add( new ListenerData(listener, data) );
        }
    }
    
    /**
     * Removes a GPS listener, reverse action of {@link #addListener(Listener, Object)}
     * 
     * @param listener
     *          the listener to remove
     * 
     * @see Listener
     * @see #addListener(Listener, Object)
     */
    public static void removeListener(Listener listener)
    {
        if (mListeners != null)
        {
            // Matches by identity and removes only the first entry, so a listener added twice
            // needs two calls.
            for (int i = 0; i < mListeners.size(); i++)
            {
                if (mListeners.get(i).listener == listener)
                {
                    mListeners.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Gets the current live GPS information.
     * 
     * @return the gps information
     */
    public static MapbarGpsInfo getGpsInfo()
    {
        // Returns null when not initialized.
        if (mInited)
        {
            return nativeGetGpsInfo();
        }
        else
        {
            Logger.e(TAG, "[getGpsInfo] Uninitialized!");
            return null;
        }
    }
    
    /**
     * Gets the original GPS information.
     * 
     * @return the gps information
     */
    public static MapbarGpsInfo getOriginalGpsInfo()
    {
        if (mInited)
        {
            return nativeGetOriginalGpsInfo();
        }
        else
        {
            Logger.e(TAG, "[getOriginalGpsInfo] Uninitialized!");
            return null;
        }
    }

    /**
     * Starts simulation.
     * 
     * @param filePath
     *          the simulation file path
     */
    public static void startSimulation(String filePath)
    {
        // mInSimulation is cleared only by cleanup, so only the first call after init starts a
        // simulation; later calls do nothing.
        if ( mInited && !mInSimulation )
        {
            mInSimulation = true;
            
            Logger.d(TAG, "[startSimulation] filePath is " + filePath);
            nativeStartSimulation(filePath);
        }
    }

    /**
     * 设置模拟高架/立交匹配
     * 
     * @param choice
     *                  0:none
     *                  1:inMainRoad 选择在主路上的图标
     *                  2:inSideRoad 选择在辅路上的图标
     *                  3:upBridge   选择走上桥的图标
     *                  4:downBridge 选择走下桥的图标
     */
    public static void setSwitchChoice(final int choice)
    {
        // choice should be one of the SwitchChoice values.
        if ( mInited )
        {
            Logger.d(TAG, "[setSwitchChoice] choice is " + choice);
            nativeSetSwitchChoice(choice);
        }
        else
        {
            Logger.e(TAG, "[setSwitchChoice] uninitilized");
        }
    }
    
    public static int getSwitchChoice()
    {
        if ( mInited )
        {
            int choice = nativeGetSwtichChoice();
            Logger.i(1, TAG, "[getSwitchChoice] -> current choice is " + choice);
            return choice;
        }
        else
        {
            Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
            // Same value as SwitchChoice.none.
            return 0;
        }
    }
    
    public static boolean isInSimulation()
    {
        return mInSimulation;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Native Interfaces
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static native void nativeInit(InternalListener listener);
    private static native void nativeCleanup();
    private static native MapbarGpsInfo nativeGetGpsInfo();
    private static native MapbarGpsInfo nativeGetOriginalGpsInfo();
    private static native void nativeStartSimulation(String filePath);
    private static native void nativeSetSwitchChoice(int choice);
    private static native int nativeGetSwtichChoice();
}

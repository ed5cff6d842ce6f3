/*
 * Registers a test location provider with the Android LocationManager, after checking that the
 * system setting allowing mock locations is on. Playback calls such as load, setSpeed, start and
 * stop only log an error here, and start reports false. getLocation converts an 11-field record
 * into a Location. cleanup waits for any worker thread, closes the record reader and clears the
 * initialized flag; it only logs an error if init never completed.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;

public class MockLocationProvider
{
    public static final String PROVIDER = "mapbargps";
    private static final String TAG = "[MockLocationProvider]";

    private static LocationManager mLocationManager = null;
    private static volatile Thread mThread = null;
    /**
     * Set only at the end of a successful init; cleanup checks it before releasing anything.
     */
    private static volatile boolean mInited = false;
    private static boolean mStarted = false;
    private static BufferedReader mFileReader = null;
    private static int mPlaySpeed = 1;

    private static volatile Object synObject = new Object();

    /**
     * Throws InitializationException when the setting is missing or equals "0", and leaves mInited
     * false. Any provider already registered under PROVIDER is removed before it is added again.
     */
    protected static void init(Context context) throws InitializationException
    {
        String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);

        if (str == null || str.equals("0"))// setting of mock location is on or off.
        {
            mInited = false;
            Logger.e(TAG, "[init] -> Setting of Mock Location is off");
            throw new InitializationException("Setting of Mock Location is off");
        }

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // remove the old provider
        if (null != mLocationManager.getProvider(PROVIDER))
        {
            mLocationManager.removeTestProvider(PROVIDER);
        }

        // Registers the provider with no network, satellite or cell needs, and with altitude,
        // speed and bearing support, at low power and fine accuracy.
        mLocationManager.addTestProvider(
                // provider
                PROVIDER,
                // requiresNetwork
                false,
                // requiresSatellite
                false,
                // requiresCell
                false,
                // hasMonetaryCost
                false,
                // supportsAltitude
                true,
                // supportsSpeed
                true,
                // supportsBearing
                true,
                // powerRequirement
                Criteria.POWER_LOW,
                // accuracy
                Criteria.ACCURACY_FINE);

        mLocationManager.setTestProviderStatus(PROVIDER,
            // status
            LocationProvider.AVAILABLE,
            // extras
            null,
            // updateTime
            System.currentTimeMillis());

        // The provider is marked available and enabled, and only then counted as initialized.
        mLocationManager.setTestProviderEnabled(PROVIDER, true);

        mInited = true;

    }

    public static void load(String path)
    {
        Logger.e(TAG, "[load] -> RECORD_GPS is false");
    }

    public static void setSpeed(int speed)
    {
        Logger.e(TAG, "[setSpeed] -> RECORD_GPS is false");
    }

    public static int getSpeed()
    {
        Logger.i(Logger.Package.Mapdal, TAG, "[getSpeed] -> speed = " + mPlaySpeed);
        return mPlaySpeed;
    }

    public static boolean start()
    {
        Logger.e(TAG, "[start] -> RECORD_GPS is false");
        return false;
    }

    public static void stop()
    {
        Logger.e(TAG, "[stop] -> RECORD_GPS is false");
    }

    private static Location getLocation(String[] lines)
    {
        // Any record without exactly 11 fields is logged with its fields joined by spaces and
        // yields null.
        if (lines.length != 11)
        {
            StringBuilder builder = new StringBuilder();
            for (String item : lines)
            {
                builder.append(item).append(" ");
            }
            Logger.d(TAG, "[getLocation] -> file format error, line is " + builder.toString());
            return null;
        }

        // Field 0 is not read. Fields 1 and 2 are longitude and latitude. Each optional value sits
        // after its flag: altitude at 3 and 4, speed at 5 and 6, bearing at 7 and 8, accuracy at 9
        // and 10. parseBoolean treats anything but "true" (in any case) as false. Example: fields
        // 3 and 4 set to "true" and "50" give altitude 50.0. A malformed number throws
        // NumberFormatException.
        Location loc = new Location(PROVIDER);
        boolean isSetAltitude = Boolean.parseBoolean(lines[3]);
        boolean isSetSpeed = Boolean.parseBoolean(lines[5]);
        boolean isSetBearing = Boolean.parseBoolean(lines[7]);
        boolean isSetAccuracy = Boolean.parseBoolean(lines[9]);

        // The time stamp is the current clock, not a value from the record.
        loc.setTime(System.currentTimeMillis());
        loc.setLongitude(Double.parseDouble(lines[1]));
        loc.setLatitude(Double.parseDouble(lines[2]));
        if (isSetAltitude)
        {
            loc.setAltitude(Double.parseDouble(lines[4]));
        }

        if (isSetSpeed)
        {
            loc.setSpeed(Float.parseFloat(lines[6]));
        }

        if (isSetBearing)
        {
            loc.setBearing(Float.parseFloat(lines[8]));
        }

        if (isSetAccuracy)
        {
            loc.setAccuracy(Float.parseFloat(lines[10]));
        }

        return loc;
    }

    protected static void cleanup()
    {
        if (mInited)
        {
            if (mThread != null)
            {
                try
                {
                    // join blocks until the thread ends. If the wait is interrupted, mThread is
                    // left set.
                    mThread.join();
                    mThread = null;

                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            if (mFileReader != null)
            {
                try
                {
                    mFileReader.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                mFileReader = null;
            }

            mInited = false;
        } else
        {
            Logger.e(TAG, "[cleanup] -> Uninitilized, please check the setting of mock location");
        }
    }
}

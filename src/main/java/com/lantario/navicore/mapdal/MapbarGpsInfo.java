/*
 * Mutable value holder for one GPS reading. It has integer position, altitude, hdop, orientation
 * and speed fields, a validity flag, and an optional DateTime.
 */
package com.lantario.navicore.mapdal;

public final class MapbarGpsInfo
{
    public  boolean valid    = false;
    public  int longitude  = 0;
    public  int latitude   = 0;
    public  int altitude   = 0;
    public  int hdop       = 0;
    public  int ori        = 0;
    public  int speed      = 0;
    public DateTime dateTime = null;
    
    public MapbarGpsInfo()
    {
        
    }
    
    /**
     * Leaves dateTime at its null field value, because this set overload does not touch it.
     */
    private MapbarGpsInfo(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed)
    {
        set(valid, longitude, latitude , altitude, hdop, ori, speed);
    }
    
    private MapbarGpsInfo(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed,
            short year, short month, short day, short hour, short minute, short second)
    {
        set(valid, longitude, latitude , altitude, hdop, ori, speed, year, month, day, hour, minute, second);
    }
    
    private void set(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed)
    {
        this.valid    = valid;
        this.longitude= longitude ;
        this.latitude = latitude;
        this.altitude = altitude;
        this.hdop     = hdop;   
        this.ori      = ori;    
        this.speed    = speed;
    }
    
    /**
     * Same as the seven-argument set, but it also builds a DateTime from the six short date and
     * time parts.
     */
    private void set(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed,
            short year, short month, short day, short hour, short minute, short second)
    {
        this.valid    = valid;
        this.longitude= longitude ;
        this.latitude = latitude;
        this.altitude = altitude;
        this.hdop     = hdop;   
        this.ori      = ori;    
        this.speed    = speed;
        this.dateTime = new DateTime(year, month, day, hour, minute, second);
    }

    @Override
    public String toString()
    {
        // dateTime is left out of this text.
        return "MapbarGpsInfo [valid=" + valid + ", longitude=" + longitude + ", latitude=" + latitude
                + ", altitude=" + altitude + ", hdop=" + hdop + ", ori=" + ori + ", speed=" + speed + "]";
    }
}

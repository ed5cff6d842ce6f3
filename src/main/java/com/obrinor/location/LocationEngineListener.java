package com.obrinor.location;

import android.location.Location;

/**
 * Listener interface which can be used to listen to updates from a specific LocationEngine.
 */
public interface LocationEngineListener {

  /**
   * Callback method for location updates.
   *
   * @param location new Location from the current LocationEngine
   */
  void onLocationChanged(Location location);


  /**
   * Receives the engine's non-zero error code as it is. A rejected fix arrives through
   * onLocationChanged(null) instead.
   */
  void onLocationError(int errorCode);

  /**
   * Callback method for activate() method which will fire once the LocationEngine is successfully connected
   */
  void onConnected();

}

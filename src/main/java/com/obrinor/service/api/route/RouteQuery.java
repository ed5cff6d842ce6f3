/*
 * Mutable set of route request options that the caller fills in and RouteSearch consumes.
 * Waypoints build up through addWaypoint, while origin and destination are held separately;
 * setOrigin and origin(Point) do the same thing, as do the two destination setters. RouteSearch
 * merges origin, waypoints and destination into coordinates before each request. Profile starts as
 * driving, and the three Boolean flags and exclude start null, meaning unset.
 */
package com.obrinor.service.api.route;

import com.obrinor.commons.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public class RouteQuery {

  private String profile = "driving";
  /**
   * RouteSearch overwrites this on every request with origin, waypoints and destination, so values
   * set here directly are replaced.
   */
  private List<Point> coordinates;
  /**
   * The waypoints. RouteSearch sends a copy with the origin in front and the destination last.
   */
  private List<Point> tempcoordinates = new ArrayList<>();
  private Boolean steps;
  private Boolean voiceInstructions;
  private Boolean bannerInstructions;
  private String exclude;

  private Point destination;
  private Point origin;

  public Point getDestination() {
    return destination;
  }

  public void setDestination(Point destination) {
    this.destination = destination;
  }

  public Point getOrigin() {
    return origin;
  }

  public void setOrigin(Point origin) {
    this.origin = origin;
  }

  public List<Point> getTempcoordinates() {
    return tempcoordinates;
  }

  /**
   * The given list is kept, not copied, so later addWaypoint calls add to it, and the 23-entry
   * check counts what it already holds.
   */
  public void setTempcoordinates(List<Point> tempcoordinates) {
    this.tempcoordinates =  tempcoordinates;
  }

  public void addWaypoint(Point point){

    // Throws once 23 waypoints are already held, so at most 23 can be added through this method.
    // Origin and destination are added later.
    if (tempcoordinates.size()>22){
      throw new RuntimeException("A max of 25 coordinates including the origin and destination"
              + "values can be used inside your request.");
    }

    tempcoordinates.add(point);
  }

  public String getProfile() {
    return profile;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }


  public List<Point> getCoordinates() {
    return coordinates;
  }

  public void setCoordinates(List<Point> coordinates) {
    this.coordinates = coordinates;
  }

  public Boolean getSteps() {
    return steps;
  }

  public void setSteps(Boolean steps) {
    this.steps = steps;
  }

  public Boolean getVoiceInstructions() {
    return voiceInstructions;
  }

  public void setVoiceInstructions(Boolean voiceInstructions) {
    this.voiceInstructions = voiceInstructions;
  }

  public Boolean getBannerInstructions() {
    return bannerInstructions;
  }

  public void setBannerInstructions(Boolean bannerInstructions) {
    this.bannerInstructions = bannerInstructions;
  }

  public String getExclude() {
    return exclude;
  }

  public void setExclude(String exclude) {
    this.exclude = exclude;
  }


  public void origin(Point point){
    this.origin = point;
  }

  public void destination(Point point){
    this.destination = point;
  }
}

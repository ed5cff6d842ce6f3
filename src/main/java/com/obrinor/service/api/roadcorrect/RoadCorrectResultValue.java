/*
 * Payload of a road-correction reply. Gson fills it by matching JSON keys to these field names, so
 * original_distance must keep its underscore. RoadCorrect reads only points, a polyline it decodes
 * at precision 5, and locations, the corrected fixes. took, distance, time and original_distance
 * are carried but not read there.
 */
package com.obrinor.service.api.roadcorrect;

import java.util.List;

public class RoadCorrectResultValue {
    private double took;
    private double distance;
    private int time;
    private double original_distance;
    private String points;
    private List<LocationInfo> locations;

    public void setTook(double took){
        this.took = took;
    }

    public double getTook(){
        return took;
    }

    public void setDistance(double distance){
        this.distance = distance;
    }

    public double getDistance(){
        return distance;
    }

    public void setTime(int time){
        this.time = time;
    }

    public int getTime(){
        return time;
    }

    public void setOriginal_distance(double original_distance){
        this.original_distance = original_distance;
    }

    public double getOriginal_distance(){
        return original_distance;
    }

    public void setPoints(String points){
        this.points = points;
    }

    public String getPoints(){
        return points;
    }

    public void setLocations(List<LocationInfo> locations){
        this.locations = locations;
    }

    public List<LocationInfo> getLocations(){
        return locations;
    }

}

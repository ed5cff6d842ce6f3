/*
 * Models one segment of a transit plan, with optional taxi, walking, bus, railway, entrance and
 * exit parts that Gson fills from the response JSON. A part missing from the JSON stays null, so
 * callers must check each part before using it. The accessors only get and set fields and do no
 * checking.
 */
package com.obrinor.service.api.bus.model;

public class SegmentsBean {

    /**
     * entrance : {"name":"东门(东)","location":"117.181725,36.65296"}
     * exit : {"name":"出口","location":"117.18138,36.651645"}
     */
    private TaxiBean taxi;

    public TaxiBean getTaxi() {
        return taxi;
    }

    public void setTaxi(TaxiBean taxi) {
        this.taxi = taxi;
    }

    private WalkingBean walking;

    public WalkingBean getWalking() {
        return walking;
    }

    public void setWalking(WalkingBean walking) {
        this.walking = walking;
    }

    /**
     * These fields are declared apart from their accessors, and Gson binds them by field name.
     */
    private BusBean bus;
    private EntranceBean entrance;
    private ExitBean exit;
    private RailwayBean railway;

    public BusBean getBus() {
        return bus;
    }

    public void setBus(BusBean bus) {
        this.bus = bus;
    }

    public EntranceBean getEntrance() {
        return entrance;
    }

    public void setEntrance(EntranceBean entrance) {
        this.entrance = entrance;
    }

    public ExitBean getExit() {
        return exit;
    }

    public void setExit(ExitBean exit) {
        this.exit = exit;
    }

    public RailwayBean getRailway() {
        return railway;
    }

    public void setRailway(RailwayBean railway) {
        this.railway = railway;
    }
}

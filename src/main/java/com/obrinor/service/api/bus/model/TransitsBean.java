package com.obrinor.service.api.bus.model;

import java.util.List;

/**
 * One way to go: its length in metres and the segments taken in turn.
 */
public class TransitsBean {
    private String distance;
    private List<SegmentsBean> segments;

    public String getDistance() {
        return distance;
    }

    public List<SegmentsBean> getSegments() {
        return segments;
    }
}

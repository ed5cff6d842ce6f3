package com.obrinor.service.api.bus.model;

import java.util.List;

/**
 * One way to go: the segments taken in turn.
 */
public class TransitsBean {
    private List<SegmentsBean> segments;

    public List<SegmentsBean> getSegments() {
        return segments;
    }
}

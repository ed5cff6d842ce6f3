/*
 * Kinds of transit leg, one for each of the three GuideBusSegmentBase subclasses: walking, bus and
 * rail.
 */
package com.obrinor.navisdk.ui.model;

public enum GuideBusSegmentType{
    WALKING,BUS,RAILWAY
}

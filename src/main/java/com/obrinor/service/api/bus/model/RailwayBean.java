package com.obrinor.service.api.bus.model;

/**
 * A railway segment; the plans read none of its fields.
 */
public class RailwayBean {
}

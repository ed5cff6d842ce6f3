package com.obrinor.service.api.bus.model;

/**
 * A taxi segment; the plans read none of its fields.
 */
public class TaxiBean {
}

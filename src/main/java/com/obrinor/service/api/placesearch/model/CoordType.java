package com.obrinor.service.api.placesearch.model;

/**
 *
 * The coordinate format in the POI Points
 *
 * <p>gps:GPS coordinate system for the coordinates
 *
 * <p>gcj02:China's national survey coordinate system for the coordinates returned
 *
 * <p>sg:SGMap SG coordinate system for coordinates returned
 */
public enum CoordType {

  /**
   * Each constant carries the lowercase name used as the request value.
   */
  GPS("gps"),

  GCJ02("gcj02"),

  SG("sg");

  private String typeName;

  CoordType(String typeName) {
    this.typeName = typeName;
  }

  public String getTypeName() {
    return typeName;
  }
}

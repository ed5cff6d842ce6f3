/*
 * Lists the map apps that a navigation request can target, each paired with an integer code.
 */
package com.obrinor.plugin;

/**
 * 地图类型
 */
public enum MapType {
  GAODE_MAP(0), BAIDU_MAP(1), TENCENT_MAP(2), SGMAP_MAP(3);
  private int type;

  MapType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}

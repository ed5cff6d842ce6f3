/*
 * Holds one hit from a service-outlet search: text fields, a Point built from two integer
 * coordinates, and a distance. Instances reach callers through the arrays from FourServices'
 * native result query, and toString joins every field for logging.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;

public class FourServicesInfo {
    // 名称
    public String name;
    // 地址
    public String address;
    // 销售电话
    public String salePhonesNumber;
    // 维修电话
    public String servicePhonesNumber;
    // 品牌详细
    public String brandDetial;
    // 经纬度
    public Point pos;
    // 距离当前位置的距离
    public int distance;

    /**
     * Private, so Java callers cannot create instances; pos is a new Point made from posX and
     * posY.
     */
    private FourServicesInfo(
            String name,
            String address,
            String salePhonesNumber,
            String servicePhonesNumber,
            String brandDetial,
            int posX,
            int posY,
            int distance
    ) {
        this.name = name;
        this.address = address;
        this.salePhonesNumber = salePhonesNumber;
        this.servicePhonesNumber = servicePhonesNumber;
        this.brandDetial = brandDetial;
        this.pos = new Point(posX, posY);
        this.distance = distance;
    }


    @Override
    public String toString() {
        return "FourServicesInfo [name=" + name + ", address=" + address + ", salePhonesNumber="
                + salePhonesNumber + ", servicePhonesNumber=" + servicePhonesNumber + ", brandDetial=" + brandDetial + ", pos="
                + pos + ", distance=" + distance + "]";
    }

}

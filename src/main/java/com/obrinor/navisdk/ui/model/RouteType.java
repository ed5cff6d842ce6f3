/*
 * Transport modes, each pairing a display name with an int code; getType maps a code back to its
 * mode.
 */
package com.obrinor.navisdk.ui.model;

/**
 * 交通类型
 */
public enum RouteType {
    DEFAULT("默认值", -1),
    //驾车，公交，步行，骑行
    CAR("驾车", 0),
    BUS("公交车", 1),
    ONFOOT("步行", 2),
    BIKE("骑行", 3);

    private int value;
    private String name;

    RouteType(String name, int value) {
        this.value = value;
        this.name = name;
    }

    public static RouteType getType(int value) {
        for (RouteType routeType : RouteType.values()) {
            if (routeType.getValue() == value) {
                return routeType;
            }
        }
        // A code with no match, for example 7, falls back to CAR rather than DEFAULT; only -1
        // gives DEFAULT.
        return CAR;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}

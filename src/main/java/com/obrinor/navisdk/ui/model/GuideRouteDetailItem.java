/*
 * One step of a GuideRoute, made up of a name, a distance and an icon id.
 */
package com.obrinor.navisdk.ui.model;

import java.io.Serializable;

public class GuideRouteDetailItem implements Serializable {
    public String name;
    public double distance;
    public int iconId;
}

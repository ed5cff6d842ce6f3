/*
 * Transit route result. Its count is a separate field that the code does not tie to the size of
 * the list.
 */
package com.obrinor.navisdk.ui.model;

import java.util.List;

public class GuideBusRouteResponse {
    public int count;
    public List<GuideBusRoute> busRouteList;
}

/*
 * Route result holding a string code and message together with the list of GuideRoute options.
 */
package com.obrinor.navisdk.ui.model;

import java.io.Serializable;
import java.util.List;

public class GuideRouteResponse implements Serializable {
    public String code;
    public String message;
    public List<GuideRoute> routes;
}

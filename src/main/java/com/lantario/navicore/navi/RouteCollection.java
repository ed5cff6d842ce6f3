/*
 * Holds up to four routes built from native handles; the private constructor wraps only the first
 * count handles in RouteBase, so later slots stay null.
 */
package com.lantario.navicore.navi;

public class RouteCollection {
  private static final int MAX_ROUTE_NUMBER = 4;

  public int num;
  public RouteBase[] routes = new RouteBase[MAX_ROUTE_NUMBER];

  private RouteCollection(long routeBase0, long routeBase1, long routeBase2, long routeBase3, int count) {
    Long[] routebases = {routeBase0, routeBase1, routeBase2, routeBase3};

    num = count;

    for (int i = 0; i < num; i++) {
      routes[i] = new RouteBase(routebases[i]);
    }
  }
}

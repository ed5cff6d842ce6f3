/*
 * Nine anchor positions on a 3x3 grid, numbered row by row as row*3 + column; for example
 * bottomRight is 2*3 + 2 = 8.
 */
package com.lantario.navicore.mapdal;

public class Alignment {
    public final static int topLeft = 0;
    public final static int topCenter = 1;
    public final static int topRight = 2;
    public final static int middleLeft = 3;
    public final static int middleCenter = 4;
    public final static int middleRight = 5;
    public final static int bottomLeft = 6;
    public final static int bottomCenter = 7;
    public final static int bottomRight = 8;
}

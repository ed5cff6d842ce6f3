/*
 * Describes a route split into sections, each with a state and an end given either as a percentage
 * or as a pixel position; the private constructor picks the mode from which arrays are filled, and
 * length always equals the number of states.
 */
package com.lantario.navicore.navi;

import java.util.Arrays;

public class TmcSections {
	public class Mode {
		public static final int none = 0;
		public static final int percent = 1;
		public static final int pixel = 2;
	}
	
	public class State {
        public static final int unknown = 0;
        public static final int light = 1;
        public static final int medium = 2;
        public static final int heavy = 3;
        public static final int blocked = 4;
        public static final int none = 5;
	}
	
	public int mode;
	/*
	 * ends是百分比数据
	 */
	public float[] ends;
	/*
	 * pixels是在视图中的像素坐标
	 */
	public int[]   pixels;
	public int[]   states;
	public int length;

	private TmcSections(float[] ends, int[] pixels, int[] states) {
		this.ends = ends;
		this.pixels = pixels;
		this.states = states;
		this.length = states.length;
		
		// Mode follows array sizes: no states gives none, so pixels is not read; states with an
		// empty pixels array, e.g. 3 states and 0 pixels, gives percent; any pixels give pixel.
		if (states.length == 0)
			mode = Mode.none;
		else {
			if (pixels.length == 0)
				mode = Mode.percent;
			else
				mode = Mode.pixel;
		}
	}
	
	@Override
	public String toString() {
		return "TmcSections [mode=" + mode + ", ends=" + Arrays.toString(ends) + ", pixels="
				+ Arrays.toString(pixels) + ", states=" + Arrays.toString(states) + ", length="
				+ length + "]";
	}
}

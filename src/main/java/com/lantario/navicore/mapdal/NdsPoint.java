/*
 * Represents a point in the NDS coordinate system as two int fields, converting to and from
 * android Point and PointD through native functions. The copy constructor and set(int, int) move
 * the raw ints directly, while the Point and double paths always go through native conversion.
 * Instances are mutable, compared by value and can travel in a Parcel.
 */
package com.lantario.navicore.mapdal;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * NDS 系统 点坐标
 */
public class NdsPoint implements Parcelable {

	public int x;
	public int y;

	// ++++++++++++++++++ constructor ++++++++++++++++++
	public NdsPoint(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}

	public NdsPoint(NdsPoint o) {
		x = o.x;
		y = o.y;
	}

	public NdsPoint(Point o) {
		// Unlike the NdsPoint copy constructor, the Point's x and y are converted by native code,
		// which writes the result into this instance.
		nativeFromPoint(this, o.x, o.y);
	}

	public NdsPoint(double x, double y) {
		nativeFromDouble(this, x, y);
	}

	public NdsPoint(PointD o) {
		nativeFromDouble(this, o.x, o.y);
	}

	// ++++++++++++++++++ Utilities ++++++++++++++++++
	public Point toPoint() {
		return nativeToPoint(x, y);
	}

	public PointD toPointD() {
		return nativeToDouble(x, y);
	}

	/**
	 * 设置当前整型(int)坐标
	 *
	 * @param x
	 *            整型X坐标
	 * @param y
	 *            整型Y坐标
	 */
	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 设置当前浮点(double)坐标
	 *
	 * @param x
	 *            浮点X坐标
	 * @param y
	 *            浮点Y坐标
	 */
	public void set(double x, double y) {
		nativeFromDouble(this, x, y);
	}

	/**
	 * 设置当前NDS系统的点坐标
	 *
	 * @param o
	 *            NDS系统点坐标
	 */
	public void set(NdsPoint o) {
		x = o.x;
		y = o.y;
	}

	/**
	 * 判断当前NDS点坐标同传入的X, Y坐标值是否相等
	 *
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 * @return <ul>
	 *         <li>true - 当前X, Y坐标值同传入的坐标相等</li>
	 *         <li>false - 当前X, Y坐标值同传入的坐标不相等</li>
	 *         </ul>
	 */
	public final boolean equals(int x, int y) {
		return this.x == x && this.y == y;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		final NdsPoint ndsPoint = (NdsPoint) obj;
		if (x != ndsPoint.x)
			return false;
		if (y != ndsPoint.y)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines as x * 31 + y in int arithmetic, which wraps on overflow; for example (1, 2)
		// gives 33, so points that are equal under equals share a hash.
		int result = x;
		result = (result * prime + y);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("NdsPoint(");
		ret.append(x);
		ret.append(", ");
		ret.append(y);
		ret.append(")");
		return ret.toString();
	}

	/**
	 * Reads x then y, the order writeToParcel writes them; readFromParcel uses that order too, so
	 * all three must change together.
	 */
	protected NdsPoint(Parcel in) {
		x = in.readInt();
		y = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(x);
		dest.writeInt(y);
	}

	public void readFromParcel(Parcel source) {
		x = source.readInt();
		y = source.readInt();
	}

	/**
	 * Lets Android rebuild points from a Parcel through the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<NdsPoint> CREATOR = new Parcelable.Creator<NdsPoint>() {
		@Override
		public NdsPoint createFromParcel(Parcel in) {
			return new NdsPoint(in);
		}

		@Override
		public NdsPoint[] newArray(int size) {
			return new NdsPoint[size];
		}
	};

	// ++++++++++++++++++ 内部Native函数 ++++++++++++++++++
	private static native void nativeFromPoint(NdsPoint nds, int x, int y);

	private static native void nativeFromDouble(NdsPoint nds, double x, double y);

	private static native Point nativeToPoint(int x, int y);

	private static native PointD nativeToDouble(int x, int y);
}

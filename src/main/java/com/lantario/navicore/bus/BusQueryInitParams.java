/*
 * Carries the values that BusQuery.init passes to nativeInit: memory size, result limit, search
 * range and the listener.
 */
package com.lantario.navicore.bus;

/**
 * 初始化参数.
 */
public final class BusQueryInitParams
{
    /** 建议内存大小. */
    public int desiredMemorySize;
    /** 建议最大返回结果数量. */
    public int maxResultNumber;
    /** 允许进行查询的距离. */
    public int searchRange;
    /** callback for search result. */
    public BusQuery.Listener callback;

    public BusQueryInitParams(int dms, int maxNum, int sr, BusQuery.Listener cb)
    {
        desiredMemorySize = dms;
        maxResultNumber = maxNum;
        searchRange = sr;
        callback = cb;
    }

    /** 由native层填入默认值. */
    public BusQueryInitParams()
    {
        // Native code fills the fields of this object, and callback is then set to null
        // regardless, so a listener must be assigned before init.
        nativeSetDefault(this);
        callback = null;
    }

    @Override
	public String toString() {
		return "BusQueryInitParams [desiredMemorySize=" + desiredMemorySize
				+ ", maxResultNumber=" + maxResultNumber + ", searchRange="
				+ searchRange + ", callback=" + callback + "]";
	}

	private static native void nativeSetDefault(BusQueryInitParams params);
}

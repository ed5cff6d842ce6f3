/*
 * Exposes transit search as a process-wide singleton over native code: lines by keyword, position
 * or station, line detail, stations, subway entrances, and transfer or walk-only routes. After
 * init succeeds, each query method passes its arguments to a static native function and returns
 * nothing. The result count and result objects are then read through getResultNumber and the
 * getResultAs* getters, which fetch native results by index. Apart from init, getInstance and
 * isInited, every public method first checks the shared static mInited flag; when it is false, the
 * method only logs an error and returns a neutral value. Each native call is preceded by
 * NativeEnv.enforceMainThread, so use must come from the main thread.
 */
package com.lantario.navicore.bus;

import android.graphics.Point;

import com.lantario.navicore.mapdal.InitializationException;
import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

@SuppressWarnings("unused")
public final class BusQuery {
	private static final String TAG = "[BusQuery]";
	/**
	 * Static, so the flag is shared by the single instance; it is set from nativeInit's result,
	 * cleared by cleanup, and gates every native call after init.
	 */
	private static boolean mInited;

	/**
	 * Reaches native code through BusQueryInitParams.callback at init; the Java side keeps no
	 * reference to it.
	 */
	public interface Listener {
		/**
		 * 公交搜索状态回调.
		 *
		 * @param state 搜索状态.
		 */
		void onBusQuery(int state);
	}

	/**
	 * Named int search states such as failure, cancellation and completion; nothing in this class
	 * reads them.
	 */
	public class Event {
		public static final int none = 0;
		public static final int start = 1;
		public static final int netFailed = 2;
		public static final int canceled = 3;
		public static final int noResult = 4;
		public static final int completed = 5;
		public static final int getCurrentCityFailed = 6;
	}

	/**
	 * Mode values for the private setMode and getMode.
	 */
	private class Mode {
		/** 联网. */
		public static final int online = 0;
		/** 脱机. */
		public static final int offline = 1;
		/** 自动切换联网和脱机. */
		private static final int auto = 2;
	}

	/**
	 * Bit flags for the options argument of the query methods: idAndName is 1 and basic is 2, and
	 * allFields, 0x7fffffff, sets every bit of a positive int, so it includes both.
	 */
	public class Option {
		public static final int idAndName = (1 << 0);
		public static final int basic = (1 << 1);
		public static final int allFields = 0x7fffffff;
	}

	/**
	 * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
	 * class initialization makes sure that creation happens once, even across threads.
	 */
	private static class SingletonHolder {
		public static final BusQuery instance = new BusQuery();
	}

	public static BusQuery getInstance() {
		return SingletonHolder.instance;
	}

	private BusQuery() {}

	/**
	 * 初始化.
	 *
	 * @param params 输入参数.
	 * @return true or false.
	 * @throws Exception NativeEnv未初始化时抛出InitializationException.
	 */
	public boolean init(BusQueryInitParams params) throws Exception
	{
		// NativeEnv must be initialized first; this check runs before the mInited test, so a
		// missing NativeEnv throws even when BusQuery was inited earlier.
		if (!NativeEnv.isInited())
		{
			throw new InitializationException(
					"NativeEnv is not initialized, so that " +
							"BusQuery cann't be initialized!");
		}

		// A second init leaves the native side as it is, ignores the new params and reports true.
		if (mInited)
		{
			Logger.e(TAG, "Has been initialized somewhere!");
			return true;
		}

		NativeEnv.enforceMainThread();

		// The params fields are unpacked into separate arguments, so params itself must not be
		// null.
		boolean bRet = nativeInit(params.desiredMemorySize,
				params.maxResultNumber, params.searchRange, params.callback);
		Logger.d(TAG, "[init] -> " + bRet);

		// A false return leaves mInited false, so every later call only logs and does nothing
		// until an init succeeds.
		mInited = bRet;
		return mInited;
	}

	/** 解除初始化. */
	public void cleanup()
	{
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// The flag is cleared before the native teardown, so the instance reads as
			// uninitialized from here on, and init may then be called again.
			mInited = false;
			nativeCleanup();

			return;
		}

		Logger.e(TAG, "[cleanup] -> Uninitialize!");
	}

	public boolean isInited() {
		return mInited;
	}

	private void setMode(int mode) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[setMode] -> mode = " + mode);
			nativeSetMode(mode);
			return;
		}

		Logger.e(TAG, "[setMode] -> Uninitialize!");
	}

	/**
	 * Returns -1 when uninitialized, which lies outside the Mode values 0, 1 and 2.
	 */
	private int getMode() {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			int mode = nativeGetMode();
			Logger.i(16, TAG, "[getMode] -> mode = " + mode);
			return mode;
		}

		Logger.e(TAG, "[getMode] -> Uninitialize!");
		return -1;
	}

	/**
	 * 设置HOST名称.
	 *
	 * @param host 服务器名称.
	 */
	public void setHost(String host) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[setHost] -> host = " + host);
			nativeSetHost(host);
			return;
		}

		Logger.e(TAG, "[setHost] -> Uninitialize!");
	}

	/**
	 * 单产品注册码的WMR ID.
	 *
	 * @param id WMR ID.
	 */
	public void setWmrId(int id) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[setWmrId] -> id = " + id);
			nativeSetWmrId(id);
			return;
		}

		Logger.e(TAG, "[setWmrId] -> Uninitialize!");
	}

	/**
	 * As in getMode, -1 stands for the uninitialized case.
	 */
	public int getWmrId() {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			int id = nativeGetWmrId();
			Logger.i(16, TAG, "[getWmrId] -> id = " + id);
			return id;
		}

		Logger.e(TAG, "[getWmrId] -> Uninitialize!");
		return -1;
	}

	/**
	 * 关键字查找公交线.
	 *
	 * @param keyword     关键字. 例如“365路”, “地铁2号线”等.
	 * @param options     查询选项.
	 * @param suggestOnly 是否只做推荐检索.
	 */
	public void queryBusLinesByKeyword(String keyword, int options, boolean suggestOnly) {
		// This only starts the query; read the outcome afterwards with getResultNumber and
		// getResultAsBusLine or getResultAsBusLines.
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[queryBusLinesByKeyword] -> " +
					"keyword = " + keyword + ", options = " + options +
					", suggestOnly = " + suggestOnly);
			nativeQueryBusLinesByKeyword(keyword, options, suggestOnly);
			return;
		}

		Logger.e(TAG, "[queryBusLinesByKeyword] -> Uninitialize!");
	}

	/**
	 * 坐标附近查找公交线.
	 *
	 * @param pos     中心点坐标.
	 * @param options 查询选项.
	 */
	public void queryBusLinesByPosition(Point pos, int options) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// pos must not be null, since it is dereferenced for logging before x and y are passed
			// to native code.
			Logger.i(16, TAG, "[queryBusLinesByPosition] -> " +
					"point is " + pos.toString() + ", options = " + options);
			nativeQueryBusLinesByPosition(pos.x, pos.y, options);
			return;
		}

		Logger.e(TAG, "[queryBusLinesByPosition] -> Uninitialize!");
	}

	/**
	 * 根据站点名称查找站点全部公交线.
	 *
	 * @param stationName 站点名称.
	 * @param options     查询选项.
	 */
	public void queryBusLinesByStation(String stationName, int options) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[queryBusLinesByStation] -> " +
					"name = " + stationName + ", options = " + options);
			nativeQueryBusLinesByStation(stationName, options);
			return;
		}

		Logger.e(TAG, "[queryBusLinesByStation] -> Uninitialize!");
	}

	/**
	 * 获取指定公交线的详细信息. 按公交线id查询.
	 *
	 * @param line 公交线.
	 */
	public void queryBusLineDetail(BusLine line) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Only the line's id is sent, so a BusLine taken from an earlier result is enough;
			// line must not be null.
			Logger.i(16, TAG, "[queryBusLineDetail] -> line id = " + line.getId());
			nativeQueryBusLineDetail(line.getId());
			return;
		}

		Logger.e(TAG, "[queryBusLineDetail] -> Uninitialize!");
	}

	/**
	 * 公交站点检索.
	 *
	 * @param keyword     关键字.
	 * @param options     查询选项.
	 * @param suggestOnly 是否只做推荐检索.
	 */
	public void queryStationsByKeyword(String keyword, int options, boolean suggestOnly) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[queryStationsByKeyword] -> " +
					"keyword = " + keyword + ", options = " + options + ", " +
					"suggestOnly = " + suggestOnly);
			nativeQueryStationsByKeyword(keyword, options, suggestOnly);
			return;
		}

		Logger.e(TAG, "[queryStationsByKeyword] -> Uninitialize!");
	}

	/**
	 * 坐标附近查找站点.
	 *
	 * @param pos     中心点坐标.
	 * @param options 查询选项.
	 */
	public void queryStationsByPosition(Point pos, int options) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[queryStationsByPosition] -> " +
					"pos is " + pos.toString() + ", options = " + options);
			nativeQueryStationsByPosition(pos.x, pos.y, options);
			return;
		}

		Logger.e(TAG, "[queryStationsByPosition] -> Uninitialize!");
	}

	/**
	 * 地铁站出入口查找.
	 *
	 * @param stationName 地铁站名称.
	 */
	public void querySubwayEntrances(String stationName) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[querySubwayEntrances] -> " +
					"stationName = " + stationName);
			nativeQuerySubwayEntrances(stationName);
			return;
		}

		Logger.e(TAG, "[querySubwayEntrances] -> Uninitialize!");
	}

	/**
	 * 查询公交换乘方案. 方案个数可以通过getResultNumber获取.
	 *
	 * @param plan 起止点及选项.
	 */
	public void queryBusRoutes(BusRoutePlan plan) {
		// plan, startPoint and endPoint must all be set: a plan from the no-argument constructor
		// has null points and fails at plan.startPoint.x.
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[queryBusRoutes] -> " +
					"plan is " + plan.toString());
			nativeQueryBusRoutes(plan.startPoint.x, plan.startPoint.y, plan.endPoint.x, plan.endPoint.y,
					plan.shift, plan.userOption);
			return;
		}

		Logger.e(TAG, "[queryBusRoutes] -> Uninitialize!");
	}

	/** 查询公交全步行路线. 方案个数可以通过getResultNumber获取.
	 * @param plan 起止点及选项. */
	public void queryBusRoutesWalkOnly(BusRoutePlan plan) {
		// Reads the same plan fields as queryBusRoutes, including shift and userOption, but calls
		// the walk-only native query.
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[queryBusRoutesWalkOnly] -> " +
					"plan is " + plan.toString());
			nativeQueryBusRoutesWalkOnly(plan.startPoint.x, plan.startPoint.y, plan.endPoint.x, plan.endPoint.y,
					plan.shift, plan.userOption);
			return;
		}

		Logger.e(TAG, "[queryBusRoutesWalkOnly] -> Uninitialize!");
	}

	/**
	 * Cancel search operation.
	 */
	public void cancel() {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			Logger.i(16, TAG, "[cancel] -> cancel!");
			nativeCancel();
			return;
		}
		Logger.e(TAG, "[cancel] -> Uninitialize!");
	}

	/**
	 * 获取查询结果个数. 未初始化时返回0.
	 */
	public int getResultNumber() {
		// Returns 0 when uninitialized, unlike getWmrId's -1, so a loop over indexes 0 to n - 1
		// simply runs no times.
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			int number = nativeGetResultNumber();
			Logger.i(16, TAG, "[getResultNumber] -> num = " + number);
			return number;
		}

		Logger.e(TAG, "[getResultNumber] -> Uninitialize!");
		return 0;
	}

	/**
	 * 返回公交线路结果.
	 *
	 * @param index 第几个结果.
	 */
	public BusLine getResultAsBusLine(int index) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Requests a window of one item starting at index; an empty array means there is no
			// result at that index.
			BusLine[] result = nativeGetResultAsBusLine(index, 1);
			if (result.length != 0)
			{
				return result[0];
			}

			Logger.i(16, TAG, "[getResultAsBusLine] -> result is null");
			// Single-item getters return null both for no result and for the uninitialized case;
			// only the array getters tell these two apart.
			return null;
		}

		Logger.e(TAG, "[getResultAsBusLine] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回从start开始number个公交线路结果.
	 *
	 * @param start  开始索引.
	 * @param number 个数
	 * @return 返回公交线数组. 未初始化时为null, 无结果时长度为0.
	 */
	public BusLine[] getResultAsBusLines(int start, int number) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// number is a count, whereas the overload getResultAsBusLine(int, int), with the same
			// parameter types, takes an inclusive end; the two names differ only in the final s.
			BusLine[] result = nativeGetResultAsBusLine(start, number);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsBusLines] -> result is null");
			}
			// An empty array is returned as it is; null comes only from the uninitialized branch
			// below.
			return result;
		}

		Logger.e(TAG, "[getResultAsBusLines] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回[start, end]之间的公交线路结果.
	 *
	 * @param start 开始索引.
	 * @param end   结束索引.
	 * @return 返回公交线数组. 未初始化时为null, 无结果时长度为0.
	 */
	public BusLine[] getResultAsBusLine(int start, int end) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// The inclusive range becomes a count: start 2 and end 4 give 4 - 2 + 1 = 3 lines. If
			// end is below start, the count is zero or negative and is passed on without a check
			// here.
			BusLine[] result = nativeGetResultAsBusLine(start, end - start + 1);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsBusLine] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsBusLine] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回公交站点结果.
	 *
	 * @param index 第几个结果.
	 */
	public BusStation getResultAsStation(int index) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Same one-item window as getResultAsBusLine(int), here over station results.
			BusStation[] result = nativeGetResultAsBusStation(index, 1);
			if (result.length != 0)
			{
				return result[0];
			}

			Logger.i(16, TAG, "[getResultAsStation] -> result is null");
			return null;
		}

		Logger.e(TAG, "[getResultAsStation] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回从start开始number个公交站点结果.
	 *
	 * @param start  开始索引.
	 * @param number 个数
	 * @return 返回公交站点数组. 未初始化时为null, 无结果时长度为0.
	 */
	public BusStation[] getResultAsStations(int start, int number) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// number is a count; compare the inclusive-end overload getResultAsStation(int, int).
			BusStation[] result = nativeGetResultAsBusStation(start, number);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsStations] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsStations] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回[start, end]之间的公交站点结果.
	 *
	 * @param start 开始索引.
	 * @param end   结束索引.
	 * @return 返回公交站点数组. 未初始化时为null, 无结果时长度为0.
	 */
	public BusStation[] getResultAsStation(int start, int end) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Inclusive range to count: start 0 and end 0 ask for 1 station.
			BusStation[] result = nativeGetResultAsBusStation(start, end - start + 1);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsStation] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsStation] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回公交换乘结果.
	 *
	 * @param index 第几个结果.
	 */
	public BusRoute getResultAsBusRoute(int index) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Reads one BusRoute by index through the same one-item window as the other single
			// getters.
			BusRoute[] result = nativeGetResultAsBusRoute(index, 1);
			if (result.length != 0)
			{
				return result[0];
			}
			Logger.i(16, TAG, "[getResultAsBusRoute] -> result is null");
			return null;
		}

		Logger.e(TAG, "[getResultAsBusRoute] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回从start开始number个公交换乘结果.
	 *
	 * @param start  开始索引.
	 * @param number 个数
	 * @return 返回公交换乘数组. 未初始化时为null, 无结果时长度为0.
	 */
	public BusRoute[] getResultAsBusRoutes(int start, int number) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// number is a count, not an end index.
			BusRoute[] result = nativeGetResultAsBusRoute(start, number);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsBusRoutes] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsBusRoutes] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回[start, end]之间的公交换乘结果.
	 *
	 * @param start 开始索引.
	 * @param end   结束索引.
	 * @return 返回公交换乘数组. 未初始化时为null, 无结果时长度为0.
	 */
	public BusRoute[] getResultAsBusRoute(int start, int end) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// start 1 and end 3 request 3 - 1 + 1 = 3 routes.
			BusRoute[] result = nativeGetResultAsBusRoute(start, end - start + 1);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsBusRoute] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsBusRoute] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回地铁站出入口结果.
	 *
	 * @param index 第几个结果.
	 */
	public SubwayEntrance getResultAsSubwayEntrance(int index) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Same one-item window, over subway entrance results.
			SubwayEntrance[] result = nativeGetResultAsSubwayEntrance(index, 1);
			if (result.length != 0)
			{
				return result[0];
			}
			Logger.i(16, TAG, "[getResultAsSubwayEntrance] -> result is null");
			return null;
		}

		Logger.e(TAG, "[getResultAsSubwayEntrance] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回从start开始number个地铁站出入口结果.
	 *
	 * @param start  开始索引.
	 * @param number 个数
	 * @return 返回出入口数组. 未初始化时为null, 无结果时长度为0.
	 */
	public SubwayEntrance[] getResultAsSubwayEntrances(int start, int number) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// Count-based window; compare the inclusive overload below.
			SubwayEntrance[] result = nativeGetResultAsSubwayEntrance(start, number);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsSubwayEntrances] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsSubwayEntrances] -> Uninitialize!");
		return null;
	}

	/**
	 * 返回[start, end]之间的地铁站出入口结果.
	 *
	 * @param start 开始索引.
	 * @param end   结束索引.
	 * @return 返回出入口数组. 未初始化时为null, 无结果时长度为0.
	 */
	public SubwayEntrance[] getResultAsSubwayEntrance(int start, int end) {
		if (mInited)
		{
			NativeEnv.enforceMainThread();

			// start 5 and end 5 request exactly one entrance.
			SubwayEntrance[] result = nativeGetResultAsSubwayEntrance(start, end - start + 1);
			if (result.length == 0)
			{
				Logger.i(16, TAG, "[getResultAsSubwayEntrance] -> result is null");
			}
			return result;
		}

		Logger.e(TAG, "[getResultAsSubwayEntrance] -> Uninitialize!");
		return null;
	}

	/**
	 * Native entry points. All are static and take plain ints, Strings or a listener, so the
	 * wrappers above unpack Point and BusRoutePlan into separate x and y values; each result
	 * getter takes a start index and a count.
	 */
	private static native boolean nativeInit(int desiredMemorySize,
											 int maxResultNumber, int searchRange,
											 Listener callback);

	private static native void nativeCleanup();

	private static native void nativeSetMode(int mode);

	private static native int nativeGetMode();

	private static native void nativeSetHost(String host);

	private static native void nativeSetWmrId(int id);

	private static native int nativeGetWmrId();

	private static native void nativeQueryBusLinesByKeyword(
			String key, int options, boolean suggestOnly);

	private static native void
	nativeQueryBusLinesByPosition(int x, int y, int options);

	private static native void
	nativeQueryBusLinesByStation(String stationName, int options);

	private static native void nativeQueryBusLineDetail(String lineID);

	private static native void nativeQueryStationsByKeyword(
			String key, int options, boolean suggestOnly);

	private static native void
	nativeQueryStationsByPosition(int x, int y, int options);

	private static native void nativeQuerySubwayEntrances(String stationName);

	private static native void nativeQueryBusRoutes(int start_x, int start_y, int end_x,
													int end_y, int shift, int userOption);

	private static native void nativeQueryBusRoutesWalkOnly(int start_x, int start_y,
															int end_x, int end_y, int shift, int userOption);

	private static native void nativeCancel();

	private static native int nativeGetResultNumber();

	/**
	 * Backs all three BusLine getters; the single-item form passes a count of 1.
	 */
	private static native BusLine[] nativeGetResultAsBusLine(int start, int number);

	private static native BusStation[] nativeGetResultAsBusStation(int start, int number);

	private static native BusRoute[] nativeGetResultAsBusRoute(int start, int number);

	private static native SubwayEntrance[] nativeGetResultAsSubwayEntrance(int start, int number);
}

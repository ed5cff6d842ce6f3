/*
 * Holds the switches and sizes that configure a navigation session. The no-argument constructor
 * has native code fill in defaults and then overrides the three expand-view font sizes and
 * debugGPSMode in Java. The long constructor sets every field from its arguments except
 * enableOnlineJunctionView and useNaviCoreGPS, which keep Java's default of false. toString prints
 * the fields for logging.
 */
package com.lantario.navicore.navi;

/**
 * 导航的控制参数
 *
 * @see NaviSession
 */
public class NaviSessionParams {
	// 选项: 在线交叉路口预览
	public boolean enableOnlineJunctionView;

	// 全局: 使用NaviCore内置GPS
	public boolean useNaviCoreGPS;

	public boolean voiceFeedback;

	public int modules;
	public boolean autoTakeRoute;
	public boolean autoReroute;
	public boolean autoRemoveRoute;

	// 是否允许手动启动导航
	public boolean allowManualStartMode;

	
	public int expandViewWidth;

	
	public int expandViewHeight;
	public boolean allowTunnelGpsPredicting;
	public boolean allowObdGpsPredicting;

	public int expandViewSmallFontSize ;
	public int expandViewBigFontSize;
	public int expandViewSuperDigitFont;

	// for test begin

	public boolean debugGPSMode;
	public boolean enableEtaLog;


	public boolean needNavInfoId;

	/**
	 * No native defaults are loaded here, so the result depends only on the arguments plus the two
	 * fields left false.
	 */
	public NaviSessionParams(int modules, boolean autoTakeRoute, boolean autoReroute, boolean autoRemoveRoute,
							boolean allowManualStartMode, boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
							int expandViewWidth, int expandViewHeight,
							int expandViewSmallFontSize, int expandViewBigFontSize, int expandViewSuperDigitFont,
							boolean voiceFeedback, boolean debugGPSMode, boolean enableEtaLog, boolean needNavInfoId) {
		
		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;

		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.expandViewSmallFontSize = expandViewSmallFontSize;
		this.expandViewBigFontSize = expandViewBigFontSize;
		this.expandViewSuperDigitFont = expandViewSuperDigitFont;
		
		this.voiceFeedback = voiceFeedback;
		this.debugGPSMode = debugGPSMode;
		this.enableEtaLog = enableEtaLog;
		
		this.needNavInfoId = needNavInfoId;
	}

	/**
	 * Private; it assigns the same session fields as the long constructor plus
	 * enableOnlineJunctionView, but leaves the font sizes, debugGPSMode and useNaviCoreGPS as they
	 * were.
	 */
	private void set(int modules, boolean autoTakeRoute, boolean autoReroute, boolean autoRemoveRoute,
					boolean allowManualStartMode, boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
					int expandViewWidth, int expandViewHeight, boolean voiceFeedback, boolean enableEtaLog,
					boolean needNavInfoId, boolean enableOnlineJunctionView) {

		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;

		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.voiceFeedback = voiceFeedback;
		this.enableEtaLog = enableEtaLog;
		this.needNavInfoId = needNavInfoId;
		this.enableOnlineJunctionView = enableOnlineJunctionView;
	}

	public NaviSessionParams() {
		// Runs first so that the Java assignments below replace whatever native code wrote to
		// those four fields.
		NaviSessionParams.nativeSetDefault(this);
		
		// These fixed sizes of 22, 30 and 32 apply no matter what defaults native code chose.
		expandViewSmallFontSize = 22;
		expandViewBigFontSize = 30;
		expandViewSuperDigitFont = 32;

		debugGPSMode = false;
	}

	

	
	/**
	 * enableEtaLog is not included in the output.
	 */
	@Override
	public String toString() {
		return "NaviSessionParams [modules=" + modules + ", autoTakeRoute="
				+ autoTakeRoute + ", autoReroute=" + autoReroute
				+ ", autoRemoveRoute=" + autoRemoveRoute + ", allowManualStartMode=" + allowManualStartMode
				+ ", allowTunnelGpsPredicting="
				+ allowTunnelGpsPredicting + ", allowObdGpsPredicting="
				+ allowObdGpsPredicting + ", expandViewWidth=" + expandViewWidth
				+ ", expandViewHeight=" + expandViewHeight
				+ ", expandViewSmallFontSize=" + expandViewSmallFontSize
				+ ", expandViewBigFontSize=" + expandViewBigFontSize
				+ ", expandViewSuperDigitFont=" + expandViewSuperDigitFont
				+ ", enableOnlineJunctionView" + enableOnlineJunctionView
				+ ", voiceFeedback=" + voiceFeedback + ", useNaviCoreGPS="
				+ useNaviCoreGPS 
				+ ", debugGPSMode=" + debugGPSMode
				+ ", needNavInfoId=" + needNavInfoId + "]";
	}

	private static native void nativeSetDefault(NaviSessionParams obj);
}

/*
 * Carries one update of navigation state as public fields: car position and icon index, speed and
 * limit, road names, route progress, turn icon and turn distances, sign type and pedestrian
 * guidance text. The private constructor copies its arguments, except that x and y are packed into
 * a new Point, and no member of this class calls it. toString prints every field for logging.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;

/**
 *
  * @see NaviSession
 *
 */
public final class NaviSessionData {
	/**
	 * Codes for the signInfo field.
	 */
	public class SignInfo {
		public static final int None = 0;
		public static final int IC = 1;
		public static final int Direction = 2;
	}

    public Point carPos;
    // 待显示车标图标索引，注意和carPos的坐标系是不一样的
    public short carOri;
    // GPS速度
    public float speed;
    // 限速
    public int speedLimit;
    // 当前道路名
    public String roadName;
    // 轨迹偏离状态 为true表示偏离
    public boolean drifting;
    public boolean gpsPredicting;

    // 路径长度
    public int routeLength;
    // 已行驶距离
    public int travelledDistance;
    // Renderer::TurnIcon
    public int turnIcon;
    public int turnIconProgress;
    
    public int turnIconDistance;
    public int suggestedMapScale;
    public boolean hasTurn;
    
    public int curManeuverLength;
    public int distanceToTurn;
    public String nextRoadName;

    public String turnDistanceStr;
    public int signInfo;
    public String pedestrianGuidanceText;
    

    /**
     * The travelledLength argument is stored as travelledDistance, and turn_progress as
     * turnIconProgress.
     */
    private NaviSessionData(int x, int y, short ori, float speed, int speedLimit, String road,
                            boolean drifting,boolean gpsPredicting,
                            int routeLength, int travelledLength,
                            int turnIcon,int turn_progress, 
                            int turnIconDistance, int suggestedMapScale, boolean hasTurn,
                            int curManeuverLength, int distanceToTurn, String nextRoadName, String turnDistanceStr,int signInfo,
                            String pedestrianGuidanceText) {
        // A new Point per instance, so carPos is never shared between snapshots built here.
        this.carPos = new Point(x, y);
        this.carOri = ori;
        this.speed = speed;
        this.speedLimit = speedLimit;
        this.roadName = road;
        this.drifting = drifting;
        this.gpsPredicting = gpsPredicting;

        this.routeLength = routeLength;
        this.travelledDistance = travelledLength;
        this.turnIcon = turnIcon;
        this.turnIconProgress = turn_progress;
        
        this.turnIconDistance = turnIconDistance;
        this.suggestedMapScale = suggestedMapScale;
        this.hasTurn = hasTurn;
        
        this.curManeuverLength = curManeuverLength;
        this.distanceToTurn = distanceToTurn;
        this.nextRoadName = nextRoadName;
        this.turnDistanceStr = turnDistanceStr;
        this.signInfo=signInfo;
        this.pedestrianGuidanceText = pedestrianGuidanceText;
    }

	/**
	 * Builds the string on each call; null strings such as roadName print as "null".
	 */
	@Override
	public String toString() {
		return "NaviSessionData [carPos=" + carPos + ", carOri=" + carOri
				+ ", speed=" + speed + ", speedLimit=" + speedLimit
				+ ", roadName=" + roadName + ", drifting=" + drifting
				+ ", gpsPredicting=" + gpsPredicting + ", routeLength="
				+ routeLength + ", travelledDistance=" + travelledDistance
				+ ", turnIcon=" + turnIcon + ", turnIconProgress="
				+ turnIconProgress + ", turnIconDistance=" + turnIconDistance
				+ ", suggestedMapScale=" + suggestedMapScale + ", hasTurn="
				+ hasTurn + ", curManeuverLength=" + curManeuverLength
				+ ", distanceToTurn=" + distanceToTurn + ", nextRoadName="
				+ nextRoadName + ", turnDistanceStr=" + turnDistanceStr
				+ ", signInfo=" + signInfo + ", pedestrianGuidanceText="
				+ pedestrianGuidanceText + "]";
	}
    
    
    
}

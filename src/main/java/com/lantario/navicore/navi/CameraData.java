package com.lantario.navicore.navi;

import android.graphics.Point;

public class CameraData {
    /**
     * position is built from the x and y arguments of the constructor.
     */
    public Point position; //!< 坐标
    /**
     * The value is one of the CameraType constants.
     */
    public int type; //!< 摄像头类型
    public int absDistance; //!< 当前位置离目标摄像头的距离
    public short angle; //!< 角度
    public short speedLimit; //!< 限速
    public int distance; //!< 此点对应线路的剩余距离
    public int reportDistance; //!< 上报距离
    public boolean isUserCamera; //!< 是否为用户自定义的摄像头

    /**
     * 构造函数，Native回调使用
     *
     * @param x            x
     * @param y            y
     * @param type         摄像头类型
     * @param absDistance  当前位置离目标摄像头的距离
     * @param angle        角度
     * @param speedLimit   限速
     * @param disResidual  此点对应线路的剩余距离
     * @param reportDis    上报距离
     * @param isUserCamera 是否为用户自定义的摄像头
     */
    protected CameraData(int x, int y, int type, int absDistance, short angle, short speedLimit, int disResidual, int reportDis, boolean isUserCamera) {
        // Called from native code. The argument disResidual is stored in distance, and reportDis
        // in reportDistance.
        this.position = new Point(x, y);
        this.type = type;
        this.absDistance = absDistance;
        this.angle = angle;
        this.speedLimit = speedLimit;
        // distance is the remaining route distance at this point, unlike absDistance, which is the
        // distance from the current position to the camera.
        this.distance = disResidual;
        this.reportDistance = reportDis;
        this.isUserCamera = isUserCamera;
    }

    @Override
    public String toString() {
        return "CameraData [position=" + position + ", type=" + type + ", absDistance=" + absDistance + ", angle=" + angle + ", speedLimit=" + speedLimit + ", distance=" + distance + ", reportDistance=" + reportDistance + ", isUserCamera=" + isUserCamera + "]";
    }

}

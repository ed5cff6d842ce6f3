/*
 * Value holder for one trip's statistics: the public constructor copies fourteen arguments into
 * public mutable fields in the same order, with no checks and no derived values.
 */
package com.lantario.navicore.navi;

public class TripSummary {

    /*
     * 是否完成行程
     */
    public boolean mIsComplete;
    /*
     * 行程开始时间
     */
    public long mStartTime;
    /*
     * 行程结束时间
     */
    public long mEndTime;
    /*
     * 行程起点
     */
    public String mStart;
    /*
     * 行程终点
     */
    public String mEnd;
    /*
     * 预估行驶时间算法版本
     */
    public String mEtaVersion;
    /*
     * 预估行程时间
     */
    public long mEstimatedTime;
    /*
     * 交通覆盖比率
     */
    public int mTiCoverage;
    /*
     * 急加速次数
     */
    public int mQuickAccelerationTimes;
    /*
     * 急刹车次数
     */
    public int mHardBreakingTimes;
    /*
     * 怠速次数
     */
    public int mIdelSpeedTimes;
    /*
     * 实际行驶里程
     */
    public float mTripLength;
    /*
     * 实际行驶时间
     */
    public long mTripTime;
    /*
     * 平均时速
     */
    public long mAverageSpeed;


    /**
     * Argument order must match callers exactly, since neighbours share types (startTime and
     * endTime are longs, start, end and etaVersion are Strings, and the four counters from
     * tiCoverage on are ints), so a swap still compiles.
     */
    public TripSummary(boolean isComplete, long startTime, long endTime, String start, String end, String etaVersion, long estimatedTime, int tiCoverage, int quickAccelerationTimes, int hardBreakingTimes, int idelSpeedTimes, float tripLength, long tripTime, long averageSpeed) {
        this.mIsComplete = isComplete;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mStart = start;
        this.mEnd = end;
        this.mEtaVersion = etaVersion;
        this.mEstimatedTime = estimatedTime;
        this.mTiCoverage = tiCoverage;
        this.mQuickAccelerationTimes = quickAccelerationTimes;
        this.mHardBreakingTimes = hardBreakingTimes;
        this.mIdelSpeedTimes = idelSpeedTimes;
        this.mTripLength = tripLength;
        this.mTripTime = tripTime;
        // Average speed is stored as passed, not computed from mTripLength and mTripTime, so the
        // three values can disagree.
        this.mAverageSpeed = averageSpeed;

    }
}

/*
 * Wraps a native route plan that is held as a long handle. Every public accessor first checks that
 * the handle is non-zero; when it is zero, the accessor logs a warning and returns 0, false or
 * null instead of making the native call. The plan keeps one ordered destination list: index 0 is
 * the start, the last index is the end, and the entries between them are waypoints. The start, end
 * and waypoint helpers convert their positions into list indices by reading getDestinationNum
 * before each change. mCreated records whether this wrapper allocated the handle, and finalize
 * releases only a handle it allocated.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.PoiFavorite;

public class RoutePlan {
    /**
     * Prefix placed on every log line from this class.
     */
    private static final String TAG="[RoutePlan]";

    /**
     * Plain int codes passed to setRule. setRule forwards any int without checking it against
     * these values.
     */
    public class Rule {
        public final static int recommended = 0;
        public final static int shortest = 1;
        public final static int fastest = 2;
        public final static int economic = 3;
        public final static int walk = 4;
    }

    /**
     * Error Codes of RoutePlan Verify into java layer.
     */
    public class ErrorCode {
        /**
         * Codes returned by verify. verify also returns 0 when the handle is missing, so none does
         * not prove that a check actually ran.
         */
        public final static int none = 0;
        public final static int incomplete = 1;
        public final static int noRoadAroundStartPoint = 2;
        public final static int noRoadAroundEndPoint = 3;
        public final static int noRoadAroundViaPoint = 4;
        public final static int startEndTooNear = 5;
        public final static int startViaTooNear = 6;
        public final static int endStartTooNear = 7;
        public final static int endViaTooNear = 8;
        public final static int viaStartTooNear = 9;
        public final static int viaEndTooNear = 10;
        public final static int viaViaTooNear = 11;
    }

    /**
     * Native handle. Zero means there is no native object, and every wrapper method tests for
     * that.
     */
    private long mRoutePlan =0;
    /**
     * True only when this instance obtained the handle from nativeCreate, which decides whether
     * finalize calls nativeCleanup.
     */
    private boolean mCreated = false;

    public long getRoutePlan(){
        return mRoutePlan;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit handle into an int the same way Long.hashCode does. This stays
        // consistent with equals, which compares handles only.
        result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RoutePlan other = (RoutePlan) obj;
        // Two wrappers are equal only if they point at the same native object. A copy made with
        // the copy constructor gets its own handle and so is never equal to its source.
        return mRoutePlan == other.mRoutePlan;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // A handle this instance did not create is only zeroed, never freed. Zeroing it means
            // any later call on this object takes the null-handle branch instead of using a
            // released handle.
            if (mRoutePlan != 0) {
                if (mCreated) {
                    Logger.d(4,TAG,"[finalize]");
                    nativeCleanup(mRoutePlan);
                    mCreated = false;
                }
                mRoutePlan = 0;
            }
            // If cleanup throws, the catch runs super.finalize and the throwable is swallowed
            // rather than propagated.
            super.finalize();
        }catch (Throwable throwable){
            super.finalize();
        }
    }

    public RoutePlan() {
        // The new instance owns this native object. If nativeCreate returned 0, every method would
        // fall into its null-handle branch.
        this.mRoutePlan =nativeCreate();
        mCreated = true;
    }

    public RoutePlan(RoutePlan routePlan) {
        // Allocates its own native object and then copies the other plan's state into it. A null
        // argument throws a NullPointerException when getRoutePlan is called.
        this.mRoutePlan =nativeCreate();
        nativeCopy(mRoutePlan, routePlan.getRoutePlan());
        mCreated = true;
    }

    /**
     * Wraps an existing handle without taking ownership, so finalize will zero the handle but
     * never free it.
     */
    private RoutePlan(long routePlan) {
        this.mRoutePlan = routePlan;
        mCreated = false;
    }

    /**
     * Overwrites this plan's native state with another plan's. A null argument, or an argument
     * whose handle is zero, only logs a warning and leaves this plan unchanged.
     */
    public void copy(RoutePlan routePlan){
        if(routePlan !=null){
            Logger.d(4,TAG,"[copy]");
            long routePlanJni =routePlan.getRoutePlan();
            if(routePlanJni !=0){
                nativeCopy(this.mRoutePlan, routePlanJni);
            }else{
                Logger.w(TAG,"[copy] -> Native Object of Parameter `plan` is NULL!");
            }
        }else{
            Logger.w(TAG,"[copy] -> Parameter `plan` is null!");
        }
    }

    public void setOrigionOrientation(short orientation){
        // The orientation is narrowed to a short before it is passed to the native setter.
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[setOrigionOrientation] -> orientation = "+orientation);
            nativeSetOrigionOrientation(this.mRoutePlan, orientation);
        }else{
            Logger.w(TAG,"[setOrigionOrientation] -> RoutePlan Native Object is NULL!");
        }
    }

    public int getOrigionOrientation(){
        if(this.mRoutePlan !=0){
            short orientation =nativeGetOrigionOrientation(this.mRoutePlan);
            Logger.d(4,TAG,"[getOrigionOrientation] -> orientation = "+orientation);
            // The native short is widened to int. A missing handle also yields 0, which cannot be
            // told apart from a real orientation of 0.
            return orientation;
        }else{
            Logger.w(TAG,"[getOrigionOrientation] -> RoutePlan Native Object is NULL!");
            return 0;
        }
    }

    /**
     * Set route computing rule, one of {@link Rule}.
     *
     * @param rule the rule
     */
    public void setRule( int rule){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[setRule] -> rule = "+rule);
            nativeSetRule(this.mRoutePlan, rule);
        }else{
            Logger.w(TAG,"[setRule] -> RoutePlan Native Object is NULL!");
        }
    }

    /**
     * A missing handle returns 0, the same value as Rule.recommended, so callers cannot tell a
     * dead plan from the default rule.
     */
    public int getRule(){
        if(this.mRoutePlan !=0){
            int routePreference =nativeGetRule(this.mRoutePlan);
            Logger.d(4,TAG,"[getRule] -> rule = "+routePreference);
            return routePreference;
        }else{
            Logger.w(TAG,"[getRule] -> RoutePlan Native Object is NULL!");
            return 0;
        }
    }

    /**
     * The avoid-type value is forwarded unchanged; its meaning is decided on the native side.
     */
    public void setAvoidRoadType(int avoidType){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[setAvoidRoadType] -> avoid = "+avoidType);
            nativeSetAvoidRoadType(this.mRoutePlan,avoidType);
        }else{
            Logger.w(TAG,"[setAvoidRoadType] -> RoutePlan Native Object is NULL!");
        }
    }

    public void setUseTmc(boolean use){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[setUseTmc] -> use = "+use);
            nativeSetUseTmc(this.mRoutePlan, use);
        }else{
            Logger.w(TAG,"[setUseTmc] -> RoutePlan Native Object is NULL!");
        }
    }

    public boolean getUseTmc() {
        if(this.mRoutePlan !=0){
            boolean bUseTmc =nativeGetUseTmc(this.mRoutePlan);
            Logger.d(4,TAG,"[getUseTmc] -> use = "+bUseTmc);
            return bUseTmc;
        }else{
            Logger.w(TAG,"[getUseTmc] -> RoutePlan Native Object is NULL!");
            return false;
        }
    }

    public int getAvoidRoadType(){
        if(this.mRoutePlan !=0){
            int type =nativeGetAvoidRoadType(this.mRoutePlan);
            Logger.d(4,TAG,"[getAvoidRoadType] -> type = "+type);
            return type;
        }else{
            Logger.w(TAG,"[getAvoidRoadType] -> RoutePlan Native Object is NULL!");
            return 0;
        }
    }

    /**
     * Counts the start, the waypoints and the end together. Returning 0 for a missing handle makes
     * every helper below treat the plan as empty.
     */
    public int getDestinationNum() {
        if(this.mRoutePlan !=0){
            int num =nativeGetDestinationNum(this.mRoutePlan);
            Logger.d(4,TAG,"[getDestinationNum] -> number = "+num);
            return num;
        }else{
            Logger.w(TAG,"[getDestinationNum] -> RoutePlan Native Object is NULL!");
            return 0;
        }
    }

    /**
     * Index bounds are not checked here. A missing handle returns null.
     */
    public PoiFavorite getDestination(int index){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[getDestination] -> index = "+index);
            return nativeGetDestination(this.mRoutePlan,index);
        }else{
            Logger.w(TAG,"[getDestination] -> RoutePlan Native Object is NULL!");
            return null;
        }
    }

    /**
     * Replaces the entry at index by flattening the PoiFavorite into primitives and strings.
     * poiFavorite, its pos and its displayPos must all be non-null, or a NullPointerException is
     * thrown before any native call.
     */
    public void setDestination(int index,PoiFavorite poiFavorite){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[setDestination] -> index = "+index);
            nativeSetDestination(this.mRoutePlan,index,poiFavorite.type,poiFavorite.pos.x,poiFavorite.pos.y,poiFavorite.displayPos.x,poiFavorite.displayPos.y,
                    poiFavorite.poiId,poiFavorite.childPoiNum,poiFavorite.name,poiFavorite.address,poiFavorite.phoneNumber,poiFavorite.regionName,poiFavorite.typeName);
        }else{
            Logger.w(TAG,"[setDestination] -> RoutePlan Native Object is NULL!");
        }
    }

    /**
     * Uses the same flattening as setDestination, but inserts instead of replacing. An index equal
     * to the current count places the point at the end.
     */
    public void insertDestination(int index,PoiFavorite poiFavorite){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[insertDestination] -> index = "+index);
            nativeInsertDestination(this.mRoutePlan,index,poiFavorite.type,poiFavorite.pos.x,poiFavorite.pos.y,poiFavorite.displayPos.x,poiFavorite.displayPos.y,
                    poiFavorite.poiId,poiFavorite.childPoiNum,poiFavorite.name,poiFavorite.address,poiFavorite.phoneNumber,poiFavorite.regionName,poiFavorite.typeName);
        }else{
            Logger.w(TAG,"[insertDestination] -> RoutePlan Native Object is NULL!");
        }
    }

    public void addDestination(PoiFavorite poiFavorite){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[addDestination]");
            // Appends by inserting at the current count. For example, with [start, end] the new
            // point goes to index 2 and becomes the last entry.
            int num =this.getDestinationNum();
            this.insertDestination(num,poiFavorite);
        }else{
            Logger.w(TAG,"[addDestination] -> RoutePlan Native Object is NULL!");
        }
    }

    public void removeDestination(int index){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[removeDestination] -> index = "+index);
            nativeRemoveDestination(this.mRoutePlan,index);
        }else{
            Logger.w(TAG,"[removeDestination] -> RoutePlan Native Object is NULL!");
        }
    }

    public void clearDestinations(){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[clearDestinations]");
            nativeClearDestination(this.mRoutePlan);
        }else{
            Logger.w(TAG,"[clearDestinations] -> RoutePlan Native Object is NULL!");
        }
    }

    public void swapDestinations(int index1,int index2){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[swapDestinations] -> index1 = "+index1+", index2 = "+index2);
            nativeSwapDestinations(this.mRoutePlan,index1,index2);
        }else{
            Logger.w(TAG,"[swapDestinations] -> RoutePlan Native Object is NULL!");
        }
    }

    /**
     * pointNumber is passed through to the native check unchanged. The result is one of the
     * ErrorCode values, or 0 when the handle is missing.
     */
    public int verify(int pointNumber) {
        if(this.mRoutePlan !=0){
            int errorCode=nativeVerify(this.mRoutePlan,pointNumber);
            Logger.d(4,TAG,"[verify] ->index = "+pointNumber+", errorCode = "+errorCode);
            return errorCode;
        }else{
            Logger.w(TAG,"[verify] -> RoutePlan Native Object is NULL!");
            return 0;
        }
    }
    
    /**
     * The native lookup does not use the handle, yet this method still requires a live handle and
     * returns null otherwise.
     */
    public String errCodeToString(int errCode) {
        if(this.mRoutePlan !=0){
            String errString=nativeErrCodeToString(errCode);
            Logger.d(4,TAG,"[errCodeToString] -> errCode = "+errCode+", errString = "+errString);
            return errString;
        }else{
            Logger.w(TAG,"[errCodeToString] -> RoutePlan Native Object is NULL!");
            return null;
        }
    }

    public void updateStartPointByGps(){
        if(this.mRoutePlan !=0){
            Logger.d(4,TAG,"[updateStartPointByGps]");
            nativeUpdateStartPointByGps(this.mRoutePlan);
        }else{
            Logger.w(TAG,"[updateStartPointByGps] -> RoutePlan Native Object is NULL!");
        }
    }

    /**
     * Returns false both when the handle is missing and when the native save fails. The path is
     * passed through unchanged.
     */
    public boolean save(String path){
        if(this.mRoutePlan !=0){
            boolean bSave =nativeSave(this.mRoutePlan,path);
            Logger.d(4,TAG,"[save] -> fileName = "+path+", save "+bSave);
            return bSave;
        }else{
            Logger.w(TAG,"[save] -> RoutePlan Native Object is NULL!");
            return false;
        }
    }

    public  boolean load(String path){
        if(this.mRoutePlan !=0){
            // As with save, false covers both a missing handle and a failed native load.
            boolean bLoad=nativeLoad(this.mRoutePlan,path);
            Logger.d(4,TAG,"[load] -> fileName = "+path+", load "+bLoad);
            return bLoad;
        }else{
            Logger.w(TAG,"[load] -> RoutePlan Native Object is NULL!");
            return false;
        }
    }

    /**
     * Adds the start point if the list is empty, otherwise replaces the first point.
     */
    public void setStartPoint(PoiFavorite favorite) {
        Logger.d(4,TAG,"[setStartPoint]");

        final int no = 0;
        // Appends when the list is empty, so the point lands at index 0. Otherwise index 0 is
        // overwritten, which leaves any waypoints and the end untouched.
        if (getDestinationNum() == 0) {
            addDestination(favorite);
        } else {
            setDestination(no, favorite);
        }
    }

    /**
     * @return true if set end point successfully
     */
    public boolean setEndPoint(PoiFavorite favorite) {
        final int num = getDestinationNum();
        // Fails with no points because the end must follow a start. With 1 point it appends the
        // end at index 1. With n points it replaces index n-1; for example, with 4 points index 3
        // is overwritten.
        boolean bRet = num >= 1;
        if (bRet) {
            if (num == 1) {
                addDestination(favorite);
            } else {
                setDestination(num - 1, favorite);
            }
        }

        Logger.d(4,TAG,"[setEndPoint] -> "+bRet);
        return bRet;
    }

    /**
     * add or insert a destination point to destination list, it will be
     * inserted to last second besides of last index
     *
     * @param param
     * @return true for add/insert destination success
     */
    public boolean addWayPoint(PoiFavorite param) {
        final int num = getDestinationNum();
        // Needs at least a start and an end, and refuses when the count is exactly 5. It inserts
        // just before the end: [S, W, E] has 3 points, so the new point is inserted at 2, giving
        // [S, W, W2, E].
        boolean bRet = num >= 2 && num != 5;
        if (bRet) {
            insertDestination(num - 1, param);
        }

        Logger.d(4,TAG,"[addWayPoint] -> "+bRet);
        return bRet;
    }

    public boolean setWayPoint(int index, PoiFavorite param){
        final int num = getDestinationNum();
        // index counts waypoints only, so index 0 is list index 1. It must be between 0 and 2 and
        // below num - 2; for example, with 4 points only indices 0 and 1 pass, and they map to
        // list indices 1 and 2.
        boolean bRet = index >= 0 && num > 2 && index <= 2 && index < num - 2;
        if (bRet) {
            setDestination(index + 1, param);
        }

        Logger.d(4,TAG,"[setWayPoint] -> "+bRet);
        return bRet;
    }

    /**
     * get number of destination way point in destination points
     *
     * @return number of destination
     */
    public int getWayPointNumber() {
        final int num = getDestinationNum();
        // With 2 or fewer points there are no waypoints. For example, 5 points give 3 waypoints.
        final int ret = num <= 2 ? 0 : num - 2;
        Logger.d(4,TAG,"[getWayPointNumber] -> number = " + ret);
        return ret;
    }

    /**
     * remove a destination point from way point list
     *
     * @param index index of destination point in destination list, not
     *              concerning of 0 index which is the start point
     * @return true for remove successfully
     */
    public boolean removeWayPoint(int index) {
        final int num = getDestinationNum();
        // Uses the same waypoint-relative bounds as setWayPoint, then removes list index index +
        // 1.
        boolean bRet = index >= 0 && num > 2 && index <= 2 && index < num - 2;
        if (bRet) {
            removeDestination(index + 1);
        }

        Logger.d(4,TAG,"[removeWayPoint] -> index = "+index+", " + bRet);
        return bRet;
    }

    public void removeAllWayPoint() {
        Logger.d(4,TAG,"[removeAllWayPoint]");
        final int num = getDestinationNum();
        // Removes index 1 a total of num - 2 times, because each removal shifts later points left.
        // For example, with 5 points the loop runs for i = 4, 3, 2, leaving [start, end].
        if (num > 2)
            for (int i = num - 1; i >= 2; --i) {
                removeDestination(1);
            }
    }

    /**
     * check if it has start point already
     *
     * @return <code>true</code> for it already has start point,
     * <code>false</code> for it doesn't have start point
     */
    public boolean hasStartPoint() {
        final int num = getDestinationNum();
        Logger.d(4,TAG,"[hasStartPoint] -> " + (num >= 1));
        // A single entry counts as a start point, since the start sits at index 0.
        return num >= 1;
    }

    /**
     * check if it has destination point already
     *
     * @return <code>true</code> for it already has destination point,
     * <code>false</code> for it doesn't have destination point
     */
    public boolean hasDestinationPoint() {
        final int num = getDestinationNum();
        Logger.d(4,TAG,"[hasDestinationPoint] -> " + (num >= 2));
        // Requires 2 entries, because the first one is always the start.
        return num >= 2;
    }

    /**
     * 初始化RoutePlan实例。<br>
     *
     * @return 本地对象的句柄
     */
    private native static long nativeCreate();

    /**
     * 释放本地资源 <br>
     *
     * @param nativeObject RoutePlan对象本地对象句柄
     */
    private native static void nativeCleanup(long nativeObject);

    /**
     * 复制RoutePlan实例.<br>
     *
     * @param other the other RoutePlan
     */
    private native static void nativeCopy(long routePlan, long other);

    /*
     * Orientation
     */
    private native static void nativeSetOrigionOrientation(long nativeObject, short orientation);

    /**
     * The returned short is widened to int by getOrigionOrientation.
     */
    private native static short nativeGetOrigionOrientation(long nativeObject);

    /*
     * Route Computing Rule, one of Rule
     */
    private native static void nativeSetRule(long nativeObject, int rule);

    private native static int nativeGetRule(long nativeObject);

    private native static void nativeSetAvoidRoadType(long nativeObject, int avoidType);

    private native static int nativeGetAvoidRoadType(long nativeObject);

    private native static void nativeSetUseTmc(long nativeObject, boolean useTmc);

    private native static boolean nativeGetUseTmc(long nativeObject);

    /*
     *  Destination points
     */
    private native static int nativeGetDestinationNum(long nativeObject);

    /**
     * Returns a PoiFavorite built on the native side for the entry at num.
     */
    private native static PoiFavorite nativeGetDestination(long nativeObject, int num);

    /**
     * Parameter order must match the argument order in setDestination: type, position x/y, display
     * x/y, id, child count, then name, address, phone, region and type name.
     */
    private native static void nativeSetDestination(long nativeObject, int num, int pointType, int x,
                                                    int y, int displayX, int displayY, long poiId, int poiChildNum,
                                                    String pointName, String poiAddress, String telNumber,
                                                    String districtName, String typeName);

    /**
     * Takes the same parameter order as nativeSetDestination, and is called by insertDestination
     * and, through it, by addDestination.
     */
    private native static void nativeInsertDestination(long nativeObject, int num, int pointType, int x,
                                                       int y, int displayX, int displayY, long poiId, int poiChildNum,
                                                       String pointName, String poiAddress, String telNumber,
                                                       String districtName, String typeName);

    /**
     * Reached from removeDestination and from the waypoint removal helpers, which first convert
     * waypoint indices to list indices.
     */
    private native static void nativeRemoveDestination(long nativeObject, int num);

    private native static void nativeClearDestination(long nativeObject);

    /**
     * The two list indices are forwarded from swapDestinations without any bounds check on the
     * Java side.
     */
    private native static void nativeSwapDestinations(long nativeObject, int num1, int num2);

    /*
     * Total Destination points number is full.
     */
    private native static boolean nativeIsFull(long nativeObject);

    /*
     * Verify before Route computing. <p>
     * <p>
     * return error code.<p>
     */
    private native static int nativeVerify(long nativeObject, int compHeading);

    /**
     * Called only through updateStartPointByGps after the handle check.
     */
    private native static void nativeUpdateStartPointByGps(long nativeObject);

    /**
     * @param errCode ErrCode
     * @return the according error message for error code
     */
    private native static String nativeErrCodeToString(int errCode);

    /**
     * Save route plan to a local file.
     *
     * @param path the path of file
     * @return true for save successfully, false for fails
     */
    private native static boolean nativeSave(long nativeObject, String path);

    /**
     * load route plan from a local file.
     *
     * @param path the path of file
     * @return true for load successfully, false for fails
     */
    private native static boolean nativeLoad(long nativeObject, String path);
}

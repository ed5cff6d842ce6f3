package com.lantario.navicore.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Java-side handle for one node of a natively held tree. Only the id is used by the query methods;
 * the public fields hold whatever the private constructor or nativeCreate stored.
 */
public class WmrObject {

    /**
     * Sentinel for "no node". Every id getter returns it when this object's id is invalid.
     */
    public final static int INVALID_ID = -1;

    private final static String TAG = "[WmrObject]";

    public short level;
    public boolean specialAdmin;
    public Rect area;
    public Point pos;
    public String chsName;
    public String adminCode;
    public boolean isVirtualObj;

    /**
     * WmrObject Id
     */
    private int mWmrObjId = INVALID_ID;

    // Created from native code
    private WmrObject(int id, short level, boolean spadm, int left, int top, int right,
                      int bottom,int cx,int cy, String chsName, String eng, boolean virtual) {
        set(id, level, spadm, left, top, right, bottom, cx, cy, chsName,eng,virtual);
    }

    /**
     * The constructor passes its "eng" argument here, so that string is stored in adminCode. This
     * is a String and is separate from the int returned by getAdminCode().
     */
    private void set(int id, short level, boolean spadm, int left, int top, int right,
                     int bottom, int cx, int cy, String chsName, String adminCode, boolean virtual) {
        this.mWmrObjId = id;
        this.level = level;
        this.specialAdmin = spadm;
        // A new Rect and Point are built on every call, so earlier references held by callers keep
        // the old values.
        this.area = new Rect(left, top, right, bottom);
        this.pos = new Point(cx, cy);
        this.chsName = chsName;
        this.adminCode = adminCode;
        this.isVirtualObj = virtual;
    }

    /**
     * WmrObject constructor
     * @param Id WmrObject Id
     *
     */
    public WmrObject(int Id) {
        // With INVALID_ID no native call is made. The object keeps id -1, level 0, false flags and
        // null area, pos and names.
        if (Id != INVALID_ID) {
            // The id is stored before nativeCreate runs and is kept whatever nativeCreate returns.
            mWmrObjId = Id;
            nativeCreate(Id, this);
        }
    }

    /**
     * Get WmrObject Id
     * @return WmrObject Id
     */
    public int getId() {
        return mWmrObjId;
    }

    /**
     * Return Id of node's next sibling node.
     * If this object's Id is invalid, return value is -1.
     *
     * @return Id of next sibling
     */
    public int getNextSiblingId() {
        // Every query below uses the same guard: with an invalid id it logs an error and returns a
        // fallback without calling native code.
        if (mWmrObjId != INVALID_ID) {
            int nextSiblingId = nativeGetNextSibling(mWmrObjId);
            Logger.i(1, TAG,
                    "[getNextSiblingId] -> id = " + nextSiblingId);
            return nextSiblingId;
        } else {
            Logger.e(TAG, "[getNextSiblingId] -> Id is INAVLID");
            return INVALID_ID;
        }
    }

    /**
     * Return the first child node  id
     *
     * @return id of the first child
     */
    public int getFirstChildId() {
        if (mWmrObjId != INVALID_ID) {
            int id = nativeGetFirstChild(mWmrObjId);
            Logger.i(1, TAG,
                    "[getFirstChildId] -> id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getFirstChildId] -> Id is INAVLID");
            return INVALID_ID;
        }
    }

    /**
     * Get first child id by virtual node param
     * @param virtual
     * @return id of the first child
     *
     */
    public int getFirstChildIdWithVirtualNode(boolean virtual){
        if (mWmrObjId != INVALID_ID) {
            int id = nativeGetFirstChildWithVirtualNode(mWmrObjId,virtual);
            Logger.i(1, TAG,
                    "[getFirstChildIdWithVirtualNode] -> VirtualNode = "+virtual+", id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getFirstChildIdWithVirtualNode] -> Id is INAVLID");
            return INVALID_ID;
        }
    }

    /**
     * Return the node's parent id
     *
     * @return parent id
     */
    public int getParentId() {
        if (mWmrObjId != INVALID_ID) {
            int parentId = nativeGetParent(mWmrObjId);
            Logger.i(1, TAG,
                    "[getParentId] -> parentId = " + parentId);
            return parentId;
        } else {
            Logger.e(TAG, "[getParentId] -> Id is INAVLID");
            return INVALID_ID;
        }
    }

    /**
     * Return the admin code for this WmrObj.
     *
     * @return the admin code
     */
    public int getAdminCode() {
        // The fallback is -1, so an admin code of -1 from native code cannot be told apart from an
        // invalid id.
        if (mWmrObjId != INVALID_ID) {
            int adminCode = nativeGetAdminCodeByWmrId(mWmrObjId);
            Logger.i(1, TAG,
                    "[getAdminCode] -> code = " + adminCode);
            return adminCode;
        } else {
            Logger.e(TAG, "[getAdminCode] -> Id is INAVLID");
            return INVALID_ID;
        }
    }

    /**
     * Find a child node's id by it's name.
     *
     * @param name - name of the node that we want to find.
     * @return id of the child node
     */
    public int getChildIdByName(String name) {
        if (mWmrObjId != INVALID_ID) {
            int id = nativeFindChild(mWmrObjId, name);
            Logger.i(1, TAG,
                    "[getChildIdByName] -> name = " + name + ", id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getChildIdByName] -> Id is INAVLID");
            return INVALID_ID;
        }
    }

    /**
     * Get Children Number.
     * @return children number, 0 if this object's Id is invalid
     */
    public int getChildrenNumber(){
        // The fallback here is 0, not INVALID_ID, so callers can use the result directly as a loop
        // bound.
        if (mWmrObjId != INVALID_ID) {
            int childrenNum = nativeGetChildrenNumber(mWmrObjId);
            Logger.i(1, TAG,
                    "[getChildrenNumber] -> childrenNum = " + childrenNum);
            return childrenNum;
        } else {
            Logger.e(TAG, "[getChildrenNumber] -> Id is INAVLID");
            return 0;
        }
    }


    /**
     * Get Children Number by Virtual Node Param
     * @param virtual: whether isVirtualNode node should be count
     * @return total number of children
     *
     */
    public int getChildrenNumberWithVirtualNode(boolean virtual){
        if (mWmrObjId != INVALID_ID) {
            int childrenNum = nativeGetChildrenNumberWithVirtualNode(mWmrObjId, virtual);
            Logger.i(1, TAG,
                    "[getChildrenNumberWithVirtualNode] -> VirtualNode = " + virtual
                            + ", childrenNum = " + childrenNum);
            return childrenNum;
        } else {
            Logger.e(TAG, "[getChildrenNumberWithVirtualNode] -> Id is INAVLID");
            return 0;
        }
    }

    /**
     * Get the administration border by wmrObj id.
     *
     * @return AdminBorder object.
     */
    public AdminBorder getAdminBorder() {

        // Returns null on an invalid id, so callers must null-check before using the border.
        if (mWmrObjId != INVALID_ID) {
            Logger.i(1, TAG, "[getAdminBorder]");
            return nativeGetBorderById(mWmrObjId);
        } else {
            Logger.e(TAG, "[getAdminBorder] -> Id is INAVLID!");
            return null;
        }
    }

    /**
     * Get region name by wmrobj id and level
     *
     * @param level
     * @return region name, or null if this object's Id is invalid.
     */
    public String getRegionName(int level) {
        if (mWmrObjId != INVALID_ID) {
            String name = nativeGetRegionNameById(mWmrObjId, level);
            Logger.i(1, TAG,
                    "[getRegionName] -> level = " + level + ", " + "regionName is " + name);
            return name;
        } else {
            Logger.e(TAG, "[getAdminBorder] -> Id is INAVLID!");
            return null;
        }
    }

    /**
     * Get an children list for this WmrObj.
     *
     * @return the WmrObj array.
     */
    public WmrObject[] getChildren() {
        // Same as getChildrenWithVirtualNode(true), so virtual children are included. Both paths
        // return null for an invalid id.
        if (mWmrObjId != INVALID_ID) {

            WmrObject[] nodes = getChildrenWithVirtualNode(true);
            return nodes;

        }  else {
            Logger.e(TAG, "[getChildren] -> Id is INAVLID!");
        }

        return null;
    }

    /**
     * Get children, passing the virtual node param to native code.
     * @param children whether virtual children are included
     * @return WmrObject children
     *
     */
    public WmrObject[] getChildrenWithVirtualNode(boolean children){
        if (mWmrObjId != INVALID_ID) {
            WmrObject[] nodes = nativeGetChildrenWithVirtualNode(mWmrObjId, children);
            // Logging reads nodes.length, so a null array from native code throws here. An empty
            // array is passed through.
            Logger.i(1, TAG,
                    "[getChildrenNodes] -> children num is " + nodes.length);
            return nodes;
        } else {
            Logger.e(TAG, "[getChildrenWithVirtualNode] -> Id is INAVLID!");
        }
        return null;
    }


    @Override
    public String toString() {
        // Reads only Java fields and makes no native call, so it is usable on an object with an
        // invalid id.
        return "WmrObject [mWmrObjId=" + mWmrObjId + ", level=" + level
                + ", specialAdmin=" + specialAdmin + ", area=" + area
                + ", pos=" + pos + ", chsName=" + chsName + ", adminCode="
                + adminCode + ", isVirtualObj=" + isVirtualObj + "]";
    }

    private static native boolean nativeCreate(int wmrObjId, WmrObject object);

    private static native int nativeGetNextSibling(int wmrObjId);

    private static native String nativeGetRegionNameById(int wmrObjId, int level);

    private static native AdminBorder nativeGetBorderById(int wmrObjId);

    private static native int nativeGetFirstChild(int wmrObjId);

    private static native int nativeGetFirstChildWithVirtualNode(int wmrObjId, boolean children);

    private static native int nativeGetParent(int wmrObjId);

    private static native int nativeGetAdminCodeByWmrId(int wmrObjId);

    private static native int nativeGetChildrenNumber(int wmrObjId);

    private static native int nativeGetChildrenNumberWithVirtualNode(int wmrObjId, boolean children);

    private static native int nativeFindChild(int wmrObjId, String name);

    private static native WmrObject[] nativeGetChildrenWithVirtualNode(int wmrObjId, boolean children);

}

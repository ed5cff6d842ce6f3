package com.lantario.navicore.navi;

import android.graphics.Point;

public class UserCameraData extends CameraData {
    /**
     * Upper lengths for name and userData. These constructors do not enforce them.
     */
    public static final int MAX_USER_CAMERA_NAME_LENGTH = 31;
    public static final int MAX_USER_CAMERA_USERDATA_LENGTH = 255;
    public int id;
    /**
     * name of the camera
     */
    public String name;
    /**
     * userData may be null
     */
    public String userData;

    /** public constructor.
     * @param pos     - position of the camera,
     * @param type    - type of the camera,
     * @param maxSpeed- maximum allowed speed
     * @param name    - name of the camera to display.
     */
    public UserCameraData(Point pos, int type, short maxSpeed, String name) {
        // pos must not be null. Public constructors pass zeros for the other CameraData values,
        // and id starts at 0.
        super(pos.x, pos.y, type, 0, (short)0, maxSpeed, 0, 0, true);
        this.name = name;
        this.id   = 0;
        this.userData = null;
    }

    /** public constructor.
     * @param pos     - position of the camera,
     * @param type    - type of the camera,
     * @param maxSpeed- maximum allowed speed
     * @param name    - name of the camera to display.
     * @param udata   - additional custom user data.
     */
    public UserCameraData(Point pos, int type, short maxSpeed, String name, String udata) {
        super(pos.x, pos.y, type, 0, (short)0, maxSpeed, 0, 0, true);
        this.name = name;
        this.id   = 0;
        this.userData = udata;
    }


    /** non public constructor.
     * @param x         x coordinate of the camera,
     * @param y         y coordinate of the camera,
     * @param type      type of the camera
     * @param maxSpeed  maximum allowed speed
     * @param name      name of the camera to display.
     * @param id        identification number of the camera.
     * @param udata     additional custom user data, empty is stored as null.
     */
    private UserCameraData(int x, int y, int type, int traffic, short toNextDir, short maxSpeed, int cid, String name, int id, String udata) {
        // udata must not be null, because length() is called on it.
        super(x, y, type, traffic, toNextDir, maxSpeed, cid, 0, true);
        this.name  = name;
        this.id    = id;
        // Empty is the only normalization, so a null userData means either no data or empty data.
        this.userData = (udata.length()==0)?null:udata;
    }

    @Override
    public String toString() {
        return "UserCameraData [name=" + name + ", id=" + id + ", userData=" + userData + ", "
                + super.toString() + "]";
    }
}

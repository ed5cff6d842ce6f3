/*
 * Maps engine turn icon ids to drawables in three stages: exact ids in the switch, then roundabout
 * ranges, then fallbacks. Variants such as hard turns or keep-side turns share the plain turn
 * image.
 */
package com.obrinor.navisdk.core.utils;

import com.lantario.navicore.navi.RouteDescriptionItem.TurnIconID;
import com.obrinor.navisdk.R;

/**
 * 引擎转向图标 ID（RouteDescriptionItem.TurnIconID）对应的图片
 */
public class IconUtil {

    public static int getDrawableIcon(int iconId) {
        switch (iconId) {
            case TurnIconID.Arrival:
                return R.drawable.navi_turn_arrival;
            case TurnIconID.TurnAround:
            case TurnIconID.TurnAroundOnLeftHand:
                return R.drawable.navi_turn_around;
            case TurnIconID.TurnLeft:
            case TurnIconID.TurnHardLeft:
            case TurnIconID.TurnLeftKeepLeft:
            case TurnIconID.TurnLeftKeepRight:
                return R.drawable.navi_turn_left;
            case TurnIconID.TurnRight:
            case TurnIconID.TurnHardRight:
            case TurnIconID.TurnRightKeepLeft:
            case TurnIconID.TurnRightKeepRight:
                return R.drawable.navi_turn_right;
            case TurnIconID.TurnSlightlyLeft:
            case TurnIconID.KeepLeft:
            case TurnIconID.StraightKeepLeft:
            case TurnIconID.ThreeWayForkLeft:
                return R.drawable.navi_turn_slight_left;
            case TurnIconID.TurnSlightlyRight:
            case TurnIconID.KeepRight:
            case TurnIconID.StraightKeepRight:
            case TurnIconID.ThreeWayForkRight:
                return R.drawable.navi_turn_slight_right;
            case TurnIconID.WayPoints1:
            case TurnIconID.WayPoints2:
            case TurnIconID.WayPoints3:
            case TurnIconID.WayPoints4:
                return R.drawable.navi_turn_waypoint;
            default:
                break;
        }
        // Checked after the switch, so exact matches win; ids from Rotary1 to Rotary9 inclusive,
        // enter and leave roundabout, and any id above 1000 all get the roundabout image.
        if ((iconId >= TurnIconID.Rotary1 && iconId <= TurnIconID.Rotary9) || iconId == TurnIconID.EnterRotary
                || iconId == TurnIconID.LeaveRotary || iconId > 1000) {
            return R.drawable.navi_turn_rotary;
        }
        // None is tested only after the roundabout check, so it gets the default image only if it
        // falls outside those ranges.
        if (iconId == TurnIconID.None) {
            return R.drawable.navi_turn_default;
        }
        // 直行及其余（进主路、隧道、轮渡、过桥等）
        return R.drawable.navi_turn_straight;
    }
}

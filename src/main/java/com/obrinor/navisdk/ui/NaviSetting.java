/*
 * Holds route-planning settings in a single shared instance that is created the first time
 * getInstance is called. It stores the route direction flag, route method, route rule and
 * traffic-use flag. Its static helpers hand off the saved preference to DriveSpUtil and
 * conversions between preference choices and strategy codes to CarRouteTask.
 */
package com.obrinor.navisdk.ui;

import com.obrinor.navisdk.core.utils.DriveSpUtil;
import com.obrinor.navisdk.ui.utils.CarRouteTask;

import java.util.ArrayList;

/**
 * 导航类参数 <br/>
 */
public class NaviSetting {
    private static boolean isSettingNoHighSpeed = false;
    private static boolean isSettingHighSpeed = false;
    private static boolean isSettingNoFee = false;
    private static boolean isSettingNoBusy = false;

    private static NaviSetting instance;
    //引擎算路设置：RouteBase.DirectionsFlag、NaviSession.RouteMethod、RoutePlan.Rule 的取值，及是否用路况
    private int routeDirectionsFlag = 0;
    private int routeMethod = 0;
    private int routeRule = 0;
    /**
     * Defaults to true, so planning uses traffic data unless something changes this field.
     */
    private boolean useTmc = true;

    /**
     * Creates the instance on first call without any locking.
     */
    public static NaviSetting getInstance() {
        if (instance == null) {
            instance = new NaviSetting();
        }
        return instance;
    }

    public void setRouteDirectionsFlag(int flag) {
        routeDirectionsFlag = flag;
    }

    public void setRouteMethod(int method) {
        routeMethod = method;
    }

    public int getRouteMethod() {
        return routeMethod;
    }

    public void setRouteRule(int rule) {
        routeRule = rule;
    }

    public int getRouteRule() {
        return routeRule;
    }

    public boolean getUseTmc() {
        return useTmc;
    }

    //获取保存的路线偏好设置
    public static String getDirectionType(){
        return DriveSpUtil.getRoutePrefer();
    }

    /**
     * 将四项偏好选择转换为策略代码
     * */
    public static String strategyConvert(boolean isBming,boolean isLime,boolean isTime, boolean isAvoidcong){
        return CarRouteTask.getRouteMethodBySelection(isBming,isLime,isTime,isAvoidcong);
    }

    /**
     * 将策略代码转换为各偏好项的选中状态
     */
    public static ArrayList<Boolean> getDirectionRules(String strategyCode){
        return CarRouteTask.getRouteMethod(strategyCode);
    }
}

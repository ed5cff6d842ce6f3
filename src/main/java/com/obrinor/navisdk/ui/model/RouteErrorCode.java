package com.obrinor.navisdk.ui.model;

/**
 * Passed to onCalculateRouteFailure together with the error text and route type.
 */
public enum RouteErrorCode {
    ERROR_PARMA,//参数错误
    ERROR_SERVICE,//请求服务器错误
    ERROR_OTHER//其他错误
}

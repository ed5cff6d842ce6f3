/*
 * Carries a routing error as a Type code plus an optional message, and prints both in toString().
 * The constructor is private, so no Java code outside this class creates instances.
 */
package com.lantario.navicore.navi;

public class RouterErrorInfo {

    /**
     * The constructor stores any int, so errCode may hold a value outside this list.
     */
    public class Type {
        public static final int None = 0;
        public static final int OriDestTooNear = 1;
        public static final int SetOriFailed = 2;
        public static final int SetDestFailed = 3;
        public static final int ComputeFailed = 4;  
        public static final int MissingSubfiles = 5;
        public static final int NotEnoughMemory = 6;
        public static final int NetworkError = 7;
        public static final int oriNoData         = 8;
        public static final int destNoData         = 9;
        public static final int waypointNoData     = 10;
        public static final int oriAuthError       = 11;   
        public static final int destAuthError      = 12;
        public static final int waypointAuthError  = 13;
        public static final int illegalCall        = 14;
        public static final int oriGuidMismatch      = 15;
        public static final int destGuidMismatch     = 16;
        public static final int waypointGuidMismatch = 17;
        public  static final int baseDataInvalidOrMissing = 18; 
    }
    
    /**
     * The constructor always replaces this initial None with its argument.
     */
    public int errCode = Type.None;
    
    public String additionalMessage = null;

    private RouterErrorInfo(int errCode, String message) {
        this.errCode = errCode;
        additionalMessage = message;
    }
    
    public String toString() {
        return "RouterErrorInfo [errCode=" + errCode + ", additionalMessage=" + additionalMessage + "]";
    }
}

/*
 * Runs a licence-expiry check as soon as it is constructed and reports the outcome through the
 * AuthResult callback. It fails when the current time is past a fixed end date or when parsing
 * throws. It succeeds without any date check when no telephony service is available.
 */
package com.lantario.navicore.resource;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckAuth {
    public AuthResult authResult;

    /**
     * authResult must be non-null here, because the constructor calls checkDev, which invokes the
     * callback synchronously.
     */
    public CheckAuth(Context context, AuthResult authResult) {
        this.authResult = authResult;
        checkDev(context);
    }

    public void setAuthResult(AuthResult authResult) {
        this.authResult = authResult;
    }
    
    public void checkDev(Context context){
    	boolean isSuccess = false;
    	String result = "检查成功";
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	
    	// Without a TelephonyManager the check reports success with the default message and skips
    	// the date comparison.
    	if (tm != null) {
        	String error = "授权时间已过期";
    		try {
    			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    			Date endTime = format.parse("2018-09-26");
    			Date nowTime = new Date();
    			
				if (nowTime.getTime() > endTime.getTime()) {
					
                    isSuccess = false;
                    result = error;
				}else {
	                isSuccess = true;
				}

			} catch (Exception e) {
				e.printStackTrace();

                error = "授权逻辑出现异常";
                isSuccess = false;
                result = error;
			}
		}else {
            isSuccess = true;
		}

        authResult.onResult(isSuccess, result);
	}


    //权限检验结果回调
    public interface AuthResult {
        void onResult(boolean isSuccess, String result);
    }

}

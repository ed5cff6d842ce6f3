/*
 * Gson target for the road-correction reply: ApiResponse supplies the success flag and message,
 * and the corrected track is in resultValue, which may be null.
 */
package com.obrinor.service.api.roadcorrect;

import com.obrinor.service.api.core.ApiResponse;

public class RoadCorrectResult extends ApiResponse {

    private RoadCorrectResultValue resultValue;

    public void setResultValue(RoadCorrectResultValue resultValue){
        this.resultValue = resultValue;
    }

    public RoadCorrectResultValue getResultValue(){
        return resultValue;
    }
}

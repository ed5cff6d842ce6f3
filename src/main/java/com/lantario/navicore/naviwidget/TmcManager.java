/*
 * Drives a vertical traffic bar beside the navigation view. initView binds the layout views and
 * sets the default bar length in pixels. updateRouteTotalLength stores the route length.
 * createTmcBar hands the segment array and that length to TmcBarView. setCurorPosition turns the
 * distance travelled into a pixel offset for both the cursor image and the bar. Both drawing calls
 * share the route length, bar length and simulate flag, and they do nothing unless the flag is set
 * and both lengths are nonzero. The working order is initView, setIsSimulateNavi(true),
 * updateRouteTotalLength, then createTmcBar and cursor updates.
 */
package com.lantario.navicore.naviwidget;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.mapsdk.Aegis;
import com.obrinor.navisdk.R;

import java.math.BigDecimal;

public class TmcManager {
	private final String TAG = TmcManager.class.getSimpleName();

    private View mTmcViewLayout;
    private View mTmcContainer;
    private View mBaseView;
    private View mLocView;
    private ImageView mCursor;
    private TmcBarView mTmcBarView;
    private TextView mBottomTag;
    private Animation mAlphaIn;
    private int miRouteTotalLength;
    
    /**
     * Last cursor offset in pixels, kept so that createTmcBar can put it back on the bar after new
     * data arrives.
     */
    private float mCursorPos;
    /**
     * Pixel height that the whole route is scaled onto; zero disables both createTmcBar and
     * setCurorPosition.
     */
    private int mTmcViewLength;
    /**
     * Set only by createTmcBar and cleared by relaseTmcInfo; isValid() also requires a positive
     * route length.
     */
    private boolean isValid = false;

    private boolean isSimulateNavi = false;

	public TmcManager() {
	}

    public void initView(View view){
        mAlphaIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_in);
        mTmcViewLayout = view.findViewById(R.id.tmc_bar_view_layout);
        mTmcContainer = view.findViewById(R.id.tmc_bar_container);
        mBaseView = view.findViewById(R.id.baseView);
        mLocView = view.findViewById(R.id.tmc_bar_loc);
        mCursor = (ImageView)view.findViewById(R.id.navi_tmc_cursor);
        // Same 157dp value that onConfigrationChanged restores for portrait, so both paths give
        // the same scale.
        mTmcViewLength = ResUtil.dipToPixel(Aegis.getApplicationContext(), 157);
        mTmcBarView = (TmcBarView)view.findViewById(R.id.tmc_bar_view);
        mBottomTag = (TextView)view.findViewById(R.id.tmc_bottom_tag);
        mTmcBarView.setTagHeight(view.getResources().getDimensionPixelSize(R.dimen.route_17dp));
    }

    public void updateRouteTotalLength(int totalLength){
        Log.d(TAG, "updateRouteTotalLength() totalLength="+totalLength);
		miRouteTotalLength = totalLength;
		// Falls back to the bar's measured height only when no length is set; before layout that
		// height can still be 0, which keeps the bar disabled.
		if   (mTmcViewLength == 0 && mTmcBarView != null) {
			mTmcViewLength = mTmcBarView.getMeasuredHeight();
		}

    }

    public void createTmcBar(final TmcBarItem[] items){
        if (miRouteTotalLength == 0 || mTmcViewLength == 0 || items == null || mTmcBarView == null)
            return;

        // Outside simulated navigation the call returns before isValid is set, so isValid() stays
        // false.
        if(!isSimulateNavi){
            return;
        }
		  
        isValid = true;

        mTmcBarView.setData(items, miRouteTotalLength);
        // Reapplies the stored offset so that new segment data does not reset the cursor drawn
        // inside the bar.
        mTmcBarView.setCursorPos(mCursorPos);
        mTmcBarView.invalidate();
    }
    
    
    public void onConfigrationChanged(int cfgType){
        RelativeLayout.LayoutParams params;
    	if (mTmcViewLayout == null) return;
    	
    	// Only portrait resizes; any other value leaves sizes and mTmcViewLength unchanged. The
    	// other views are dereferenced without null checks, so initView must have run first.
    	switch (cfgType) {
		case Configuration.ORIENTATION_PORTRAIT:
        	params = (RelativeLayout.LayoutParams) mTmcViewLayout.getLayoutParams();
            params.height = ResUtil.dipToPixel(Aegis.getApplicationContext(), 200);
            mTmcViewLayout.setLayoutParams(params);
            mTmcViewLength = ResUtil.dipToPixel(Aegis.getApplicationContext(), 157);

            params = (RelativeLayout.LayoutParams) mTmcContainer.getLayoutParams();
            params.height = ResUtil.dipToPixel(Aegis.getApplicationContext(), 180);
            mTmcContainer.setLayoutParams(params);

            mBaseView.getLayoutParams().height = ResUtil.dipToPixel(Aegis.getApplicationContext(), 168);
            mBaseView.setLayoutParams(mBaseView.getLayoutParams());

            mLocView.getLayoutParams().height = ResUtil.dipToPixel(Aegis.getApplicationContext(), 180);
            mLocView.setLayoutParams(mLocView.getLayoutParams());
			break;

		default:
			break;
		}
    }

    
    public void setCurorPosition(int passLength){
    	 // A passLength of zero returns early, so at route start the cursor keeps whatever offset
    	 // it had before.
    	 if(mTmcViewLength == 0 || miRouteTotalLength == 0 || mCursor == null || passLength == 0 ){
    		 Log.d(TAG, "setCurorPosition() return 1");
             return;
    	 }
    		        
        if(!isSimulateNavi){
    		   Log.d(TAG, "setCurorPosition() return 2");
           return;
		  }
		
        // Linear scale: with 2500 m travelled of a 10000 m route and a 314 px bar, the offset is
        // 2500/10000*314 = 78.5 px.
        mCursorPos = (float)(((double)passLength / (double)miRouteTotalLength * 1) * (double)mTmcViewLength);
        
        ViewHelper.setTranslationY(mCursor, mCursorPos);
        mCursor.invalidate();

        mTmcBarView.setCursorPos(mCursorPos);
        mTmcBarView.invalidate();
    }

    public void relaseTmcInfo(){
        isValid = false;
        miRouteTotalLength = 0;
    }

    public boolean isValid(){
        return miRouteTotalLength > 0 && isValid;
    }

    public void setIsSimulateNavi(boolean isSimulateNavi){
        this.isSimulateNavi = isSimulateNavi;
    }

    /**
     * Formats a distance in metres: values under 1000 become whole metres, and larger values
     * become kilometres with at most one decimal.
     */
    public static String getLengDesc(int length){
        String distanceStr;
        Resources res = Aegis.getApplicationContext().getResources();

        if (length >= 1000) {
            // Example: 12345 gives 12.345, times 10 is 123.45, which rounds to 123, giving 12.3.
            float km = (float) Math.round((length / 1000.0f) * 10) / 10f; // 保留一位小数，5输入，规定+1（ROUND_HALF_UP法）
            // A whole number of kilometres, such as 12000 giving 12.0, is printed as an int so
            // that no ".0" appears.
            if (km * 10 % 10 == 0.0f) {
    				distanceStr = (int)km+res.getString(R.string.km);
    			}
    			else{
    				try {
    					// new BigDecimal(float) carries the float's binary error, and rounding to
    					// two places then converting back to float trims it, so 12.3 prints as
    					// 12.3.
    					BigDecimal bigDecimal = new BigDecimal(km);
    					bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
    					km = bigDecimal.floatValue();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				distanceStr = km+res.getString(R.string.km);
    			}
        }else {
            // The metre suffix is a literal, unlike the kilometre suffix, which comes from
            // resources.
            distanceStr = String.valueOf(length)+"米";
        }

        return distanceStr;
    }
}

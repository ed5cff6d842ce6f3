/*
 * A settings panel for route preferences, 2D/3D mode and along-the-way searches. Four route
 * checkboxes are loaded from DriveSpUtil at construction. They are kept consistent: prefer-highway
 * excludes both avoid-fee and avoid-highway. After every change they are saved again as one
 * encoded string. Mode taps persist the choice and forward it to the NavigationPresenter, which
 * also receives search keywords and quit requests, so setNavigationPresenter must be called before
 * any click. A 10-second handler timer, started at construction and restarted by most
 * interactions, calls confirmButtonPressed when it expires.
 */
package com.obrinor.navisdk.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinor.navisdk.R;
import com.obrinor.navisdk.core.utils.DriveSpUtil;
import com.obrinor.navisdk.ui.utils.CarRouteTask;

import java.util.ArrayList;

public class NavigationSettingsView extends LinearLayout implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Delay in milliseconds before the auto-quit runnable fires: 10000 ms, counted from the most
     * recent start or reset.
     */
    private final static int AUTO_QUIT_IN_MILLISECONDS = 10000;
    /**
     * Route flags as last decoded from storage, in the order avoid jam, avoid fee, avoid highway,
     * prefer highway. Only setViewData writes them, and saving reads the checkboxes instead.
     */
    private boolean isSettingNoBusy = false;
    private boolean isSettingNoFee = false;
    private boolean isSettingNoHighSpeed = false;
    private boolean isSettingHighSpeed = false;
    private TextView mRoutePreferenceCaption;
    private View mRoutePreferenceView;
    private RelativeLayout mCbAvoidJamView;
    private CheckBox mCbAvoidJam;
    private RelativeLayout mCbAvoidFeeView;
    private CheckBox mCbAvoidFee;
    private RelativeLayout mCbAvoidHighwayView;
    private CheckBox mCbAvoidHighway;
    private RelativeLayout mCbHighwayPreferredView;
    private CheckBox mCbHighwayPreferred;
    private TextView mMode2D;
    private TextView mMode3D;
    private View mNavigationModeView;
    private TextView mNavigationModeCaption;
    private View mNavigationModeVerticalLine;
    private View mSearchAlongTheWayView;
    private TextView mSearchCaption;
    private View mSearchSeparateLine;
    public TextView mSearchOilStation;
    public TextView mSearchATM;
    public TextView mSearchGarage;
    public TextView mSearchToilet;
    private View mQuitSettings;
    private View mMoreSettings;
    private View mBlankContainsView;
    private NavigationPresenter navigationPresenter;
    private View mRootView;
    private ScrollView mScrollView;
    private View mSettingRootView;
    private Context mContext;

    /**
     * Created with no Looper argument, so it posts to the constructing thread's looper and the
     * runnable runs on that thread.
     */
    private Handler mAutoQuitHandler = new Handler();

    /**
     * Runs confirmButtonPressed once the countdown elapses without another reset or removal.
     */
    private Runnable mAutoQuitRunnable = new Runnable() {
        @Override
        public void run() {
            confirmButtonPressed();
        }
    };

    /**
     * Removes any pending quit before posting, so at most one quit is pending.
     */
    private void startAutoQuitTimer() {
        if (mAutoQuitHandler != null && mAutoQuitRunnable != null) {
            mAutoQuitHandler.removeCallbacks(mAutoQuitRunnable);
            mAutoQuitHandler.postDelayed(mAutoQuitRunnable, AUTO_QUIT_IN_MILLISECONDS);
        }
    }

    /**
     * Behaves the same as startAutoQuitTimer. User actions call it so the 10-second countdown
     * restarts from the latest action.
     */
    public void resetAutoQuitTimer() {
        if (mAutoQuitHandler != null && mAutoQuitRunnable != null) {
            mAutoQuitHandler.removeCallbacks(mAutoQuitRunnable);
            mAutoQuitHandler.postDelayed(mAutoQuitRunnable, AUTO_QUIT_IN_MILLISECONDS);
        }
    }

    /**
     * Cancels any pending auto-quit without posting a new one.
     */
    public void removeAutoQuitTimer() {
        if (mAutoQuitHandler != null && mAutoQuitRunnable != null) {
            mAutoQuitHandler.removeCallbacks(mAutoQuitRunnable);
        }
    }


    public NavigationSettingsView(Context context) {
        this(context, null);
    }

    public NavigationSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and view lookup must come before initializationForAll, which writes to the
        // checkboxes. The timer starts last, once the panel is built.
        mRootView = inflate(context, R.layout.navigation_settings_view, this);
        mContext = context;
        initViews(mRootView);

        initializationForAll();
        startAutoQuitTimer();
    }

    /**
     * Reloads the checkbox and mode selection states from storage.
     */
    public void initializationForAll() {
        setViewData();
    }

    private void initViews(View contentView) {
        mBlankContainsView = contentView.findViewById(R.id.blank_container);
        mBlankContainsView.setOnClickListener(this);
        mSettingRootView = contentView.findViewById(R.id.root_view);
        mScrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);

        mRoutePreferenceView = contentView.findViewById(R.id.route_preference_view);
        mRoutePreferenceCaption = (TextView) contentView.findViewById(R.id.route_preference_caption);

        mCbAvoidJamView = (RelativeLayout) contentView.findViewById(R.id.checkbox_avoid_jam_view);
        mCbAvoidJam = (CheckBox) contentView.findViewById(R.id.checkbox_avoid_jam);
        // Listeners are attached here, before setViewData runs. Restoring stored values with
        // setChecked therefore also fires onCheckedChanged for any box whose state changes, which
        // saves the preference and restarts the timer.
        mCbAvoidJam.setOnCheckedChangeListener(this);
        mCbAvoidFeeView = (RelativeLayout) contentView.findViewById(R.id.checkbox_avoid_fee_view);
        mCbAvoidFee = (CheckBox) contentView.findViewById(R.id.checkbox_avoid_fee);
        mCbAvoidFee.setOnCheckedChangeListener(this);
        mCbAvoidHighwayView = (RelativeLayout) contentView.findViewById(R.id.checkbox_avoid_highway_view);
        mCbAvoidHighway = (CheckBox) contentView.findViewById(R.id.checkbox_avoid_highway);
        mCbAvoidHighway.setOnCheckedChangeListener(this);
        mCbHighwayPreferredView = (RelativeLayout) contentView.findViewById(R.id.checkbox_highway_preferred_view);
        mCbHighwayPreferred = (CheckBox) contentView.findViewById(R.id.checkbox_highway_preferred);
        mCbHighwayPreferred.setOnCheckedChangeListener(this);

        mNavigationModeView = contentView.findViewById(R.id.navigation_mode_view);
        mNavigationModeCaption = (TextView) contentView.findViewById(R.id.navigation_mode_caption);
        mMode2D = (TextView) contentView.findViewById(R.id.mode_2D);
        mMode2D.setOnClickListener(this);
        mMode3D = (TextView) contentView.findViewById(R.id.mode_3D);
        mMode3D.setOnClickListener(this);
        mNavigationModeVerticalLine = contentView.findViewById(R.id.navigation_mode_vertical_line);

        mSearchAlongTheWayView = contentView.findViewById(R.id.search_along_the_way_view);
        mSearchCaption = (TextView) contentView.findViewById(R.id.search_caption);
        mSearchSeparateLine = contentView.findViewById(R.id.search_separate_line);
        mSearchOilStation = (TextView) contentView.findViewById(R.id.search_oil_station);
        mSearchOilStation.setOnClickListener(this);
        mSearchATM = (TextView) contentView.findViewById(R.id.search_atm);
        mSearchATM.setOnClickListener(this);
        mSearchGarage = (TextView) contentView.findViewById(R.id.search_garage);
        mSearchGarage.setOnClickListener(this);
        mSearchToilet = (TextView) contentView.findViewById(R.id.search_toilet);
        mSearchToilet.setOnClickListener(this);

        mQuitSettings = contentView.findViewById(R.id.quit_settings);
        mQuitSettings.setOnClickListener(this);
        mMoreSettings = contentView.findViewById(R.id.more_actions);
        mMoreSettings.setOnClickListener(this);
    }


    private void setViewData() {
        // A failure reading the stored string is printed and treated like no stored value, leaving
        // the checkboxes at their layout defaults.
        String preferenceString = null;
        try {
            preferenceString = DriveSpUtil.getRoutePrefer();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (!TextUtils.isEmpty(preferenceString)) {
            ArrayList<Boolean> booleanArrayList = NaviSetting.getDirectionRules(preferenceString);
            // Flags are applied only when decoding yields exactly four values. Otherwise the
            // fields keep their earlier values (false on first load), and the boxes are set from
            // those.
            if (booleanArrayList != null && booleanArrayList.size() == 4) {
                isSettingNoBusy = booleanArrayList.get(0);
                isSettingNoFee = booleanArrayList.get(1);
                isSettingNoHighSpeed = booleanArrayList.get(2);
                isSettingHighSpeed = booleanArrayList.get(3);
            }
            // Each row container mirrors its checkbox through setSelected, so the row can show
            // selected styling.
            mCbAvoidJam.setChecked(isSettingNoBusy);
            mCbAvoidJamView.setSelected(isSettingNoBusy);
            mCbAvoidFee.setChecked(isSettingNoFee);
            mCbAvoidFeeView.setSelected(isSettingNoFee);
            mCbAvoidHighway.setChecked(isSettingNoHighSpeed);
            mCbAvoidHighwayView.setSelected(isSettingNoHighSpeed);
            mCbHighwayPreferred.setChecked(isSettingHighSpeed);
            mCbHighwayPreferredView.setSelected(isSettingHighSpeed);
        }

        updateNavigationMode();
    }

    private void updateNavigationMode() {
        // Reads the stored 3D flag and selects exactly one of the two mode labels.
        boolean is3DMode = DriveSpUtil.getNavi3DMode();
        if (is3DMode) {
            mMode3D.setSelected(true);
            mMode2D.setSelected(false);
        } else {
            mMode2D.setSelected(true);
            mMode3D.setSelected(false);
        }
    }

    public void setNavigationPresenter(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    /**
     * When topIsSelected is true, the first view is selected with white text and the selected
     * background, and the second is deselected with a transparent background. The false branch
     * uses the disabled background and a different text color for the second view.
     */
    private void setRadioItemStyle(TextView topTextView, TextView arrowTextView, boolean topIsSelected) {
        if (topIsSelected) {
            topTextView.setSelected(true);
            topTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            topTextView.setBackgroundResource(R.drawable.ns_radio_group_selected);
            arrowTextView.setSelected(false);
            arrowTextView.setTextColor(mContext.getResources().getColor(R.color.font_cb));
            arrowTextView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        } else {
            topTextView.setSelected(true);
            topTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            topTextView.setBackgroundResource(R.drawable.ns_radio_group_selected_disabled);
            arrowTextView.setSelected(false);
            arrowTextView.setTextColor(mContext.getResources().getColor(R.color.font_c99));
            arrowTextView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        confirmButtonPressed();
        return true;
    }

    public void confirmButtonPressed() {

    }

    private void showMoreSettings() {

    }

    /**
     * Encodes the four current checkbox states, not the isSetting fields, into one string and
     * stores it. It runs after every checkbox change.
     */
    private void saveRoutingPreference() {
        boolean isNoBusy = mCbAvoidJam.isChecked();
        boolean isNoFee = mCbAvoidFee.isChecked();
        boolean isNoHighSpeed = mCbAvoidHighway.isChecked();
        boolean isHighSpeed = mCbHighwayPreferred.isChecked();

        String preferenceString = CarRouteTask.getRouteMethodBySelection(isNoBusy, isNoFee, isNoHighSpeed, isHighSpeed);

        DriveSpUtil.setRoutePrefer(preferenceString);
    }

    @Override
    public void onClick(View v) {
        if (v == mBlankContainsView || v == mQuitSettings) {
            // The timer is cancelled before the presenter closes the panel so the auto-quit cannot
            // fire afterwards.
            removeAutoQuitTimer();
            navigationPresenter.onQuitSettingView();
        } else if (v == mMoreSettings) {
            resetAutoQuitTimer();
        } else if (v == mMode2D) {
            resetAutoQuitTimer();
            // Each mode tap styles the chosen label as selected and stores the choice so
            // updateNavigationMode restores it later. It then tells the presenter to switch the
            // map mode.
            setRadioItemStyle(mMode2D, mMode3D, true);
            DriveSpUtil.setNavi3DMode(false);
            navigationPresenter.setNavi3DMode(false);
        } else if (v == mMode3D) {
            resetAutoQuitTimer();
            setRadioItemStyle(mMode3D, mMode2D, true);
            DriveSpUtil.setNavi3DMode(true);
            navigationPresenter.setNavi3DMode(true);
        } else if (v == mSearchOilStation) {
            // Each search shortcut passes a fixed keyword string to the presenter.
            onAlongSearch("加油站");
        } else if (v == mSearchATM) {
            onAlongSearch("atm");
        } else if (v == mSearchGarage) {
            onAlongSearch("汽车维修");
        } else if (v == mSearchToilet) {
            onAlongSearch("公共厕所");
        }
    }

    private void onAlongSearch(String keyword) {
        // The reset followed by a removal leaves no auto-quit pending once a search has been
        // forwarded.
        resetAutoQuitTimer();
        navigationPresenter.onAlongSearch(keyword);
        removeAutoQuitTimer();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every checkbox change restarts the countdown. This includes changes made
        // programmatically below and in setViewData.
        resetAutoQuitTimer();
        if (buttonView == mCbAvoidJam) {
            mCbAvoidJamView.setSelected(isChecked);
            saveRoutingPreference();
        } else if (buttonView == mCbAvoidFee) {
            if (isChecked) {
                // If prefer-highway was checked, this setChecked re-enters onCheckedChanged for
                // it, which clears its row and saves; the outer save below then stores the final
                // state. Example: with prefer-highway on, the user checks avoid-fee. The nested
                // call saves (fee on, prefer off), then the outer call saves the same four values
                // again.
                mCbHighwayPreferred.setChecked(false);
                mCbHighwayPreferredView.setSelected(false);
            }
            mCbAvoidFeeView.setSelected(isChecked);
            saveRoutingPreference();
        } else if (buttonView == mCbAvoidHighway) {
            if (isChecked) {
                // Avoid-highway also excludes prefer-highway, with the same nested save when that
                // box was checked.
                mCbHighwayPreferred.setChecked(false);
                mCbHighwayPreferredView.setSelected(false);
            }
            mCbAvoidHighwayView.setSelected(isChecked);
            saveRoutingPreference();
        } else if (buttonView == mCbHighwayPreferred) {
            if (isChecked) {
                // Prefer-highway clears both avoid boxes. Each one that was checked re-enters this
                // method and saves before the outer save below runs.
                mCbAvoidHighway.setChecked(false);
                mCbAvoidHighwayView.setSelected(false);
                mCbAvoidFee.setChecked(false);
                mCbAvoidFeeView.setSelected(false);
            }
            mCbHighwayPreferredView.setSelected(isChecked);
            saveRoutingPreference();
        }
    }
}

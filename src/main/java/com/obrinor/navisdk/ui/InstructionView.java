/*
 * Shows turn-by-turn guidance while navigation is running: the next maneuver's icon, distance and
 * road name, remaining time and distance, the current speed and speed limit, a junction image, and
 * a traffic (TMC) bar driven by a TmcManager. The constructors inflate the layout in init(), and
 * onFinishInflate() then binds every child view, so the other methods depend on bind() having run
 * first. Clicks are sent to the NavigationPresenter, so setNavigationPresenter must be called
 * before the user can tap anything. Which controls are visible depends on shared state: options,
 * isSimulateNavi, and whether the clear-search button is showing, which locks the two widget sets
 * in place.
 */
package com.obrinor.navisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.log.Timber;
import com.obrinor.navisdk.R;
import com.obrinor.navisdk.core.utils.DistanceUtils;
import com.obrinor.navisdk.core.utils.IconUtil;
import com.obrinor.navisdk.core.utils.LocaleUtils;
import com.obrinor.navisdk.core.utils.time.TimeUtils;
import com.obrinor.navisdk.ui.model.NaviInfo;
import com.lantario.navicore.NavigationLogic;
import com.lantario.navicore.naviwidget.ResUtil;
import com.lantario.navicore.naviwidget.TmcBarItem;
import com.lantario.navicore.naviwidget.TmcManager;
import com.lantario.navicore.naviwidget.ViewHelper;

import java.util.Locale;

/**
 * View that handles showing information about an instruction.
 *
 */
public class InstructionView extends RelativeLayout implements View.OnClickListener {

  /**
   * The instruction image
   */
  private ImageView upcomingManeuverView;
  private ImageView mNaviVoiceImgView;
  private ImageView mTrafficImgView;
  private View mNaviInfoLayout;
  public  View mTrafficLayout;
  public  View mNaviVoiceLayout;

  private View mWayPointContains;
  private TextView mWayPointNameView;
  private View mSetWayPointView;

  public View mZoomViewPortrait;
  public CheckBox mPreviewPortrait;
  public  View mNaviRouteRefresh;
  private View mClearSearchResults;
  private View mAllCameraContainerView;

  private View mSpeedView;

  /**
   * 限速
   */
  private View mSpeedLimitLayout;
  /**
   * 实时车速
   */
  private TextView mSpeedValue;
  private TextView mSpeedLimit;

  private LinearLayout mTmcContainer;

  /**
   * 软件设置
   */
  public  View mSettings;
  /**
   * 继续导航
   */
  private View mKeepOnNavigation = null;
  /**
   * 退出导航
   */
  public View mExitNavigation = null;

  private TextView mKeepOnNaviCaption;
  private View mRemainLayout = null;

  private ImageView mNavigationModeSwitch = null;

  private View mBtnZoomInPortrait;
  private View mBtnZoomOutPortrait;

  private NavigationPresenter navigationPresenter;
  //模拟导航速度调控
  private View mMockSpeedControlView;
  private View mMockdisu;
  private View mMockGaosu;
  /**
   * Set by isSimulateNavi(boolean); in the widget-switching methods it hides settings, refresh and
   * camera views, and it shows the mock speed controls.
   */
  private boolean isSimulateNavi;

  public NavigationSettingsView mNavigationSettingView;

  private TextView mDistanceNextRoad;
  private TextView mNextRoadName;


  //TMC、路况相关
  private TmcManager mTmcManager;
  /**
   * Local copy of the traffic state. A tap asks the presenter for the opposite value, and the copy
   * changes only when updateTrafficView or initData runs.
   */
  private boolean mIsOpenTraffic = false;
  /**
   * Local copy of the voice state, with the same round trip through updateNaviVoiceView.
   */
  private boolean mIsOpenNaviVoice = true;
  private BitmapDrawable bitmapDrawable;
  private ImageView largeImageView;

  private DistanceUtils distanceUtils;
  private TextView mRemainTime;
  private TextView mRemainDistance;
  private AnimationSet fadeInSlowOut;
  /**
   * Null until setViewOptions runs; while it is null the widget-switching methods use their
   * built-in visibility defaults.
   */
  private AegisNaviViewOptions options;
  /**
   * Waypoint held by updateWayPointData until the set-waypoint button sends it to the presenter.
   */
  private Point cachePoint;

  /**
   * The online and offline road-info views are swapped as a pair, so showRoadOfflineView and
   * hideRoadOfflineView leave exactly one of them visible.
   */
  private View mRoadInfoOnlineView;
  private View mRoadInfoOfflineView;


  public InstructionView(Context context) {
    this(context, null);
  }

  public InstructionView(Context context, AttributeSet attrs) {
    // Passes -1 as defStyle to the three-argument constructor.
    this(context, attrs, -1);
  }

  public InstructionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Inflation happens here, but child lookup waits for onFinishInflate.
    init();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Views are bound before the animations are built, and both steps come before any caller can
    // use the fields.
    bind();
    initAnimations();

  }

  /**
   * Formats remaining time and distance. If options are set, it also pushes their initial traffic
   * state to the presenter, which must then be non-null.
   */
  public void initData(double remainTime, double remainDistance) {
    mRemainTime.setText(TimeUtils.formatTimeRemaining(remainTime));
    SpannableString formattedDistance = distanceUtils.formatDistance(remainDistance);
    mRemainDistance.setText(formattedDistance);
    if (options != null) {
      mIsOpenTraffic = options.isOpenTraffic();
      navigationPresenter.updateTrafficState(mIsOpenTraffic);
    }
  }

  /**
   * Options must not be null. This method only hides the settings and preview views; the
   * widget-switching methods later set their visibility again from the same options.
   */
  public void setViewOptions(AegisNaviViewOptions options) {
    this.options = options;
    if (!options.isVisbileSettingView()) {
      mSettings.setVisibility(GONE);
    }
    if (!options.isVisbileNaviPreview()) {
      mPreviewPortrait.setVisibility(GONE);
    }
  }

  /**
   * Skips a null info. A segment distance of zero or less, or an empty road name, leaves the
   * previous text in place. The maneuver icon and the remaining time and distance are updated
   * every call.
   */
  public void updateView(NaviInfo naviInfo) {
    if (naviInfo == null) {
      return;
    }
    int segRemainDistance = naviInfo.getSegRemainDistance();
    int iconId = naviInfo.getIconId();
    String curRoadName = naviInfo.getNextRoadName();
    int pathRetaniTime = naviInfo.getPathRetainTime();
    int pathRetainDistance = naviInfo.getPathRetainDistance();
    int limitedSpeed = naviInfo.getM_LimitedSpeed();

    if (segRemainDistance > 0) {
      mDistanceNextRoad.setText(distanceUtils.formatDistance(segRemainDistance));
    }

    upcomingManeuverView.setImageResource(IconUtil.getDrawableIcon(iconId));

    if (!TextUtils.isEmpty(curRoadName)) {
      mNextRoadName.setText(curRoadName);
    }
    mRemainTime.setText(TimeUtils.formatTimeRemaining(pathRetaniTime));
    mRemainDistance.setText(distanceUtils.formatDistance(pathRetainDistance));
    if (naviInfo.isShouldDisplayExpandView()) {
      // The junction bitmap comes from the overlay manager. If it is missing, the large view is
      // hidden even when the info asks for it to be shown.
      Bitmap bitmap = AegisNaviOverlayManager.getInstance().getExpandBitmap();
      if (bitmap != null) {
        bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // On API levels below 16 no background is set, but showLargeView still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          largeImageView.setBackground(bitmapDrawable);
        }
        showLargeView();
      } else {
        hideLargeView();
      }
    } else {
      hideLargeView();
    }

    // For example, a limit of 60 shows "60". A limit of 0 or less hides the whole speed-limit
    // badge.
    if (limitedSpeed > 0) {
      mSpeedLimitLayout.setVisibility(VISIBLE);
      mSpeedLimit.setText(limitedSpeed + "");
    } else {
      mSpeedLimitLayout.setVisibility(GONE);
    }

    // Moves the TMC cursor to the remaining route distance; see updateTmc for what happens at
    // zero.
    updateTmc(naviInfo.getPathRetainDistance());

  }

  /**
   * @param speed m/s
   */
  public void updateSpeed(float speed) {
    // Converts metres per second to kilometres per hour and truncates the result; for example,
    // 13.9 m/s × 3.6 = 50.04, which shows "50".
    double speedMps = speed;
    int speedInt = (int) (speedMps * 3.6);
    mSpeedValue.setText(speedInt + "");
  }

  private void init() {
    // Inflates the layout directly into this view, so findViewById in bind() can find its
    // children.
    inflate(getContext(), R.layout.navigation_in_progress, InstructionView.this);
    Locale locale = LocaleUtils.getDeviceLocale(getContext());
    // Distances are formatted with the device locale.
    distanceUtils = new DistanceUtils(getContext(), locale,-1);
  }

  private void bind() {
    mRoadInfoOnlineView = findViewById(R.id.navigation_info_portrait);
    mRoadInfoOfflineView = findViewById(R.id.wait_gps_layout_portrait);

    mSpeedValue = (TextView) findViewById(R.id.speed_value_tv);
    upcomingManeuverView = (ImageView) findViewById(R.id.maneuverView);
    mDistanceNextRoad = (TextView) findViewById(R.id.distance_next_road_portrait);
    mNextRoadName = (TextView) findViewById(R.id.next_road_name_portrait);
    largeImageView = (ImageView) findViewById(R.id.navi_large_iamgeview);
    mRemainDistance = (TextView) findViewById(R.id.remaining_distance_portrait_ex);
    mRemainTime = (TextView) findViewById(R.id.remaining_time_portrait_ex);
    mExitNavigation = findViewById(R.id.exit_navigation_portrait);
    mSettings = findViewById(R.id.navigation_settings_portrait);
    mKeepOnNavigation = findViewById(R.id.keep_on_navigation_portrait);
    mKeepOnNaviCaption = (TextView) findViewById(R.id.keep_on_navigation_caption_portrait);
    mKeepOnNaviCaption.setOnClickListener(this);
    mRemainLayout = findViewById(R.id.remaining_info_portrait);
    //模拟导航速度调控
    mMockSpeedControlView = findViewById(R.id.mock_navi_navigation_portrait);
    mMockGaosu = findViewById(R.id.mock_navi_gaosu);
    mMockGaosu.setOnClickListener(this);
    mMockdisu = findViewById(R.id.mock_navi_disu);
    mMockdisu.setOnClickListener(this);

    mZoomViewPortrait = findViewById(R.id.navigation_zoom_view_portrait);
    mBtnZoomInPortrait = findViewById(R.id.navigation_zoom_in_portrait_layout);
    mBtnZoomOutPortrait = findViewById(R.id.navigation_zoom_out_portrait_layout);
    mBtnZoomInPortrait.setOnClickListener(this);
    mBtnZoomOutPortrait.setOnClickListener(this);

    mPreviewPortrait = (CheckBox) findViewById(R.id.navigation_preview_portrait);
    mNavigationModeSwitch = (ImageView) findViewById(R.id.btn_port_map_layers);
    mNavigationModeSwitch.setOnClickListener(this);
    mNavigationSettingView = (NavigationSettingsView) findViewById(R.id.navigation_setting_view);
    mClearSearchResults = findViewById(R.id.navigation_clear_search_result_btn);
    mClearSearchResults.setOnClickListener(this);
    mAllCameraContainerView = findViewById(R.id.autonavi_full_camera_container);

    mSpeedView = findViewById(R.id.drive_map_speed);
    mSpeedValue = (TextView) findViewById(R.id.speed_value_tv);
    mSpeedLimitLayout = findViewById(R.id.drive_map_speed_limit_layout);
    mSpeedLimit = (TextView) findViewById(R.id.speed_value_tv_limit);

    mWayPointContains = findViewById(R.id.navigation_settujing_contains);

    mWayPointNameView = (TextView) findViewById(R.id.tujing_name);
    mSetWayPointView = findViewById(R.id.settujing);
    mSetWayPointView.setOnClickListener(this);

    mTrafficLayout = findViewById(R.id.traffic_layout);
    mTrafficImgView = (ImageView) findViewById(R.id.img_traffic);
    mNaviVoiceLayout = findViewById(R.id.navi_voice_layout);
    mNaviVoiceImgView = (ImageView) findViewById(R.id.img_navi_voice);
    mNaviInfoLayout = findViewById(R.id.navigation_header_portrait);

    mNaviRouteRefresh = findViewById(R.id.navigation_route_refresh_layout);
    mTrafficLayout.setOnClickListener(this);
    mNaviVoiceLayout.setOnClickListener(this);
    mNaviInfoLayout.setOnClickListener(this);
    mNaviRouteRefresh.setOnClickListener(this);

    // The TMC bar is shown and set up here. Its manager is created only once, and its total length
    // is the route distance from NavigationLogic, truncated to int.
    mTmcContainer = (LinearLayout) findViewById(R.id.navigation_tmc_view);
    mTmcContainer.setVisibility(VISIBLE);
    if (mTmcManager == null){
      mTmcManager = new TmcManager();
    }
    mTmcManager.initView(mTmcContainer);
    mTmcManager.setIsSimulateNavi(true);
    int routeDistance = (int) NavigationLogic.getInstance().getRouteDistance();
    mTmcManager.updateRouteTotalLength(routeDistance);//更新Bar的长度
    // Scaling and margins are applied after initView so they act on the container the manager
    // fills.
    updateTmcLayout();
    // Starts in the info-panel state. Options are still null at this point, so preview and
    // settings are made visible.
    hideNaviCommonWidget();
  }

  public void updateTmcTotalLength(int length){
    if (mTmcManager!= null){
      mTmcManager.updateRouteTotalLength(length);
    }
  }

  public void setTmcData(TmcBarItem[] tmcBarItems){
    if (mTmcManager!= null){
      mTmcManager.createTmcBar(tmcBarItems);//更新TMC色条
    }
  }

  /**
   * Unlike updateTmc, this also passes a length of zero to the cursor.
   */
  public void forceUpdate(int length){
    if (mTmcManager!=null){
      mTmcManager.setCurorPosition(length);
    }
  }

  /**
   * Scales the bar to 1.3 and places it 218 dp from the top and 18 dp from the right. The cast
   * assumes the container's parent is a RelativeLayout.
   */
  private void updateTmcLayout() {
    if (mTmcContainer == null){
      return;
    }
    RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTmcContainer.getLayoutParams();
    ViewHelper.setScaleX(mTmcContainer,1.3f);
    ViewHelper.setScaleY(mTmcContainer,1.3f);
    layoutParams.topMargin = ResUtil.dipToPixel(getContext(),218);
    layoutParams.rightMargin = ResUtil.dipToPixel(getContext(),18);
    mTmcContainer.setLayoutParams(layoutParams);
  }

  /**
   * update route progress
   * @param distance route remaindistance
   */
  public void updateTmc(int distance) {
    if (mTmcManager != null) {
      if (distance != 0) {
        mTmcManager.setCurorPosition(distance);
      }
    }
  }

  /**
   * AnimationSet(false) lets each child keep its own interpolator. The fade-in runs from 0 to 300
   * ms, and the fade-out starts at 1000 ms and ends at 2000 ms.
   */
  private void initAnimations() {
    Context context = getContext();

    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setDuration(300);

    Animation fadeOut = new AlphaAnimation(1, 0);
    fadeOut.setInterpolator(new AccelerateInterpolator());
    fadeOut.setStartOffset(1000);
    fadeOut.setDuration(1000);

    fadeInSlowOut = new AnimationSet(false);
    fadeInSlowOut.addAnimation(fadeIn);
    fadeInSlowOut.addAnimation(fadeOut);
  }

  private void hideLargeView() {
    largeImageView.setVisibility(View.GONE);
  }

  private void showLargeView() {
    largeImageView.setVisibility(View.VISIBLE);
  }

  /**
   * Also hands the presenter to the settings panel, so both share one presenter.
   */
  public void setNavigationPresenter(NavigationPresenter presenter) {
    navigationPresenter = presenter;
    mNavigationSettingView.setNavigationPresenter(navigationPresenter);
  }

  /**
   * The flag is stored before the road-info swap because showRoadOfflineView returns early in
   * simulation. Real navigation starts on the offline (waiting) view until hideRoadOfflineView
   * runs.
   */
  public void isSimulateNavi(boolean bSimulate) {
    isSimulateNavi = bSimulate;
    Timber.d("shouldSimulateRoute() isSimulate =" + bSimulate);
    if (isSimulateNavi){
      hideRoadOfflineView();
    }else {
      showRoadOfflineView();
    }
    if (isSimulateNavi) {
      mAllCameraContainerView.setVisibility(GONE);
      mSettings.setVisibility(GONE);
      mNaviRouteRefresh.setVisibility(GONE);
      mRemainLayout.setVisibility(GONE);
      mMockSpeedControlView.setVisibility(VISIBLE);
    } else {
      mRemainLayout.setVisibility(VISIBLE);
    }
  }

  /**
   * Showing the clear-search button first locks showNaviCommonWidget and hideNaviCommonWidget,
   * which return early while it is visible, until hideAlongSearchView runs.
   */
  public void showAlongSearchView() {
    mClearSearchResults.setVisibility(View.VISIBLE);
    mAllCameraContainerView.setVisibility(View.GONE);
    alongSearchHideAllWidget();
  }

  /**
   * Hides the clear-search button before calling showNaviCommonWidget so that method's guard lets
   * it through; the waypoint panel is hidden too.
   */
  public void hideAlongSearchView() {
    mClearSearchResults.setVisibility(View.GONE);
    mWayPointContains.setVisibility(GONE);
    mAllCameraContainerView.setVisibility(View.VISIBLE);
    showNaviCommonWidget();
  }

  /**
   * Of these controls, only keep-on-navigation stays visible during along-route search.
   */
  private void alongSearchHideAllWidget() {
    mZoomViewPortrait.setVisibility(GONE);
    mTrafficLayout.setVisibility(GONE);
    mNaviVoiceLayout.setVisibility(GONE);
    mNaviRouteRefresh.setVisibility(GONE);
    mKeepOnNavigation.setVisibility(VISIBLE);
    mPreviewPortrait.setVisibility(GONE);
    mNavigationModeSwitch.setVisibility(GONE);
    mRemainLayout.setVisibility(GONE);
    mAllCameraContainerView.setVisibility(GONE);
    mExitNavigation.setVisibility(GONE);
    mSettings.setVisibility(GONE);
  }

  /**
   * Switches to the map-control set: zoom, traffic, voice, refresh, keep-on-navigation, mode
   * switch and exit are shown, while preview, remaining info, cameras, mock speed and TMC are
   * hidden. Options can hide single controls, and settings visibility changes only when options
   * exist. Simulation hides settings, refresh and cameras again.
   */
  public void showNaviCommonWidget() {
    if (mClearSearchResults.getVisibility() ==  VISIBLE) return;
    mZoomViewPortrait.setVisibility(View.VISIBLE);
    mTrafficLayout.setVisibility(View.VISIBLE);
    mNaviVoiceLayout.setVisibility(View.VISIBLE);
    mNaviRouteRefresh.setVisibility(View.VISIBLE);
    if (options != null) {
      if (!options.isVisbileTrafficView()) {
        mTrafficLayout.setVisibility(GONE);
      }
      if (!options.isVisbileSpeechSwitchView()) {
        mNaviVoiceLayout.setVisibility(GONE);
      }
      if (!options.isVisbileZoomView()) {
        mZoomViewPortrait.setVisibility(GONE);
      }
      if (!options.isVisbileRefreshView()) {
        mNaviRouteRefresh.setVisibility(GONE);
      }
      if (!options.isVisbileSettingView()) {
        mSettings.setVisibility(GONE);
      }else {
        mSettings.setVisibility(VISIBLE);
      }
    }
    mKeepOnNavigation.setVisibility(View.VISIBLE);
    mPreviewPortrait.setVisibility(View.GONE);
    mNavigationModeSwitch.setVisibility(View.VISIBLE);
    mRemainLayout.setVisibility(View.GONE);
    mAllCameraContainerView.setVisibility(View.GONE);
    mExitNavigation.setVisibility(View.VISIBLE);
    mMockSpeedControlView.setVisibility(GONE);
    if (isSimulateNavi) {
      mSettings.setVisibility(GONE);
      mNaviRouteRefresh.setVisibility(GONE);
      mAllCameraContainerView.setVisibility(GONE);
    }
    mTmcContainer.setVisibility(GONE);
  }

  /**
   * Switches to the info set: preview, remaining info, cameras and the TMC bar are shown, and the
   * map controls are hidden. Without options, both preview and settings are shown. In simulation,
   * remaining info is hidden again and the mock speed controls are shown instead.
   */
  public void hideNaviCommonWidget() {
    if (mClearSearchResults.getVisibility() ==  VISIBLE) return;
    mZoomViewPortrait.setVisibility(View.GONE);
    mTrafficLayout.setVisibility(View.GONE);
    mNaviVoiceLayout.setVisibility(View.GONE);
    mNaviRouteRefresh.setVisibility(View.GONE);
    mKeepOnNavigation.setVisibility(View.GONE);
    if (options != null) {
      if (options.isVisbileNaviPreview()) {
        mPreviewPortrait.setVisibility(View.VISIBLE);
      } else {
        mPreviewPortrait.setVisibility(View.GONE);
      }
      if (!options.isVisbileSettingView()) {
        mSettings.setVisibility(GONE);
      }else {
        mSettings.setVisibility(VISIBLE);
      }
    } else {
      mPreviewPortrait.setVisibility(View.VISIBLE);
      mSettings.setVisibility(VISIBLE);
    }
    mNavigationModeSwitch.setVisibility(View.GONE);
    // This value is overwritten by the simulation branch below.
    mRemainLayout.setVisibility(View.VISIBLE);
    mAllCameraContainerView.setVisibility(View.VISIBLE);

    mExitNavigation.setVisibility(View.VISIBLE);
    if (isSimulateNavi) {
      mSettings.setVisibility(GONE);
      mNaviRouteRefresh.setVisibility(GONE);
      mAllCameraContainerView.setVisibility(GONE);
      mRemainLayout.setVisibility(GONE);
      mMockSpeedControlView.setVisibility(VISIBLE);
    } else {
      mRemainLayout.setVisibility(VISIBLE);
    }
    mTmcContainer.setVisibility(VISIBLE);
  }

  /**
   * Caches the point for a later tap on the set-waypoint button and shows the waypoint panel with
   * the given name.
   */
  public void updateWayPointData( String name, Point point) {
    cachePoint = point;
    mWayPointContains.setVisibility(VISIBLE);
    mWayPointNameView.setText(name);
  }

  /**
   * Dispatches on view identity. Every presenter branch dereferences navigationPresenter. The
   * clear-search button and the keep-on caption both resume navigation. The traffic and voice taps
   * only request a change; their icons update when the presenter calls back.
   */
  @Override
  public void onClick(View v) {
    // The waypoint is sent only if one was cached, but the along-search view is closed either way.
    if (v == mSetWayPointView) {
      if(cachePoint != null) {
        navigationPresenter.setWaypoint(cachePoint);
      }
      hideAlongSearchView();
    } else if (mClearSearchResults == v) {
      navigationPresenter.onKeepNavi();
    } else if (mNavigationModeSwitch == v) {
      navigationPresenter.doChangeNaviMapMode();
    } else if (mKeepOnNaviCaption == v) {
      navigationPresenter.onKeepNavi();
    } else if (mTrafficLayout == v) {
      navigationPresenter.updateTrafficState(!mIsOpenTraffic);
    } else if (mNaviVoiceLayout == v) {
      navigationPresenter.updateNaviVoiceState(!mIsOpenNaviVoice);
    } else if (mNaviInfoLayout == v) {
      navigationPresenter.playNextRoadNaviInfo();
    } else if (mBtnZoomInPortrait == v) {
      navigationPresenter.zoomIn();
    } else if (mBtnZoomOutPortrait == v) {
      navigationPresenter.zoomOut();
    } else if (mNaviRouteRefresh == v) {
      navigationPresenter.routeRefresh();
    } else if(mMockGaosu==v) {
      mMockGaosu.setVisibility(GONE);
      mMockdisu.setVisibility(VISIBLE);
      AegisNavi.getInstance().setSimulationSpeed(15);
    } else if (mMockdisu == v) {
      mMockGaosu.setVisibility(VISIBLE);
      mMockdisu.setVisibility(GONE);
      AegisNavi.getInstance().setSimulationSpeed(5);
    }
  }

  /**
   * The mode button's selected state reflects car-up mode.
   */
  public void updateNaviMode(boolean bCarUp) {
    Timber.d("updateNaviMode()  isNaviCarUp=" + bCarUp);
    mNavigationModeSwitch.setSelected(bCarUp);
  }

  /**
   * Keeps the local copy in step even if the icon view is null.
   */
  public void updateTrafficView(boolean isOpen) {
    mIsOpenTraffic = isOpen;
    if (mTrafficImgView != null) {
      if (isOpen) {
        mTrafficImgView.setImageResource(R.drawable.route_result_traffic_on);
      } else {
        mTrafficImgView.setImageResource(R.drawable.route_result_traffic_off);
      }
    }
  }

  public void updateNaviVoiceView(boolean isOpen) {
    mIsOpenNaviVoice = isOpen;
    if (mNaviVoiceImgView != null) {
      if (isOpen) {
        mNaviVoiceImgView.setImageResource(R.drawable.navi_voice_on);
      } else {
        mNaviVoiceImgView.setImageResource(R.drawable.navi_voice_off);
      }
    }
  }

  /**
   * Does nothing in simulation, or when the offline view is already visible.
   */
  public void showRoadOfflineView() {
    if (isSimulateNavi){
      return;
    }
    if (mRoadInfoOfflineView.getVisibility() != VISIBLE){
      mRoadInfoOfflineView.setVisibility(VISIBLE);
      mRoadInfoOnlineView.setVisibility(GONE);
    }
  }

  /**
   * Swaps back only when the offline view is actually showing.
   */
  public void hideRoadOfflineView() {
    if (mRoadInfoOfflineView.getVisibility() == VISIBLE){
      mRoadInfoOfflineView.setVisibility(GONE);
      mRoadInfoOnlineView.setVisibility(VISIBLE);
    }
  }
}

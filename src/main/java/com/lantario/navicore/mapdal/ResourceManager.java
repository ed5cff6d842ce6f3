/*
 * Lets an app draw its layouts, drawables, strings, colors, animations and interpolators either
 * from its own APK resources or from a separate skin package on disk. init caches reflected
 * private fields of the platform context classes, and switchToResources builds an AssetManager, a
 * Resources and a Theme over the skin package. While a skin is active, inflate and the
 * switchToCustomResources/restoreDefaultResources pair swap a context's private resources and
 * theme for the custom ones, then put them back. All state is static and shared, so only one
 * context can be switched at a time. Each switch must be undone by a restore before the next
 * switch.
 */
package com.lantario.navicore.mapdal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.Resources.Theme;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A class used to manage the resources from the default APK or the proprietary Resource JAR
 * package.
 */
public class ResourceManager {

	private final static String TAG = "[ResourceManager]";

	/**
	 * Set by init and cleared by cleanup; most public methods refuse to work, logging an error,
	 * while it is false.
	 */
	private static boolean mInited = false;
	/**
	 * True only while inflate is running with swapped resources; a nested inflate call made during
	 * that time skips swapping again.
	 */
	private static boolean mInflating = false;
	/**
	 * Starts true, so every getter and inflate call uses the application resources until
	 * switchToResources is given an existing skin path.
	 */
	private static boolean mUseDefault = true;
	private static String mResourcesJarPath;

	/**
	 * Application context taken in init; it supplies the default resources, display metrics,
	 * configuration and manifest theme.
	 */
	private static Context mContext;

	private static AssetManager mCustomAssets;
	private static Resources mCustomResources;
	private static Theme mCustomTheme;

	/**
	 * Single save slot holding the resources of the one context currently switched; non-null means
	 * a restore is still pending.
	 */
	private static Resources mDefaultResources;
	private static Theme mDefaultTheme;

	/**
	 * Reflected once in init and kept across cleanup; if a lookup failed it stays null, and the
	 * switch methods then fail inside their try blocks and return false.
	 */
	private static Field mActivityThemeField;
	private static Field mContextThemeField;
	private static Field mContextResourcesField;

	public static View inflate(Activity activity, int resourceId, ViewGroup root) {
		// With no skin active, the layout is read from the application resources rather than the
		// activity's.
		if (mUseDefault) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			return inflateAndClose(inflater, mContext.getResources().getXml(resourceId),
					root);
		}

		// Re-entrant call from inside an inflation that already swapped this activity's base
		// context, so its own resources already point at the skin and must not be swapped and
		// saved again.
		if (mInflating) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			return inflateAndClose(inflater, activity.getResources().getXml(resourceId),
					root);
		}

		View viewInstance = null;
		// The parser is opened from the skin resources before the swap, so the layout XML always
		// comes from the skin even when the swap below fails.
		XmlResourceParser parser = mCustomResources.getXml(resourceId);
		boolean need2Restore = false;

		try {
			// Returns false when reflection fails; inflation still goes ahead, but there is then
			// nothing to restore.
			need2Restore = switchToCustomResources(activity);
			mInflating = true;
			LayoutInflater inflater = LayoutInflater.from(activity);
			viewInstance = inflater.inflate(parser, root);
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		} finally {
			// Cleared before the restore so a later top-level call swaps again; it is reset even
			// when inflation throws.
			mInflating = false;

			if (need2Restore) {
				restoreDefaultResources(activity);
			}
			if (null != parser) {
				parser.close();
			}
		}

		return viewInstance;
	}

	public static View inflate(Context context, int resourceId, ViewGroup root) {
		// Activities are routed to the other overload because their theme sits in the
		// ContextThemeWrapper field rather than in the ContextImpl field.
		if (context instanceof Activity) {
			return inflate((Activity) context, resourceId, root);
		}

		if (mUseDefault) {
			LayoutInflater inflater = LayoutInflater.from(context);
			return inflateAndClose(inflater, mContext.getResources().getXml(resourceId),
					root);
		}

		if (mInflating) {
			LayoutInflater inflater = LayoutInflater.from(context);
			return inflateAndClose(inflater,
					context.getResources().getXml(resourceId), root);
		}

		View viewInstance = null;
		XmlResourceParser parser = mCustomResources.getXml(resourceId);

		boolean need2Restore = false;
		try {
			// Reads the ContextImpl fields directly, so this only succeeds when the context is
			// itself a ContextImpl; otherwise the swap returns false and inflation goes on
			// unswapped.
			need2Restore = switchToCustomResources(context);
			mInflating = true;
			LayoutInflater inflater = LayoutInflater.from(context);
			viewInstance = inflater.inflate(parser, root);
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		} finally {
			mInflating = false;
			if (need2Restore) {
				restoreDefaultResources(context);
			}
			if (null != parser) {
				parser.close();
			}
		}

		return viewInstance;
	}

	private ResourceManager() {
	}

	private static View inflateAndClose(LayoutInflater inflater,
			XmlResourceParser parser, ViewGroup root) {
		try {
			// The finally block closes the parser even when inflation throws; the exception still
			// reaches the caller.
			return inflater.inflate(parser, root);
		} finally {
			parser.close();
		}
	}

	/**
	 * Initialize the resource manager to be used. Must be called on the main
	 * thread.
	 */
	public static void init(Context context) {
		NativeEnv.enforceMainThread();

		// A second init call leaves the first context and reflected fields in place.
		if (mInited) {
			Logger.e(TAG, "Has been initialized somewhere!");
			return;
		}

		Logger.d(TAG, "Before Initializing ...");

		// The application context is kept instead of the caller's, so the stored reference does
		// not hold a single activity.
		mContext = context.getApplicationContext();

		try {
			Logger.d(TAG,
					"Before get the field `mTheme` in android.view.ContextThemeWrapper");

			// Each reflected lookup has its own try block, so a failure in one leaves the others
			// usable.
			Class<?> contextThemeWrapperClass = Class
					.forName("android.view.ContextThemeWrapper");
			mActivityThemeField = contextThemeWrapperClass
					.getDeclaredField("mTheme");
			mActivityThemeField.setAccessible(true);

			Logger.d(TAG,
					"After get the field `mTheme` in android.view.ContextThemeWrapper");
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		}

		try {
			Logger.d(TAG,
					"Before get the field `mTheme` in android.app.ContextImpl");

			Class<?> contextImplClass = Class
					.forName("android.app.ContextImpl");
			mContextThemeField = contextImplClass.getDeclaredField("mTheme");
			mContextThemeField.setAccessible(true);

			Logger.d(TAG,
					"After get the field `mTheme` in android.app.ContextImpl");
			Logger.d(TAG,
					"Before get the field `mResources` in android.app.ContextImpl");

			mContextResourcesField = contextImplClass
					.getDeclaredField("mResources");
			mContextResourcesField.setAccessible(true);

			Logger.d(TAG,
					"After get the field `mResources` in android.app.ContextImpl");
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		}

		// Set even when every reflection lookup failed.
		mInited = true;
		Logger.d(TAG, "After Initializing ...");
	}

	/**
	 * Cleanup the manager state and drop the custom resources. The reflected
	 * fields are kept.
	 */
	public static void cleanup() {
		NativeEnv.enforceMainThread();

		if (!mInited) {
			Logger.e(TAG, "[cleanup] -> Uninitialized!");
			return;
		}

		Logger.d(TAG, "Before Cleanup ...");

		// mDefaultResources and mDefaultTheme are not cleared; a restore after cleanup still fails
		// on the mInited check.
		mInited = false;
		mUseDefault = true;
		mResourcesJarPath = null;
		mCustomAssets = null;
		mCustomResources = null;
		mCustomTheme = null;

		mContext = null;

		Logger.d(TAG, "After Cleanup ...");
	}

	/**
	 * Switch the resources to the given skin package, or back to the default
	 * ones when "default" is passed.
	 */
	public static boolean switchToResources(String resJarPath) {
		if (!mInited) {
			Logger.e(TAG, "[switchResources] -> Uninitialized!");
			return false;
		}

		// The name "default" is compared case-insensitively, so "Default" or "DEFAULT" also
		// selects the APK resources, whether or not such a file exists.
		File file = new File(resJarPath);
		// Verification
		if (!resJarPath.equalsIgnoreCase("default") && !file.exists()) {
			throw new RuntimeException("Skin package is not existent: "
					+ resJarPath);
		}

		Logger.d(TAG, "Switch to skin: " + resJarPath);

		// Order matters: mUseDefault must be false before getCustomAssets, or it returns the
		// application assets. mResourcesJarPath must be set before it, because addAssetPath reads
		// it. getCustomResources needs mCustomAssets, and getCustomTheme needs both.
		if (!resJarPath.equalsIgnoreCase("default") && file.exists()) {
			mUseDefault = false;
			// Clears any pending saved resources, so a context still switched to the old skin can
			// no longer be restored through this class.
			mDefaultResources = null;
			mResourcesJarPath = resJarPath;
			mCustomAssets = getCustomAssets();
			mCustomResources = getCustomResources();
			mCustomTheme = getCustomTheme();

			return true;
		}

		mUseDefault = true;
		mResourcesJarPath = null;
		mCustomAssets = null;
		mCustomResources = null;
		mCustomTheme = null;

		return true;
	}

	/**
	 * Switch to the custom resources for the given Activity, it is recommended
	 * that the caller will restore it after the Activity exited.
	 */
	public static boolean switchToCustomResources(Activity activity) {
		if (!mInited) {
			Logger.e(TAG, "[switchToCustomResources(Activity)] -> Uninitialized!");
			return false;
		}

		// Only logged: the earlier saved resources and theme are overwritten below and that
		// earlier context can no longer be restored.
		if (null != mDefaultResources) {
			Logger.e(TAG, "[switchToCustomResources(Activity)] -> "
					+ "### You should restore the default resources for "
					+ "the old Activity firstly! ###");
		}

		try {
			Context context = activity.getBaseContext();

			// The resources come from the activity's base ContextImpl, while the theme comes from
			// the activity's own ContextThemeWrapper field.
			mDefaultResources = (Resources) mContextResourcesField
					.get(context);
			mDefaultTheme = (Theme) mActivityThemeField.get(activity);

			// The skin objects are set only after both originals are saved, so a failed read
			// leaves the activity untouched.
			mContextResourcesField.set(context, mCustomResources);
			mActivityThemeField.set(activity, mCustomTheme);

			return true;
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		}

		return false;
	}

	/**
	 * Restore the default resources for the given Activity.
	 */
	public static boolean restoreDefaultResources(Activity activity) {
		if (!mInited) {
			Logger.e(TAG,
					"[restoreDefaultResources(Activity)] -> Uninitialized!");
		} else if (null == mDefaultResources) {
			Logger.e(TAG,
					"[restoreDefaultResources(Activity)] -> "
							+ "### You should switch to the custom resources "
							+ "for this Activity firstly! ###");
		} else {
			try {
				Context context = activity.getBaseContext();

				// On success returns true; the finally block empties the save slot even if setting
				// the fields throws, so a failed restore cannot be retried.
				mContextResourcesField.set(context, mDefaultResources);
				mActivityThemeField.set(activity, mDefaultTheme);
				return true;
			} catch (Throwable e) {
				Logger.e(TAG, e.toString());
			} finally {
				mDefaultResources = null;
			}
		}

		return false;
	}

	/**
	 * Switch to the custom resources for the ContextWrapper, it is recommended
	 * that the caller will restore it when the view changed.
	 */
	public static boolean switchToCustomResources(Context context) {
		if (!mInited) {
			Logger.e(TAG, "[swtichToCustomResources(Context)] -> Uninitialized!");
			return false;
		}

		if (null != mDefaultResources) {
			Logger.e(TAG, "[switchToCustomResources(Context)] -> "
					+ "### You should restore the default resources for "
					+ "the old ContextWrapper firstly! ###");
		}

		try {
			// Same swap as the Activity overload, but both fields are read from the ContextImpl
			// itself.
			mDefaultResources = (Resources) mContextResourcesField.get(context);
			mDefaultTheme = (Theme) mContextThemeField.get(context);

			mContextResourcesField.set(context, mCustomResources);
			mContextThemeField.set(context, mCustomTheme);

			return true;
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		}

		return false;
	}

	/**
	 * Restore the default resources for the ContextWrapper when the view
	 * changed.
	 */
	public static boolean restoreDefaultResources(Context context) {
		if (!mInited) {
			Logger.e(TAG, 
					"[restoreDefaultResources(Context)] -> Uninitialized!");
		} else if (null == mDefaultResources) {
			Logger.e(TAG,
					"[restoreDefaultResources(Context)] -> "
							+ "### You should switch to the custom resources "
							+ "for this ContextWrapper firstly! ###");
		} else {
			try {
				// Writes back to whatever context is passed; the saved pair is not tied to the
				// context it came from.
				mContextResourcesField.set(context, mDefaultResources);
				mContextThemeField.set(context, mDefaultTheme);
				return true;
			} catch (Throwable e) {
				Logger.e(TAG, e.toString());
			} finally {
				mDefaultResources = null;
			}
		}

		return false;
	}

	public static Resources getResources() {
		if (!mInited) {
			Logger.e(TAG, "[getResources] -> Uninitialized!");
			return null;
		}

		// Falls back to the application resources whenever no skin is active or the custom
		// resources are missing. After switchToResources("default") the custom resources are
		// always null, so the warning is logged on each call in default mode.
		if (mUseDefault || null == mCustomResources) {
			if (null == mCustomResources) {
				Logger.w(TAG, "Custom resources is null!");
			}
			return mContext.getResources();
		}

		return mCustomResources;
	}

	public static Drawable getDrawable(int resourceId) {
		if (!mInited) {
			Logger.e(TAG, "[getDrawable] -> Uninitialized!");
			return null;
		}

		// getDrawable, getString and getColor route requests the same way as getResources, one id
		// against whichever table is active.
		if (mUseDefault || null == mCustomResources) {
			return mContext.getResources().getDrawable(resourceId);
		}

		return mCustomResources.getDrawable(resourceId);
	}

	public static String getString(int resourceId) {
		if (!mInited) {
			Logger.e(TAG, "[getString] -> Uninitialized!");
			return null;
		}

		if (mUseDefault || null == mCustomResources) {
			return mContext.getString(resourceId);
		}

		return mCustomResources.getString(resourceId);
	}

	public static int getColor(int resourceId) {
		if (!mInited) {
			Logger.e(TAG, "[getDrawable] -> Uninitialized!");
			return -1;
		}

		if (mUseDefault || null == mCustomResources) {
			return mContext.getResources().getColor(resourceId);
		}

		return mCustomResources.getColor(resourceId);
	}

	@SuppressWarnings("deprecation")
	public static void setViewBackgroud(View view, int resourceId) {
		// Before init, getDrawable returns null, and the background is set to null.
		view.setBackgroundDrawable(getDrawable(resourceId));
	}

	public static Animation loadAnimation(Context context, int id)
			throws NotFoundException {
		XmlResourceParser parser = null;

		try {
			// getResources picks the skin or application table. A skin animation therefore needs
			// the same resource id in the skin package.
			parser = getResources().getAnimation(id);
			return createAnimation(context, parser);
		} catch (XmlPullParserException ex) {
			// Parse and I/O errors become NotFoundException with the id in hex; for example, id
			// 2130968576 gives "#0x7f040000". A RuntimeException from an unknown tag is not caught
			// here and reaches the caller.
			NotFoundException rnf = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
		} catch (IOException ex) {
			NotFoundException rnf = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
		} finally {
			if (null != parser) {
				parser.close();
			}
		}
	}

	public static LayoutAnimationController loadLayoutAnimation(
			Context context, int id) throws NotFoundException {
		XmlResourceParser parser = null;

		try {
			parser = getResources().getAnimation(id);
			// createLayoutAnimation only checks tag names and returns null, so this yields null
			// for any file that parses.
			return createLayoutAnimation(context, parser);
		} catch (XmlPullParserException ex) {
			NotFoundException rnf = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
		} catch (IOException ex) {
			NotFoundException rnf = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
		} finally {
			if (null != parser) {
				parser.close();
			}
		}
	}

	public static Interpolator loadInterpolator(Context context, int id)
			throws NotFoundException {
		XmlResourceParser parser = null;

		try {
			parser = getResources().getAnimation(id);
			return createInterpolator(context, parser);
		} catch (Exception ex) {
			// fall through and return null
		} finally {
			if (null != parser) {
				parser.close();
			}
		}

		return null;
	}

	public static boolean isUsingDefault() {
		return ResourceManager.mUseDefault;
	}

	public static int getInnerRIdValue(String classFullName) {
		if (!mInited) {
			Logger.e(TAG, "[getInnerRIdValue] -> Uninitialized!");
			return -1;
		}

		int value = -1;
		try {
			// Turns a dotted name into a nested R class plus field name. For
			// "com.android.internal.R.style.Theme", the prefix is "com.android.internal.R", the
			// field is "Theme" and the class is "com.android.internal.R$style". Only one nested
			// class level after R is handled.
			int index = classFullName.indexOf(".R.");
			String prefixName = classFullName.substring(0, index + 2);
			int lastIndex = classFullName.lastIndexOf(".");
			String fld = classFullName.substring(lastIndex + 1,
					classFullName.length());
			classFullName = classFullName.substring(0, lastIndex);
			lastIndex = classFullName.lastIndexOf(".");
			String rClassName = prefixName
					+ "$"
					+ classFullName.substring(lastIndex + 1,
							classFullName.length());

			Class<?> rCls = Class.forName(rClassName);
			Field field = rCls.getDeclaredField(fld);
			// Reads a static int field; any lookup or format failure leaves the value at -1.
			value = field.getInt(null);

			Logger.d(
					TAG,
					"Get resource: " + classFullName + " = 0x"
							+ Integer.toHexString(value));
		} catch (Throwable e) {
			Logger.d(TAG, e.toString());
		}

		return value;
	}

	/**
	 * Let the {@link Dialog} use the given theme by replacing the theme of its
	 * context.
	 * 
	 * @param dialog
	 *            The dialog whose context theme is replaced.
	 * @param theme
	 *            The theme to apply.
	 * @return true on success, false if the reflection failed.
	 */
	public static boolean dialogApplyTheme(Dialog dialog, Theme theme) {
		try {
			// Field 1
			Field mContextFld = Class.forName("android.app.Dialog")
					.getDeclaredField("mContext");
			mContextFld.setAccessible(true);

			// Field 2
			Field mThemeFld = Class.forName("android.view.ContextThemeWrapper")
					.getDeclaredField("mTheme");
			mThemeFld.setAccessible(true);

			// Throws ClassCastException, caught below as false, when the dialog's context is not a
			// ContextThemeWrapper.
			ContextThemeWrapper themeWrapper = (ContextThemeWrapper) mContextFld
					.get(dialog);
			mThemeFld.set(themeWrapper, theme);

			return true;
		} catch (Throwable ex) {
			Logger.e(TAG, ex.toString());
			return false;
		}
	}

	private static Resources getCustomResources() {
		// Density and size come from the application's display metrics; the configuration is the
		// application's.
		DisplayMetrics metrics = new DisplayMetrics();
		// setTo copies the values into a new object, so the skin Resources do not share the
		// application's DisplayMetrics instance.
		metrics.setTo(mContext.getResources().getDisplayMetrics());

		// Uses whatever mCustomAssets currently holds, so getCustomAssets must already have run
		// for the current skin path.
		return new Resources(mCustomAssets, metrics, mContext.getResources()
				.getConfiguration());
	}

	/**
	 * Create a new AssetManager for the current skin package, or return the
	 * application's assets when the default resources are used.
	 */
	private static AssetManager getCustomAssets() {
		if (mUseDefault) {
			return mContext.getAssets();
		}

		AssetManager assetManager = null;

		try {
			Class<?> assertMngCls = Class.forName("android.content.res.AssetManager");
			// Uses the no-argument constructor and the addAssetPath method through reflection. If
			// addAssetPath fails after construction, the returned manager has no skin path added.
			// If construction fails, null is returned.
			Constructor<?> constructor = assertMngCls.getConstructor((Class[]) null);

			assetManager = (AssetManager) constructor.newInstance((Object[]) null);
			Method addAssetPath = assertMngCls.getDeclaredMethod("addAssetPath",
					new Class[] { String.class });
			addAssetPath.invoke(assetManager, new Object[] { mResourcesJarPath });
		} catch (Throwable e) {
			Logger.e(TAG, e.toString());
		}

		return assetManager;
	}

	private static Theme getCustomTheme() {
		// Fills in the assets and resources when they are still null, so the theme can be built
		// even if those steps were skipped.
		if (null == mCustomAssets) {
			mCustomAssets = getCustomAssets();
		}

		if (null == mCustomResources) {
			mCustomResources = getCustomResources();
		}

		Theme customTheme = mCustomResources.newTheme();
		// This is the theme declared for the application in its manifest; 0 means none was
		// declared.
		int themeId = mContext.getApplicationInfo().theme;

		// Without a declared theme, a platform default is picked by SDK level. For example, SDK 12
		// passes the first test (12 > 10) and stops at the second (12 <= 13), selecting
		// Theme_Holo.
		if (themeId <= 0) {
			int sdkInt = Build.VERSION.SDK_INT;

			if (sdkInt <= 10) {// GINGERBREAD_MR1
				themeId = getInnerRIdValue("com.android.internal.R.style.Theme");
			} else if (sdkInt <= 13) {// HONEYCOMB_MR2
				themeId = getInnerRIdValue("com.android.internal.R.style.Theme_Holo");
			} else {// ICE_CREAM_SANDWICH
				themeId = getInnerRIdValue("com.android.internal.R.style.Theme_DeviceDefault");
			}
		}

		// force=true lets the style's values replace any already present in the new theme.
		customTheme.applyStyle(themeId, true);

		return customTheme;
	}

	private static Animation createAnimation(Context context,
			XmlPullParser parser, AnimationSet parent, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		// Depth of the start tag being processed; the loop stops at the matching end tag, so a
		// recursive call for a set reads only that set's children.
		final int depth = parser.getDepth();
		Animation animation = null;

		// parser.next() advances the stream in the loop condition. Everything in the body acts on
		// the event just read.
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() <= depth)
				&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			int type = parser.getEventType();
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth
					|| type == XmlPullParser.END_DOCUMENT) {
				continue;
			}

			if (type != XmlPullParser.START_TAG) {
				continue;
			}

			final String name = parser.getName();
			if (name.equals("set")) {
				// attrs is an attribute view over the same parser, so each constructor reads the
				// attributes of the current start tag.
				animation = new AnimationSet(context, attrs);
				// The recursive call consumes the set's children and adds each one to it. The set
				// itself is then added to this level's parent below.
				createAnimation(context, parser, (AnimationSet) animation, attrs);
			} else if (name.equals("alpha")) {
				animation = new AlphaAnimation(context, attrs);
			} else if (name.equals("scale")) {
				animation = new ScaleAnimation(context, attrs);
			} else if (name.equals("rotate")) {
				animation = new RotateAnimation(context, attrs);
			} else if (name.equals("translate")) {
				animation = new TranslateAnimation(context, attrs);
			} else {
				throw new RuntimeException("Unknow animation name: " + name);
			}

			Logger.d(TAG, "New Animation: " + name);

			// At top level the parent is null, and the method returns the last element built at
			// this depth; in a file with one root element, that is the root.
			if (null != parent) {
				parent.addAnimation(animation);
			}
		}

		return animation;
	}

	private static Animation createAnimation(Context context,
			XmlPullParser parser) throws XmlPullParserException, IOException {
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		return createAnimation(context, parser, null, attrs);
	}

	private static LayoutAnimationController createLayoutAnimation(
			Context context, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		final int depth = parser.getDepth();

		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() <= depth)
				&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			int type = parser.getEventType();
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth
					|| type == XmlPullParser.END_DOCUMENT) {
				continue;
			}

			if (type != XmlPullParser.START_TAG) {
				continue;
			}

			final String name = parser.getName();
			// Accepted tags are only logged; no controller is built from them.
			if (name.equals("layoutAnimation")
					|| name.equals("gridLayoutAnimation")) {
				Logger.d(TAG, "New LayoutAnimationController: " + name);
			} else {
				throw new RuntimeException("Unknow layout animation name: "
						+ name);
			}
		}

		return null;
	}

	private static LayoutAnimationController createLayoutAnimation(
			Context context, XmlPullParser parser)
			throws XmlPullParserException, IOException {
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		return createLayoutAnimation(context, parser, attrs);
	}

	private static Interpolator createInterpolator(Context context,
			XmlResourceParser parser) throws XmlPullParserException,
			IOException {
		final int depth = parser.getDepth();
		BaseInterpolator interpolator = null;

		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() <= depth)
				&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			int type = parser.getEventType();
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth
					|| type == XmlPullParser.END_DOCUMENT) {
				continue;
			}

			if (type != XmlPullParser.START_TAG) {
				continue;
			}

			// A fresh attribute view is taken for each start tag. If several tags appear, the last
			// one read decides the returned interpolator.
			final AttributeSet attrs = Xml.asAttributeSet(parser);
			final String name = parser.getName();
			if (name.equals("linearInterpolator")) {
				interpolator = new LinearInterpolator(context, attrs);
			} else if (name.equals("accelerateInterpolator")) {
				interpolator = new AccelerateInterpolator(context, attrs);
			} else if (name.equals("decelerateInterpolator")) {
				interpolator = new DecelerateInterpolator(context, attrs);
			} else if (name.equals("accelerateDecelerateInterpolator")) {
				interpolator = new AccelerateDecelerateInterpolator(context,
						attrs);
			} else if (name.equals("cycleInterpolator")) {
				interpolator = new CycleInterpolator(context, attrs);
			} else if (name.equals("anticipateInterpolator")) {
				interpolator = new AnticipateInterpolator(context, attrs);
			} else if (name.equals("overshootInterpolator")) {
				interpolator = new OvershootInterpolator(context, attrs);
			} else if (name.equals("anticipateOvershootInterpolator")) {
				interpolator = new AnticipateOvershootInterpolator(context,
						attrs);
			} else if (name.equals("bounceInterpolator")) {
				interpolator = new BounceInterpolator(context, attrs);
			} else {
				// Any tag outside the listed names aborts parsing; loadInterpolator turns this
				// into a null result.
				throw new RuntimeException("Unknown interpolator name: " + name);
			}
		}

		return interpolator;
	}
}

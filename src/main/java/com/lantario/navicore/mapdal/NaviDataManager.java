/*
 * Singleton wrapper over the native data store: listing entities, refreshing catalogs, applying
 * and deleting data, and setting URLs and filters. NativeEnv must be initialized before init. init
 * then hands native code an internal listener that fans each event out to the registered
 * listeners. Most operations check the static mInited flag and log an error before returning null,
 * false, -1 or nothing when it is false. Many also call NativeEnv.enforceMainThread. cleanup
 * clears listeners and shuts down the native side; later calls see the uninitialized state.
 */
package com.lantario.navicore.mapdal;

import android.graphics.Rect;

import java.util.ArrayList;

public class NaviDataManager {
    private static final String TAG = "[NaviDataManager]";
    
    public class ApplyErrorCode {
    	public static final int noError = 0;
    	public static final int noTmpFile = 1;
    	public static final int fileLengthError = 2;
    	public static final int md5Error = 3;
    	public static final int noTarget = 4;
    	public static final int noSource = 5;
    	public static final int openDestFailed = 6;
    	public static final int attachPatchFailed = 7;
    	public static final int commitTransactionFailed = 8;
    	public static final int noOperationColumn = 9;
    	public static final int copyTableFailed = 10;
    	public static final int insertOrUpdateFailed = 11;
    	public static final int deleteFailed = 12;
    	public static final int tableNameError = 13;
    }
    
    /**
     * Named values to compare with the eventType a Listener receives.
     */
    public class Event {
    	public static final int datastoreRefreshCancel = 0;
    	public static final int datastoreRefreshed = 1;
    	public static final int datastoreRefreshFailed = 2;
    	public static final int dataEntitiesChanged = 3;
    	public static final int applyStarted = 4;
    	public static final int applyProgressChanged = 5;
    	public static final int applySucceed = 6;
    	public static final int applyFailed = 7;
    }
    
    public interface Listener {
        public void onNaviDataManagerEvent(int eventType, Object arg);
    }
    
	/**
	 * Holder idiom: the instance is created on the first getInstance call, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class SingletonHolder {
		public static final NaviDataManager instance = new NaviDataManager();
	}
	
	public static NaviDataManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Static, so it is shared by every NaviDataManager object. It is set only after nativeInit
	 * returns and cleared at the start of cleanup.
	 */
	private static boolean mInited = false;
	/**
	 * Guarded by synchronizing on the list itself in every access shown, including dispatch, so
	 * adds and removes never race with iteration.
	 */
	private static ArrayList<Listener> mListenerList;
	private static Listener mInternalListener;

	/**
	 * Steps run in order: main-thread check, NativeEnv check (throws InitializationException),
	 * then a repeat-call check that logs and returns without registering a second internal
	 * listener. If nativeInit throws, mInited stays false and init can be retried.
	 */
	public void init() throws Exception {
		NativeEnv.enforceMainThread();

		if(!NativeEnv.isInited())
			throw new InitializationException("NativeEnv is not initialized, so that NaviDataManager cann't be initialized!");

		if(mInited) {
			Logger.e(TAG, "Has been initialized somewhere!");
			return;
		}

		Logger.d(TAG, "[init] -> before");
		// Forwards native events to every registered listener
		mInternalListener = new Listener() {
			@Override
			public void onNaviDataManagerEvent(int eventType, Object arg) {
				// The list lock is held through every callback. A listener registering or
				// unregistering from another thread blocks until dispatch ends. Doing so from
				// inside a callback takes effect from the next event, since dispatch iterates
				// over a copy of the list.
				synchronized (mListenerList) {
					for(Listener l : new ArrayList<Listener>(mListenerList)) {
						l.onNaviDataManagerEvent(eventType, arg);
					}
				}
			}
		};
		nativeInit(mInternalListener);
		// Set only after native registration, so gated methods never reach native code before
		// nativeInit has returned.
		mInited = true;
		Logger.d(TAG, "[init] -> after");
	}

	/**
	 * The main-thread check runs only when initialized, so calling cleanup twice logs an error
	 * instead of throwing.
	 */
	public void cleanup() {
		if(mInited) {
			NativeEnv.enforceMainThread();
			// Cleared before native cleanup, so gated methods start refusing work immediately.
			mInited = false;

			// Taking the lock waits for any event dispatch in progress to finish before listeners
			// are dropped.
			synchronized (mListenerList) {
				mListenerList.clear();    			
			}
			nativeCleanup();    		 
		} else
			Logger.e(TAG, "[cleanup] -> Uninitialize!");    	 
	}

	public boolean isInited() {
		return mInited;
	}

	public NaviDataManager() {
		mListenerList = new ArrayList<Listener>();
	}

	/**
	 * Works only after init and rejects null. Duplicates are not filtered, so a listener added
	 * twice is called twice per event.
	 */
	public void registerListener(Listener listener) {
		if(!mInited) {
			Logger.e(TAG, "[registerListener] -> Uninitialized!");
			return;
		}

		if(listener != null) {
			synchronized (mListenerList) {
				mListenerList.add(listener);	
			}
		} else {
			Logger.e(TAG, "[registerListener] -> Listener is null!");
		}
	}

	/**
	 * ArrayList.remove drops only the first matching entry, so a listener registered twice needs
	 * two unregister calls.
	 */
	public void unregisterListener(Listener listener) {
		if(!mInited) {
			Logger.e(TAG, "[unregisterListener] -> Uninitialized!");
			return;
		}

		if(listener != null) {
			synchronized (mListenerList) {
				mListenerList.remove(listener);	
			}
		} else {
			Logger.e(TAG, "[unregisterListener] -> Listener is null!");
		}
	}

    /**
     * Requires the main thread and init; when uninitialized the URL is dropped, not stored for
     * later.
     */
    public void setUrlBase(String urlBase) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[setUrlBase] ulr = " + urlBase);
    		nativeSetUrlBase(urlBase);
    	} else {
    		Logger.e(TAG, "[setBaseUrl] -> Uninitialized!");
    	}
    }
    
    /**
     * Calls native code directly, with no init or main-thread check.
     */
    public void setFullUrlBase(String fullUrl) {
    	nativeSetFullUrlBase(fullUrl);
    }
    
    public String getUrlBase() {
    	if(mInited) {
    		return nativeGetUrlBase();
    	} else {
    		Logger.e(TAG, "[getBaseUrl] -> Uninitialized!");
    		return null;
    	}
    }

    /**
     * Returns -1 when uninitialized, so callers can tell that apart from a store with zero
     * entities.
     */
    public int getEntityNumber() {
    	if(mInited) {
    		return nativeGetEntityNumber();
    	} else {
    		Logger.e(TAG, "[getEntityNumber] -> Uninitialized!");
    		return -1;
    	}    	
    }

    /**
     * A native entity whose name and dataId are both null counts as not found and yields null; an
     * entity with either field set is returned.
     */
    public NaviDataEntity getEntityByIndex(int index) {
    	if(mInited) {
    		NaviDataEntity entity = nativeGetEntityByIndex(index);
    		if(entity.name != null || entity.dataId != null) {
    			return entity;
    		} else {
    			return null;
    		}
    	} else {
    		Logger.e(TAG, "[getEntityByIndex] -> Uninitialized!");
    		return null;
    	}
    }

    public NaviDataEntity getEntityByDataId(String dataId) {
    	if(mInited) {
    		NaviDataEntity entity = nativeGetEntityByDataId(dataId);
    		if(entity.name != null || entity.dataId != null) {
    			return entity;
    		} else {
    			return null;
    		}
    	} else {
    		Logger.e(TAG, "[getEntityByDataId] -> Uninitialized!");
    		return null;
    	}
    }

    /**
     * Requires the main thread; refreshDatastoreFromFile below has only the init check.
     */
    public void refreshDataStore() {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[refreshDataStore]");
    		nativeRefreshDataStore();
    	} else {
    		Logger.e(TAG, "[refreshDataStore] -> Uninitialized!");
    	}
    }

    public void refreshDatastoreFromFile(String filepath) {
    	if(mInited) {
    		Logger.d(TAG, "[refreshDatastoreFromFile] -> path = " + filepath);
    		nativeRefreshDatastoreFromFile(filepath);
    	} else {
    		Logger.e(TAG, "[refreshDatastoreFromFile] -> Uninitialized!");
    	}
    }

    /**
     * Only entity.dataId reaches native code, so other fields of an older snapshot do not matter.
     * The entity must be non-null once initialized. Returns false when uninitialized as well as on
     * native failure.
     */
    public boolean applyData(NaviDataEntity entity) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[applyData] -> dataId = " + entity.dataId);
    		return nativeApplyDataById(entity.dataId);
    	} else {
    		Logger.e(TAG, "[applyData] -> Uninitialized!");
    		return false;
    	}
    }
    
    /**
     * Same checks and result rules as applyData, going to the move-file native variant.
     */
    public boolean applyDataWithMoveFile(NaviDataEntity entity) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[applyDataWithMoveFile] -> dataId = " + entity.dataId);
    		return nativeApplyDataWithMoveFile(entity.dataId);
    	} else {
    		Logger.e(TAG, "[applyDataWithMoveFile] -> Uninitialized!");
    		return false;
    	}
    }

    /**
     * The index is passed unchecked and is read by the native store's own ordering, the same one
     * getEntityByIndex uses.
     */
    public boolean applyDataByIndex(int index) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[applyDataByIndex] -> index = " + index);
    		return nativeApplyDataByIndex(index);
    	} else {
    		Logger.e(TAG, "[applyDataByIndex] -> Uninitialized!");
    		return false;
    	}
    }

    /**
     * The id string goes to native code as given; its format is not checked here.
     */
    public void setPurchasedDataIds(String ids) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[setPurchasedDataIds] -> dataIds = " + ids);
    		nativeSetPurchasedDataIds(ids);
    	} else {
    		Logger.e(TAG, "[setPurchasedDataIds] -> Uninitialized!");
    	}
    }

    public void setDataFilter(String filters) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		Logger.d(TAG, "[setDataFilter] -> filter = " + filters);
    		nativeSetDataFilter(filters);
    	} else {
    		Logger.e(TAG, "[setDataFilter] -> Uninitialized!");
    	}
    }

    /**
     * Unlike deleteLocalDataByIndex, this has no main-thread check, only the init check.
     */
    public void deleteLocalData(NaviDataEntity entity) {
    	if(mInited) {
    		Logger.d(TAG, "[deleteLocalData] -> entity id = " + entity.dataId);
    		nativeDeleteLocalDataById(entity.dataId);
    	} else {
    		Logger.e(TAG, "[deleteLocalData] -> Uninitialized!");
    	}
    }

    /**
     * Requires the main thread; the index is not range-checked in Java.
     */
    public void deleteLocalDataByIndex(int index) {
    	NativeEnv.enforceMainThread();
    	if(mInited) {
    		nativeDeleteLocalDataByIndex(index);
    	} else {
    		Logger.e(TAG, "[deleteLocalData] -> Uninitialized!");
    	}
    }

    public void refreshLocalData() {
    	if(mInited) {
    		nativeRefreshLocalData();
    	} else {
    		Logger.e(TAG, "[refreshLocalData] -> Uninitialized!");
    	}
    }

    /**
     * Static conversions that work without init; dbId maps to an array of ids, the reverse to a
     * single id.
     */
    public static String[] convertDbId2DatId(String dbId) {
    	return nativeConvertDbId2DatId(dbId);
    }

    public static String convertDatId2DbId(String datId) {
    	return nativeConvertDatId2DbId(datId);
    }
    
    // internal native functions
    public void _setVersionLimit(int vv) {
    	// Like the other underscore methods, this forwards to native code with no init or
    	// main-thread check.
    	_nativeSetVersionLimit(vv);
    }
    
    public int _getVersionLimit() {
    	return _nativeGetVersionLimit();
    }
    
    public int _getProvinceId(String strName) {
    	return _nativeGetProvinceId(strName);
    }
    
    public int _getTableId(String strTableName) {
    	return _nativeGetTableId(strTableName);
    }
    
    public Rect _getBoundingBox(int provinceID, int tableID) {
    	return _nativeGetBoundingBox(provinceID, tableID);
    }

    private static native void nativeInit(Listener listener);

    private static native void nativeCleanup();

    private static native void nativeSetUrlBase(String urlBase);
    
    private static native void nativeSetFullUrlBase(String fullUrl);

    private static native String nativeGetUrlBase();

    private static native int nativeGetEntityNumber();

    private static native NaviDataEntity nativeGetEntityByIndex(int index);

    private static native NaviDataEntity nativeGetEntityByDataId(String dataId);

    private static native void nativeRefreshDataStore();

    private static native void nativeRefreshDatastoreFromFile(String filepath);

    private static native boolean nativeApplyDataById(String dataId);

    private static native boolean nativeApplyDataWithMoveFile(String dataId);
    
    private static native boolean nativeApplyDataByIndex(int index);

    private static native void nativeSetPurchasedDataIds(String ids);

    private static native void nativeSetDataFilter(String filters);

    private static native void nativeDeleteLocalDataById(String dataId);

    private static native void nativeDeleteLocalDataByIndex(int index);

    private static native void nativeRefreshLocalData();

    private static native String[] nativeConvertDbId2DatId(String dbId);

    private static native String nativeConvertDatId2DbId(String datId);
    
    private static native void _nativeSetVersionLimit(int vv);
    
    private static native int _nativeGetVersionLimit();
    
    private static native int _nativeGetProvinceId(String strName);
    
    private static native int _nativeGetTableId(String strTableName);
    
    private static native Rect _nativeGetBoundingBox(int provinceID, int tableID);
}

/*
 * Java front for a native update service. Building the singleton runs nativeCreate, and each
 * TiListener creates its native counterpart in its constructor and keeps the returned long.
 * addListener and removeListener pass that long to native code in place of the Java object, so
 * removal matches by pointer. setUrlHost and getTimestamp forward to native code and log their
 * values.
 */
package com.lantario.navicore.mapdal;

public class TiUpdater {
	private static final String TAG = "[TiUpdater]";
	
	public static final class TiEvent{
		public static final int update = 0;
		public static final int undateFailed = 1;
		public static final int Obsolete = 2;
	}
	public static abstract class TiListener{
		private long pointer = 0;
		public abstract void onTiUpdate(int event);
		public TiListener(){
			Logger.e(TAG, "[TiListener]<init>");
			this.pointer = nativeCreateListener(this);
		}
		protected long getPointer(){
			return this.pointer;
		}
	}
	/**
	 * The holder class is loaded on the first getInstance call, so nativeCreate runs lazily and
	 * only once; JVM class initialization keeps two threads from both building it.
	 */
	private static class SingletonHolder {  
	    public static final TiUpdater instance = new TiUpdater();  
	}  
	public static TiUpdater getInstance(){
		return SingletonHolder.instance;
	}
	
	private TiUpdater(){
		Logger.e(TAG, "[nativeCreate] started");
		nativeCreate();
	}
	public void addListener(TiListener listener){
		Logger.e(TAG, "[nativeAddListener] listener "+listener);
		nativeAddListener(listener.getPointer());
	}
	public void removeListener(TiListener listener){
		Logger.e(TAG, "[nativeRemoveListener] listener "+listener);
		nativeRemoveListener(listener.getPointer());
	}
	public void setUrlHost(String urlBase){
		Logger.e(TAG,"[setUrlBase] urlBase is " + urlBase);
		nativeSetUrlHost(urlBase);
	}
	public long getTimestamp(){
		long timestamp = nativeGetTimestamp();
		Logger.e(TAG,"[getTimestamp] timestamp is " + timestamp);
		return timestamp;
	}
	private static native void nativeCreate();
	private static native void nativeAddListener(long listener);
	private static native void nativeRemoveListener(long listener);
	private static native long nativeGetTimestamp();
	private static native void nativeSetUrlHost(String Url);
	private static native long nativeCreateListener(TiListener listener);
}

// Stand-in for the maker's gestures library: the detector a map's move listener is handed.
package com.obrinor.android.gestures;

public class MoveGestureDetector {
}

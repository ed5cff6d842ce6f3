/*
 * Mutable holder pairing an integer status with an integer length; TmcManager.createTmcBar passes
 * an array of these to the bar view.
 */
package com.lantario.navicore.naviwidget;

public class TmcBarItem {

	public int m_Status;
	public int m_Length;

	public TmcBarItem() {
	}

}

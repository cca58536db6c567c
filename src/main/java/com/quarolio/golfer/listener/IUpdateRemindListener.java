/*
 * Callback receiving one of four int codes, 0 to 3, each naming a show or hide state.
 */
package com.quarolio.golfer.listener;

public interface IUpdateRemindListener {

	public static final int DYNAMIC_HIDE = 0;
	public static final int DYNAMIC_REMIND = 1;
	public static final int PERSONAL_REMIND = 2;
	public static final int PERSONAL_HIDE = 3;

	public void remind(int which);

}

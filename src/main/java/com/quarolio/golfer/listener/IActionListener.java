/*
 * Top-level callback taking an action id and any number of parameters, returning an object.
 */
package com.quarolio.golfer.listener;

public interface IActionListener {

	/**
	 * 最表层的action回调
	 */
	Object actionPerformed(int actionId, Object ... params);

}

/*
 * Marker subtype of the generic action callback with no members of its own.
 */
package com.quarolio.golfer.listener;

public interface IViewActionListener extends IActionListener {

}

/*
 * Marker subtype of the generic action callback that adds no methods of its own.
 */
package com.quarolio.golfer.listener;

public interface IOkHttpRespListener extends IActionListener {}

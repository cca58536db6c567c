/*
 * Callback that receives either a yards string or a failure reason.
 */
package com.quarolio.golfer.listener;

public interface IHandleLocationListener {

    void handleSuccess(String yards);

    void handleFailed(String reason);

}

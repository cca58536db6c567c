package com.quarolio.golfer.listener;

public interface IHandleLocationListener {

    void handleSuccess(String cityName);

    void handleFailed(String reason);

}

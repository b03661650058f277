package com.draleren.expressnews.model.gps;

/** The answer of a GpsTask, on the main thread: a position, or none within the time given. */
public interface GpsTaskCallBack {
    void gpsConnected(GpsTask.GpsData gpsdata);

    void gpsConnectedTimeOut();
}

package com.draleren.expressnews.push.getui;

public class PushBean {

    public String alert = "";
    public String count = "";
    public String type = "";
    public String scheme = "";
    public boolean ring = true;
    public boolean vibrate = true;
    // A notification push (FCM, JPush): its title and text, the picture shown large, and the
    // source the click reports (impressionResource); sound and vibration are ring and vibrate.
    public String title = "";
    public String content = "";
    public String image = "";
    public String impressionResource = "";

    public boolean isSoundEnabled() {
        return ring;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        ring = soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrate;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        vibrate = vibrateEnabled;
    }

    /**
     * Any badge value that is not an integer string, including empty or out of int range, yields 0
     * instead of throwing.
     */
    public int getCount() {
        int c = 0;
        try {
            c = Integer.parseInt(count);
        } catch (Exception ex) {

        }
        return c;
    }
}

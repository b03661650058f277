package com.draleren.expressnews.push.getui;

public class PushBean {

    public String alert = "";
    public String count = "";
    public String type = "";
    public String scheme = "";
    public boolean ring = true;
    public boolean vibrate = true;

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

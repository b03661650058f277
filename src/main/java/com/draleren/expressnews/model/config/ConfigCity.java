/*
 * Adds a city name and string latitude and longitude to the pair.
 */
package com.draleren.expressnews.model.config;

public class ConfigCity extends ConfigBean {

    private static final long serialVersionUID = 1L;
    public String city = "";
    public String lng = "";
    public String lat = "";
}

/*
 * Holds one weather record as strings: a date, a current temperature, and weather and air
 * temperature for both day and night. Each value is kept as text exactly as set, so no unit or
 * number format is checked or converted.
 */
package com.mm.android.mobilecommon.entity;

public class WeatherInfo extends DataInfo {
    /**
     * Pins the serialization version id used when instances are serialized.
     */
    private static final long serialVersionUID = 1;
    private String mDate;
    private String mDayAirTemperature;
    private String mDayWeather;
    private String mNightAirTemperature;
    private String mNightWeather;
    private String mTemperature;

    public String getDate() {
        return this.mDate;
    }

    public String getDayAirTemperature() {
        return this.mDayAirTemperature;
    }

    public String getDayWeather() {
        return this.mDayWeather;
    }

    public String getNightAirTemperature() {
        return this.mNightAirTemperature;
    }

    public String getNightWeather() {
        return this.mNightWeather;
    }

    public String getTemperature() {
        return this.mTemperature;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    /**
     * The parameter dayWir fills mDayAirTemperature and nightWir fills mNightAirTemperature,
     * matching their getters.
     */
    public void setDayAirTemperature(String dayWir) {
        this.mDayAirTemperature = dayWir;
    }

    public void setDayWeather(String dayWea) {
        this.mDayWeather = dayWea;
    }

    public void setNightAirTemperature(String nightWir) {
        this.mNightAirTemperature = nightWir;
    }

    public void setNightWeather(String nightWea) {
        this.mNightWeather = nightWea;
    }

    public void setTemperature(String temperature) {
        this.mTemperature = temperature;
    }
}

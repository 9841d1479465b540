/*
 * Provides lazily loaded, process-wide lists of cities, zones and area descriptions built from
 * string-array resources, plus lookups between them. One static instance holds the three lists.
 * Each getter fills its list on the first call that finds it empty, then returns that same mutable
 * list, so the Context of that first call decides the contents. City entries come from
 * "timeZone::name" strings with the array position as id. getIndexByZone links a zone to a city
 * when the zone name contains the city's time-zone text after its first three characters.
 */
package com.mm.android.ralbera.share.helper;

import android.content.Context;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityHelper implements Serializable {

    /**
     * Created eagerly; all callers share these lists.
     */
    private static final CityHelper helper = new CityHelper();
    private final List<City> cityList = new ArrayList<>();
    private final List<Zone> zoneList = new ArrayList<>();
    private final List<AreaDesc> areaDescList = new ArrayList<>();

    private CityHelper() {

    }

    public static CityHelper getHelper() {
        return helper;
    }

    public List<AreaDesc> getAreaDescList(Context context) {
        // Filled only when empty; ids equal the array position, so the third entry gets id 2.
        if (areaDescList.size() == 0) {
            String[] arr = context.getResources().getStringArray(R.array.areaDescs);
            AreaDesc areaDesc;
            for (int i = 0; i < arr.length; i++) {
                areaDesc = new AreaDesc(i, arr[i]);
                areaDescList.add(areaDesc);
            }
        }

        return areaDescList;
    }

    public String getAreadescByIndex(Context context, int index) {
        List<AreaDesc> areaDescList = getAreaDescList(context);
        // The index is a list position; List.get throws IndexOutOfBoundsException outside 0 to
        // size-1.
        AreaDesc areaDesc = areaDescList.get(index);
        return areaDesc.getName();
    }

    public City getCityByIndex(Context context, int index) {
        List<City> cities = getCityList(context);
        int size = cities.size();
        // 判断 时区是否存在
        if ((index >= 0) && (index < size)) {
            for (int i = 0; i < size; i++) {
                if (index == cities.get(i).getId()) {
                    return cities.get(i);
                }
            }
        }
        return new City(index, "", "", "");
    }

    public List<City> getCityList(Context context) {
        if (cityList.size() == 0) {
            String[] arr = context.getResources().getStringArray(R.array.cities);
            City city;
            for (int i = 0; i < arr.length; i++) {
                // Part 0 becomes the time zone and part 1 the name; areaDesc is always empty.
                String[] cityStr = arr[i].split("::");
                city = new City(i, cityStr[1], cityStr[0], "");
                cityList.add(city);
            }
        }
        return cityList;
    }

    public int getIndexByZone(Context context, int index) {
        int zone = -1;
        List<City> cityList = getCityList(context);
        List<Zone> zoneList = getZoneList(context);
        Zone zoneStr = zoneList.get(index);
        // The loop stops before the last city, so that entry is never tested. substring(3) drops
        // the first three characters, so "XYZ+01:00" leaves "+01:00". The first city whose
        // remainder occurs in the zone name wins, and -1 means no match.
        for (int i = 0; i < cityList.size() - 1; i++) {
            String city = cityList.get(i).getTimeZone().substring(3);
            if (zoneStr.getName().contains(city)) {
                zone = i;
                LogUtils.log("info", "zone=" + zone + " zoneName = " + city);
                return zone;
            }
        }
        return zone;
    }

    // 时区是有序号的,order是时区的序号,返回列表中的下标
    public int getListIndex(Context context, int order) {
        List<City> cityList = getCityList(context);
        int size = cityList.size();
        // An order equal to size passes this check, but ids run 0 to size-1, so no city matches
        // and order itself is returned. With 10 cities, order 10 returns 10 while order 11 returns
        // 0.
        if ((order < 0) || (order > size)) {
            return 0;
        }
        for (int i = 0; i < size; i++) {
            if (order == cityList.get(i).getId()) {
                return i;
            }
        }
        return order;
    }

    public List<Zone> getZoneList(Context context) {
        if (zoneList.size() == 0) {
            String[] arr = context.getResources().getStringArray(R.array.zones);
            Zone typeStr;
            for (int i = 0; i < arr.length; i++) {
                typeStr = new Zone(i, arr[i]);
                zoneList.add(typeStr);
            }
        }
        return zoneList;
    }

    /**
     * id is the position in the areaDescs resource array.
     */
    public static class AreaDesc implements Serializable {
        public int id;
        public String name;
        public AreaDesc(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Built by getCityList with its array position as id, or as an empty placeholder by
     * getCityByIndex.
     */
    public static class City implements Serializable {
        public int id;
        public String name;
        public String timeZone;
        public String areaDesc;

        public City(int id, String name, String timeZone, String areaDesc) {
            this.id = id;
            this.name = name;
            this.timeZone = timeZone;
            this.areaDesc = areaDesc;
        }

        public String getAreaDesc() {
            return this.areaDesc;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getTimeZone() {
            return this.timeZone;
        }

        @Override
        public String toString() {
            // areaDesc is left out of this text.
            return "City{" + "id=" + this.id + ", name='" + this.name + '\'' + ", timeZone='" + this.timeZone + '\''
                    + '}';
        }
    }

    /**
     * name is the raw zone string that getIndexByZone searches for a city's time-zone remainder.
     */
    public static class Zone implements Serializable {
        public int id;
        public String name;

        public Zone(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}

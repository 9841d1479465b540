/*
 * Loads city, zone and area-description lists from string-array resources on first request and
 * caches them in one shared instance, so later calls return the same list objects without reading
 * resources again. Each item's id is its position in the source array, which lets lookups treat an
 * id as a position. City entries carry a time zone parsed from the resource text, and the static
 * England check matches the system time zone against that list.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;

import com.mm.android.ralbera.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityHelper implements Serializable{

	public static class City implements Serializable{
		public int id;
		public String name;
		public String timeZone;
		
		public City(int id, String name, String timeZone) {
			super();
			this.id = id;
			this.name = name;
			this.timeZone = timeZone;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
		
		public String getTimeZone() {
			return timeZone;
		}
		
		@Override
		public String toString() {
			return "City{" +
					"id=" + id +
					", name='" + name + '\'' +
					", timeZone='" + timeZone + '\'' +
					'}';
		}
	}
	
	public static class Zone implements Serializable{
		public int id;
		public String name;
		public Zone(int id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
	
	public static class AreaDesc implements Serializable{
		public int id;
		public String name;
		public AreaDesc(int id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Built eagerly when the class loads, and the constructor is private, so this is the only
	 * instance and its three caches are shared by all callers.
	 */
	private final static CityHelper helper = new CityHelper();
	
	/**
	 * An empty list means "not loaded yet". Each getter fills its list once and then returns the
	 * list object itself, so any change a caller makes to it stays in the cache.
	 */
	private final List<City> cityList = new ArrayList<City>();
	private final List<Zone> zoneList = new ArrayList<Zone>();
	private final List<AreaDesc> areaDescList = new ArrayList<AreaDesc>();
	
	private CityHelper() {
		
	}
	
	public static CityHelper getHelper() {
		return helper;
	}

	/**
	 * 各个国家的时区
	 * @param cityId
	 * @return England == 33
	 */
	public static boolean isInEnglandByCityId(int cityId) {
		boolean result = cityId == 33;
		return result;
	}

	public static boolean isInEnglandBySystemZone(Context context) {
		String systemZone = DateUtils.getTimeZoneId();
		// Drops the first three characters of the zone ID and matches the rest as a substring of
		// each city's time zone. An ID shorter than three characters throws
		// StringIndexOutOfBoundsException.
		String zoneStr = systemZone.substring(3);
		boolean result = false;
		List<City> cityList = CityHelper.getHelper().getCityList(context);
		// Only the first city whose time zone contains the text decides the result: true if that
		// city's id is 33. The result is false when no city matches, and also when an earlier city
		// matches even though city 33 would match later.
		for (City city : cityList) {
			if (city.getTimeZone().contains(zoneStr)) {
				result = CityHelper.isInEnglandByCityId(city.id);
				break;
			}
		}
		return result;
	}
	
	public List<AreaDesc> getAreaDescList(Context context) {
		if (areaDescList.size() == 0) {
			String[] areaDescs = context.getResources().getStringArray(R.array.areaDescs);
			for(int i = 0; i < areaDescs.length; i++) {
				AreaDesc areaDescObj = new AreaDesc(i, areaDescs[i]);
				areaDescList.add(areaDescObj);
			}
		}
		
		return areaDescList;
	}
	
	public String getAreadescByIndex(Context context, int index) {
		List<AreaDesc> areaList = getAreaDescList(context);
		// Unlike getCityByIndex, this does not guard an out-of-range index, so List.get throws
		// IndexOutOfBoundsException.
		String areaDesc = areaList.get(index).getName();
		return areaDesc;
	}
	
	public City getCityByIndex(Context context, int index) {
	
		List<City> cityList = getCityList(context);
		int size = cityList.size();
		// An out-of-range index gets a placeholder City with an empty name and time zone; the
		// placeholder is not added to the cache.
		if (index < 0 || index >= size) 
			return new City(index, "", "");
		// Because ids equal array positions, the match is found at position index. The scan still
		// works if ids and positions ever differ.
		for (int i = 0; i < size; ++i) {
			if (index == cityList.get(i).getId()) {
				return cityList.get(i);
			}
		}
		return new City(index, "", "");
	}
	
	
	public List<City> getCityList(Context context) {
		if (cityList.size() == 0) {
			String[] cities = context.getResources().getStringArray(R.array.cities);
			// each entry is "timeZone::name"
			for(int i = 0; i < cities.length; i++) {
				// An entry without "::" splits into a one-element array, and cityStr[1] then
				// throws ArrayIndexOutOfBoundsException, so every resource entry must contain the
				// separator.
				String[] cityStr = cities[i].split("::");
				City city = new City(i, cityStr[1], cityStr[0]);
				cityList.add(city);
			}
		}
		return cityList;
	}
	
	public int getListIndex(Context context, int id) {
		List<City> cityList = getCityList(context);
		int size = cityList.size();
		// The range check accepts id equal to size. No city has that id, so the loop falls through
		// and returns size itself. With 40 cities, id 40 returns 40, while id -1 or 41 returns 0.
		if (id >= 0 && id <= size) {
			for (int i = 0; i < size; i++) {
				if (id == cityList.get(i).getId()) {
					return i;
				}
			}
			return id;
		}
		return 0;
	}

	public List<Zone> getZoneList(Context context) {
		if (zoneList.size() == 0) {
			String[] zones = context.getResources().getStringArray(R.array.zones);
			for(int i = 0; i < zones.length; i++) {
				Zone zone = new Zone(i, zones[i]);
				zoneList.add(zone);
			}
		}
		return zoneList;
	}
}

/*
 * Part of the stand-in for the Baidu search and location SDKs (no registry serves them); it has no
 * counterpart in the SDK. It holds the small list of places and city centres that the stand-in
 * searches answer from, read from places.json beside com.baidu.mapapi.search (as a class-path
 * resource, or else from stubs/java/com/baidu/mapapi/search/places.json under the working
 * directory), and measures distances between coordinates.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalPlaces {

    private static final String RESOURCE = "/com/baidu/mapapi/search/places.json";
    private static final String FILE = "stubs/java/com/baidu/mapapi/search/places.json";
    /** A coordinate farther than this from every city centre lies in no known city. */
    private static final double CITY_RADIUS_METERS = 100000;

    public static final class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final String city;
        public final String district;
        public final String tag;
        public final LatLng location;

        Place(JSONObject json) throws JSONException {
            uid = json.getString("uid");
            name = json.getString("name");
            address = json.getString("address");
            city = json.getString("city");
            district = json.optString("district");
            tag = json.optString("tag");
            location = readLatLng(json.getJSONObject("location"));
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }

        /**
         * True for an empty keyword, or when one of the keywords (separated by '$') is part of the
         * name, the address or the tag.
         */
        public boolean matches(String keyword) {
            if (keyword == null || keyword.trim().isEmpty()) {
                return true;
            }
            for (String word : keyword.split("\\$")) {
                String w = word.trim();
                if (!w.isEmpty() && (name.contains(w) || address.contains(w) || tag.contains(w))) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class City {
        public final String name;
        public final int cityCode;
        public final LatLng center;

        City(JSONObject json) throws JSONException {
            name = json.getString("name");
            cityCode = json.getInt("city_code");
            center = readLatLng(json.getJSONObject("location"));
        }
    }

    private static List<Place> places;
    private static List<City> cities;

    private LocalPlaces() {
    }

    public static synchronized List<Place> places() {
        load();
        return places;
    }

    public static synchronized List<City> cities() {
        load();
        return cities;
    }

    /**
     * The places of the city (any city when it is empty) that match the keyword, nearest to the
     * given point first, or in file order when it is null.
     */
    public static List<Place> find(String city, String keyword, final LatLng near, int radiusMeters) {
        List<Place> found = new ArrayList<>();
        for (Place place : places()) {
            if ((city == null || city.isEmpty() || sameCity(city, place.city)) && place.matches(keyword)
                    && (near == null || distance(near, place.location) <= radiusMeters)) {
                found.add(place);
            }
        }
        if (near != null) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(near, a.location), distance(near, b.location));
                }
            });
        }
        return found;
    }

    public static Place findByUid(String uid) {
        for (Place place : places()) {
            if (place.uid.equals(uid)) {
                return place;
            }
        }
        return null;
    }

    /**
     * The city whose name matches (with or without its trailing "市"), or null.
     */
    public static City cityNamed(String name) {
        for (City city : cities()) {
            if (sameCity(city.name, name)) {
                return city;
            }
        }
        return null;
    }

    /**
     * The nearest city centre within 100 km of the point, or null.
     */
    public static City cityAt(LatLng point) {
        City nearest = null;
        double best = CITY_RADIUS_METERS;
        for (City city : cities()) {
            double d = distance(point, city.center);
            if (d <= best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    public static boolean sameCity(String a, String b) {
        return a != null && b != null && stripCity(a).equals(stripCity(b));
    }

    private static String stripCity(String name) {
        String n = name.trim();
        return n.endsWith("市") ? n.substring(0, n.length() - 1) : n;
    }

    /**
     * Great-circle distance in meters.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static LatLng readLatLng(JSONObject json) throws JSONException {
        return new LatLng(json.getDouble("lat"), json.getDouble("lng"));
    }

    private static void load() {
        if (places != null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(readData());
            List<Place> p = new ArrayList<>();
            JSONArray placeArray = root.getJSONArray("places");
            for (int i = 0; i < placeArray.length(); i++) {
                p.add(new Place(placeArray.getJSONObject(i)));
            }
            List<City> c = new ArrayList<>();
            JSONArray cityArray = root.getJSONArray("cities");
            for (int i = 0; i < cityArray.length(); i++) {
                c.add(new City(cityArray.getJSONObject(i)));
            }
            places = Collections.unmodifiableList(p);
            cities = Collections.unmodifiableList(c);
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("cannot read the stand-in place list", e);
        }
    }

    private static String readData() throws IOException {
        InputStream in = LocalPlaces.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            File file = new File(System.getProperty("user.dir"), FILE);
            if (!file.isFile()) {
                throw new IOException(RESOURCE + " is neither on the class path nor at " + file);
            }
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

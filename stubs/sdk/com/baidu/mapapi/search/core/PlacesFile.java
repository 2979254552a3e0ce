/*
 * Part of the Baidu search and location stand-ins (the SDK is a server that no registry serves):
 * the places they answer from. They are read from the class-path file baidu-places.tsv (kept in
 * stubs/data), one place a line: name, address, city, latitude, longitude, separated by tabs;
 * blank lines and lines starting with '#' are skipped.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlacesFile {
    private static final String RESOURCE = "baidu-places.tsv";
    private static final double EARTH_RADIUS_METERS = 6371000.0;

    private static List<PoiInfo> places;

    private PlacesFile() {
    }

    /**
     * Every place in the file, in file order (copies).
     */
    public static List<PoiInfo> all() {
        List<PoiInfo> copies = new ArrayList<>();
        for (PoiInfo place : load()) {
            copies.add(copy(place));
        }
        return copies;
    }

    /**
     * The places within {@code radiusMeters} of {@code point}, nearest first, at most {@code max}.
     */
    public static List<PoiInfo> nearby(final LatLng point, double radiusMeters, int max) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : all()) {
            if (distance(point, place.location) <= radiusMeters) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return found.size() > max ? new ArrayList<>(found.subList(0, max)) : found;
    }

    /**
     * The places of {@code city} whose name or address contains {@code keyword} (case
     * insensitive): name matches first, then address matches, each in file order. A trailing
     * "市" (city) is ignored when comparing city names.
     */
    public static List<PoiInfo> search(String city, String keyword) {
        String wanted = cityKey(city);
        String key = keyword.toLowerCase();
        List<PoiInfo> byName = new ArrayList<>();
        List<PoiInfo> byAddress = new ArrayList<>();
        for (PoiInfo place : all()) {
            if (!cityKey(place.city).equals(wanted)) {
                continue;
            }
            if (place.name.toLowerCase().contains(key)) {
                byName.add(place);
            } else if (place.address.toLowerCase().contains(key)) {
                byAddress.add(place);
            }
        }
        byName.addAll(byAddress);
        return byName;
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static String cityKey(String city) {
        if (city == null) {
            return "";
        }
        String trimmed = city.trim();
        return trimmed.endsWith("市") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    private static PoiInfo copy(PoiInfo place) {
        PoiInfo copy = new PoiInfo();
        copy.name = place.name;
        copy.address = place.address;
        copy.city = place.city;
        copy.location = place.location;
        return copy;
    }

    private static synchronized List<PoiInfo> load() {
        if (places != null) {
            return places;
        }
        List<PoiInfo> read = new ArrayList<>();
        InputStream in = PlacesFile.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException(RESOURCE + " is not on the class path");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                PoiInfo place = new PoiInfo();
                place.name = fields[0];
                place.address = fields[1];
                place.city = fields[2];
                place.location = new LatLng(Double.parseDouble(fields[3]), Double.parseDouble(fields[4]));
                read.add(place);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        places = read;
        return places;
    }
}

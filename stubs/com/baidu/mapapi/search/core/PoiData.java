/*
 * Part of the stand-in for the Baidu map search SDK (no registry here serves it); not an SDK class.
 * Holds the places that the stand-in PoiSearch and GeoCoder answer from, read from the data file
 * baidu-poi.txt beside this class (on the classpath): one place a line, tab-separated name,
 * address, latitude, longitude, city (bd09ll); lines starting with # are comments.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiData {

    private static List<PoiInfo> sPlaces;

    private PoiData() {
    }

    private static synchronized List<PoiInfo> places() {
        if (sPlaces == null) {
            List<PoiInfo> places = new ArrayList<>();
            try (InputStream in = PoiData.class.getResourceAsStream("baidu-poi.txt");
                 BufferedReader reader = new BufferedReader(
                         new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    PoiInfo poi = new PoiInfo();
                    poi.name = f[0];
                    poi.address = f[1];
                    poi.location = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                    poi.city = f[4];
                    places.add(poi);
                }
            } catch (IOException e) {
                throw new IllegalStateException("baidu-poi.txt", e);
            }
            sPlaces = places;
        }
        return sPlaces;
    }

    /**
     * The places within radius metres of the point (radius &lt;= 0: any distance) whose name or
     * address contains the keyword (null or empty: any), nearest first.
     */
    public static List<PoiInfo> near(final LatLng from, String keyword, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places()) {
            boolean matches = keyword == null || keyword.isEmpty()
                    || poi.name.contains(keyword) || poi.address.contains(keyword);
            if (matches && (radius <= 0 || DistanceUtil.getDistance(from, poi.location) <= radius)) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(from, a.location),
                        DistanceUtil.getDistance(from, b.location));
            }
        });
        return found;
    }

    /**
     * Page pageNum (from 0) of pageSize entries.
     */
    public static List<PoiInfo> page(List<PoiInfo> list, int pageNum, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, pageNum) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        return new ArrayList<>(list.subList(from, to));
    }
}

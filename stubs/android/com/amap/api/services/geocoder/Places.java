// Stand-in for the AMap geocoding server's data: the table of places in places.csv beside this class.
package com.amap.api.services.geocoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class Places {
    static class Place {
        final String province, city, district;
        final double latitude, longitude;

        Place(String province, String city, String district, double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        String formatAddress() {
            return province + (city.equals(province) ? "" : city) + district;
        }
    }

    private static List<Place> places;

    /** The table, read once: province,city,district,latitude,longitude a line, after a header. */
    static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<Place>();
            InputStream in = Places.class.getResourceAsStream("places.csv");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    reader.readLine();
                    for (String line; (line = reader.readLine()) != null; ) {
                        String[] f = line.trim().split(",");
                        if (f.length == 5) {
                            places.add(new Place(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return places;
    }

    /** The place nearest to the point (great-circle distance). */
    static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double dLat = Math.toRadians(p.latitude - latitude), dLon = Math.toRadians(p.longitude - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                    * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = p;
            }
        }
        return best;
    }

    /**
     * The places a name names: all whose district it names, else the first (central) place of the
     * city or province it names; a given city narrows the search.
     */
    static List<Place> byName(String name, String city) {
        List<Place> found = new ArrayList<Place>();
        int bestScore = 1;
        for (Place p : all()) {
            if (city != null && city.length() > 0 && !city.contains(shortName(p.city))) {
                continue;
            }
            int score = (name.contains(shortName(p.district)) ? 4 : 0) + (name.contains(shortName(p.city)) ? 2 : 0)
                    + (name.contains(p.province.substring(0, 2)) ? 1 : 0);
            if (score > bestScore) {
                bestScore = score;
                found.clear();
            }
            if (score == bestScore && (score >= 4 || found.isEmpty())) {
                found.add(p);
            }
        }
        return found;
    }

    /** The name without its last word: 朝阳区 -> 朝阳, 杭州市 -> 杭州. */
    private static String shortName(String name) {
        return name.substring(0, name.length() - 1);
    }
}

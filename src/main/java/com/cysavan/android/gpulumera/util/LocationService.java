/*
 * Converts EXIF-style coordinate text to decimal degrees.
 */
package com.cysavan.android.gpulumera.util;

public class LocationService {

    /**
     * Turns an EXIF coordinate such as "37/1,33/1,5940/100" (degrees, minutes, seconds, each a
     * rational) into decimal degrees, here 37.5665.
     */
    public static Double convertToDegree(String value) {
        String[] parts = value.split(",", 3);
        double degrees = 0;
        for (int i = 0; i < parts.length; i++) {
            String[] rational = parts[i].split("/", 2);
            // Part i is divided by 60^i: 37 + 33/60 + 59.4/3600 = 37.5665; a part without "/" or
            // with a non-number throws.
            degrees += Double.parseDouble(rational[0]) / Double.parseDouble(rational[1]) / Math.pow(60, i);
        }
        return degrees;
    }
}

/*
 * Splits the circle into eight 45-degree sectors, coded 10 to 17 from 0 degrees upward, and pairs
 * them into four quadrants centred on 0, 90, 180 and 270 degrees, so quadrant 1 joins the first
 * and last sectors. getSectorPair returns the same two values as getQuadrant and getSectorCode, in
 * one array.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

/**
 * Maps an azimuth in degrees to a quadrant (1 to 4) and a sector code
 * (10 to 17, one per 45 degrees).
 */
public class Chart3dAngles {
    /**
     * Returns the quadrant and the sector code for the azimuth.
     */
    public static byte[] getSectorPair(int azimuth) {
        // Index 0 holds the quadrant and index 1 the sector code; for example, 100 degrees gives
        // {2, 12}.
        byte[] sectorPair = new byte[2];
        if (azimuth < 45) {
            sectorPair[0] = 1;
            sectorPair[1] = 10;
        } else if (azimuth < 90) {
            sectorPair[0] = 2;
            sectorPair[1] = 11;
        } else if (azimuth < 135) {
            sectorPair[0] = 2;
            sectorPair[1] = 12;
        } else if (azimuth < 180) {
            sectorPair[0] = 3;
            sectorPair[1] = 13;
        } else if (azimuth < 225) {
            sectorPair[0] = 3;
            sectorPair[1] = 14;
        } else if (azimuth < 270) {
            sectorPair[0] = 4;
            sectorPair[1] = 15;
        } else if (azimuth < 315) {
            sectorPair[0] = 4;
            sectorPair[1] = 16;
        } else {
            sectorPair[0] = 1;
            sectorPair[1] = 17;
        }
        return sectorPair;
    }

    public static byte getQuadrant(int azimuth) {
        int sectorCode = getSectorCode(azimuth);
        switch (sectorCode) {
        case 10:
        case 17:
            return 1;
        case 11:
        case 12:
            return 2;
        case 13:
        case 14:
            return 3;
        case 15:
        case 16:
            return 4;
        }
        return 1;
    }

    public static byte getSectorCode(int azimuth) {
        // Only upper bounds are tested, so negative azimuths fall in sector 10, and anything from
        // 315 up, including values past 360, falls in sector 17.
        if (azimuth < 45) {
            return 10;
        } else if (azimuth < 90) {
            return 11;
        } else if (azimuth < 135) {
            return 12;
        } else if (azimuth < 180) {
            return 13;
        } else if (azimuth < 225) {
            return 14;
        } else if (azimuth < 270) {
            return 15;
        } else if (azimuth < 315) {
            return 16;
        } else { // 360-315
            return 17;
        }
    }
}

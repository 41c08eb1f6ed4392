package cn.org.welmevan.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The coordinate conversions behind navigation (BD-09 to GCJ-02 for Gaode) and the device's
 * location on the Baidu map (WGS-84 to BD-09), against published reference values.
 */
public class CoordinateTransformTest {

    @Test
    public void bd09ToGcj02MatchesReferenceValues() {
        assertArrayEquals(new double[]{39.90865673957631, 116.39762729119315},
                CoordinateTransform.bd09ToGcj02(39.915, 116.404), 1e-9);
    }

    @Test
    public void wgs84ToBd09GoesThroughGcj02AndLeavesPlacesOutsideChinaUnshifted() {
        // Reference WGS-84 -> GCJ-02 of (39.915, 116.404); back from BD-09 within about 1 m.
        double[] bd09 = CoordinateTransform.wgs84ToBd09(39.915, 116.404);
        assertArrayEquals(new double[]{39.91640428150164, 116.41024449916938},
                CoordinateTransform.bd09ToGcj02(bd09[0], bd09[1]), 1e-5);
        // Outside China GCJ-02 is WGS-84: only Baidu's own offset applies.
        double[] paris = CoordinateTransform.wgs84ToBd09(48.8584, 2.2945);
        assertArrayEquals(new double[]{48.8584, 2.2945}, CoordinateTransform.bd09ToGcj02(paris[0], paris[1]), 1e-5);
    }
}

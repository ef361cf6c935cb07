// Stand-in for the bot API (not the real one): a tile given within its 64 by 64 map region.
package net.unethicalite.api.coords;

import java.util.Objects;

import net.runelite.api.coords.WorldPoint;

/**
 * Splits a tile into region-local x and y (the low six bits) and a region id packing x/64 above
 * y/64, e.g. (3200, 3205) gives 0, 5 and region 12850.
 */
public class RegionPoint {
    private final int x;
    private final int y;
    private final int plane;
    private final int regionId;

    public RegionPoint(int x, int y, int plane, int regionId) {
        this.x = x;
        this.y = y;
        this.plane = plane;
        this.regionId = regionId;
    }

    public static RegionPoint fromWorld(WorldPoint point) {
        int regionId = (point.getX() >> 6) << 8 | point.getY() >> 6;
        return new RegionPoint(point.getX() & 63, point.getY() & 63, point.getPlane(), regionId);
    }

    public WorldPoint toWorld() {
        return new WorldPoint((regionId >> 8) * 64 + x, (regionId & 255) * 64 + y, plane);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RegionPoint)) {
            return false;
        }
        RegionPoint other = (RegionPoint) o;
        return other.x == x && other.y == y && other.plane == plane && other.regionId == regionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane, regionId);
    }
}

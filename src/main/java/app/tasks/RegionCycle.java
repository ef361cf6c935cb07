/*
 * Defines a fixed loop of eight points inside region 11603 on plane 2, plus a start point and an
 * end point. It maps the player's position onto that loop. Each point is converted to a world
 * location through toWorldPoint, which chooses the instance copy on the client's current plane
 * that is closest to the player. getCurrentRegion finds which loop point the player stands on,
 * getNext and getCurrentNext walk the loop with wrap-around, and isEnabled reads a per-point flag.
 * All of this shared static state is built once, in the static block.
 */
package app.tasks;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RegionCycle {

    public static final int regionId;
    /**
     * Per-point flags. Only the second point, (38, 6), is true.
     */
    private static final HashMap<RegionPoint, Boolean> enabledFlags;
    private static final RegionPoint startPoint;
    private static final RegionPoint endPoint;
    /**
     * Loop order matters, because getNext and getCurrentNext index into it.
     */
    private static final List<RegionPoint> regions;

    private static int[] constants;

    @Inject
    private BossRoomTracker bossRoomTracker;

    public RegionCycle() {
    }

    private static boolean isNegative(int i) {
        return i < 0;
    }

    private static void initConstants() {
        constants = new int[18];
        constants[0] = 11603;
        constants[1] = 2;
        constants[2] = 1;
        constants[3] = -1;
        constants[4] = 0;
        constants[5] = 47;
        constants[6] = 18;
        constants[7] = 38;
        constants[8] = 12;
        constants[9] = 6;
        constants[10] = 46;
        constants[11] = 16;
        constants[12] = 51;
        constants[13] = 55;
        constants[14] = 15;
        constants[15] = 52;
        constants[16] = 9;
        constants[17] = 42;
    }

    private static int compareDoubles(double d1, double d2) {
        return d1 < d2 ? -1 : d1 == d2 ? 0 : 1;
    }

    private static void addRegion(int regionX, int regionY, boolean enabled) {
        // Every point uses plane constants[1] = 2 and the region id from getRegionId.
        RegionPoint region = new RegionPoint(regionX, regionY, constants[1], getRegionId());
        regions.add(region);
        enabledFlags.put(region, enabled);
    }

    static {
        initConstants();
        regionId = constants[0];
        startPoint = new RegionPoint(constants[5], constants[6], constants[1], getRegionId());
        endPoint = new RegionPoint(constants[7], constants[8], constants[1], getRegionId());
        // Both collections must exist before addRegion runs, because it writes into them.
        enabledFlags = new HashMap<>();
        regions = new ArrayList<>();
        // The first loop point has the same coordinates as endPoint, (38, 12).
        addRegion(constants[7], constants[8], constants[4] != 0);
        addRegion(constants[7], constants[9], constants[2] != 0);
        addRegion(constants[10], constants[11], constants[4] != 0);
        addRegion(constants[12], constants[11], constants[4] != 0);
        addRegion(constants[13], constants[14], constants[4] != 0);
        addRegion(constants[15], constants[16], constants[4] != 0);
        addRegion(constants[10], constants[16], constants[4] != 0);
        addRegion(constants[17], constants[16], constants[4] != 0);
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isSameObject(Object obj1, Object obj2) {
        return obj1 == obj2;
    }

    private static boolean isEqualInt(int i1, int i2) {
        return i1 == i2;
    }

    public static int getRegionId() {
        return constants[0];
    }

    public WorldPoint getStartLocation() {
        return toWorldPoint(startPoint);
    }

    public WorldPoint getEndLocation() {
        return toWorldPoint(endPoint);
    }

    public RegionPoint getCurrentRegion() {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();

        // The loop list is searched before endPoint, so on (38, 12) the list entry is returned,
        // not endPoint.
        for (RegionPoint region : regions) {
            if (playerLocation.equals(toWorldPoint(region))) {
                return region;
            }
        }

        if (playerLocation.equals(toWorldPoint(endPoint))) {
            return endPoint;
        }

        return null;
    }

    public RegionPoint getCurrentNext() {
        // At the end point this returns the loop's second entry, (38, 6), instead of searching.
        return isAtEndPoint() ? regions.get(constants[2]) : getNext(getCurrentRegion());
    }

    public WorldPoint getNearestLocation() {
        WorldPoint nearest = null;
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        double minDistance = Double.MAX_VALUE;

        for (RegionPoint region : regions) {
            WorldPoint location = toWorldPoint(region);
            double distance = location.distanceTo2DHypotenuse(playerLocation);
            // A strict comparison, so on equal distances the earlier list entry is kept.
            if (isNegative(compareDoubles(distance, minDistance))) {
                minDistance = distance;
                nearest = location;
            }
        }

        return nearest;
    }

    public RegionPoint getNext(RegionPoint point) {
        int index = regions.indexOf(point);
        // indexOf gives -1 for a point not in the list, including null, which yields null.
        // Otherwise the index wraps: from index 7 of 8, (7 + 1) % 8 = 0.
        return isEqualInt(index, constants[3]) ? null : regions.get((index + constants[2]) % regions.size());
    }

    public static boolean isAtEndPoint() {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        return playerLocation.equals(toWorldPoint(endPoint));
    }

    public boolean isEnabled() {
        RegionPoint region = getCurrentRegion();
        // This compares object identity with endPoint. An unknown position or endPoint itself
        // gives false.
        return isNotNull(region) && !isSameObject(region, endPoint)
                ? enabledFlags.get(region)
                : constants[4] != 0;
    }

    public static WorldPoint toWorldPoint(RegionPoint p) {
        Client client = Static.getClient();
        // Expands the point into its instance copies, keeps those on the client's current plane,
        // and returns the one nearest the local player, or null if none remain.
        return WorldPoint.toLocalInstance(client, p.toWorld()).stream()
                .filter(wp -> {
                    return isEqualInt(wp.getPlane(), client.getPlane());
                })
                .min(Comparator.comparingInt(w -> w.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    public NpcHandle getBoss() {
        return bossRoomTracker.getTrackedNpc();
    }

    public WorldPoint getFirstLocation() {
        // Always the loop's first entry, (38, 12), whatever the player's position.
        return toWorldPoint(regions.get(constants[4]));
    }
}

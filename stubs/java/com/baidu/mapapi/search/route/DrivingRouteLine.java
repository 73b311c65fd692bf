// Stand-in for the Baidu search SDK's DrivingRouteLine: a route made by the route planning stand-in, one straight
// step between each pair of consecutive nodes, with points along it, distances (metres) and durations (seconds)
// computed.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    public static class DrivingStep {
        /** Metres, at most, between two way points of a step. */
        private static final double WAY_POINT_SPACING = 10;

        private final RouteNode entrance;
        private final RouteNode exit;
        private final int distance;

        DrivingStep(RouteNode entrance, RouteNode exit, int distance) {
            this.entrance = entrance;
            this.exit = exit;
            this.distance = distance;
        }

        /** The points the step runs through: from its entrance to its exit, evenly along the way. */
        public List<LatLng> getWayPoints() {
            LatLng from = entrance.getLocation();
            LatLng to = exit.getLocation();
            int pieces = Math.max(1, (int) Math.ceil(distance / WAY_POINT_SPACING));
            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = 0; i <= pieces; i++) {
                double f = (double) i / pieces;
                points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
            }
            return points;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public int getDistance() {
            return distance;
        }
    }

    private final String title;
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> steps;
    private final int distance;
    private final int duration;

    DrivingRouteLine(String title, RouteNode starting, RouteNode terminal, List<DrivingStep> steps, int distance,
            int duration) {
        this.title = title;
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    /** Time in seconds. */
    public int getDuration() {
        return duration;
    }
}

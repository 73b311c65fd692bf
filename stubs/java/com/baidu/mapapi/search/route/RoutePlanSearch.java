// Stand-in for the Baidu search SDK's RoutePlanSearch: driving routes computed locally as straight segments from
// the start through the pass-by points to the end, each with points along it and its great-circle length; the
// duration assumes an average of 30 km/h. The result reaches the listener on the main thread after the call returns.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.CoordMath;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the route synchronously inside drivingSearch and hands only its delivery to
 * Places.deliver. The listener is read at delivery time, so one set or cleared after the call
 * still counts, and destroy() drops results not yet delivered.
 */
public class RoutePlanSearch {
    private static final double AVERAGE_SPEED_M_PER_S = 30 / 3.6;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = plan(option);
        Places.deliver(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        if (option.from == null || option.to == null) {
            return new DrivingRouteResult(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, null);
        }
        List<PlanNode> nodes = new ArrayList<PlanNode>();
        nodes.add(option.from);
        nodes.addAll(option.passBy);
        nodes.add(option.to);
        List<RouteNode> points = new ArrayList<RouteNode>();
        for (PlanNode node : nodes) {
            if (node == null || node.location == null) {
                return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
            }
            points.add(new RouteNode(Places.describe(node.location), node.location));
        }
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        double total = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            double length = CoordMath.distance(points.get(i).getLocation(), points.get(i + 1).getLocation());
            total += length;
            steps.add(new DrivingRouteLine.DrivingStep(points.get(i), points.get(i + 1), (int) Math.round(length)));
        }
        if (total < 1) {
            return new DrivingRouteResult(SearchResult.ERRORNO.ST_EN_TOO_NEAR, null);
        }
        DrivingRouteLine line = new DrivingRouteLine(null, points.get(0), points.get(points.size() - 1), steps,
                (int) Math.round(total), (int) Math.round(total / AVERAGE_SPEED_M_PER_S));
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        lines.add(line);
        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
    }

    public void destroy() {
        destroyed = true;
    }
}

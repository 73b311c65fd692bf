// Stand-in for the Baidu search SDK's DrivingRoutePlanOption: start, end, pass-by points and traffic policy.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * passBy copies its list, and null gives an empty one; RoutePlanSearch never reads trafficPolicy,
 * so setting it changes nothing.
 */
public class DrivingRoutePlanOption {
    public enum DrivingTrafficPolicy {
        ROUTE_PATH, ROUTE_PATH_AND_TRAFFIC
    }

    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy = new ArrayList<PlanNode>();
    DrivingTrafficPolicy trafficPolicy = DrivingTrafficPolicy.ROUTE_PATH;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy == null ? new ArrayList<PlanNode>() : new ArrayList<PlanNode>(passBy);
        return this;
    }

    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy policy) {
        this.trafficPolicy = policy;
        return this;
    }
}

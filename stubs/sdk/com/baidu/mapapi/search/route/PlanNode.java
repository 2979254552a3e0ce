/*
 * Stand-in for the Baidu search SDK's PlanNode (the start or end of a route search). The app only
 * declares fields of this type and never fills them, so it has no members.
 */
package com.baidu.mapapi.search.route;

public class PlanNode {

    private PlanNode() {
    }
}

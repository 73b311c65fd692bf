package com.veldafen.bean;

import java.util.List;

/**
 * The detail of one self patrol (SelfPatrolActivity): its record and the points walked.
 */
public class SelfPatrolDetail extends SelfPatrolBean {
    List<PathBean> path;

    public List<PathBean> getPath() {
        return path;
    }
}

/*
 * Two-method contract for starting and stopping patrol work, with no arguments or results.
 */
package com.veldafen.logic.patrol;

public interface PatrolControl {
    void start();

    void stop();
}

/*
 * Single-method interface for turning three-dimensional display on or off.
 */
package com.norlelor.sdk.ext.player;

public interface ThreeDimensionalControl {

    /**
     * Set three dimensional
     */
    void setThreeDimensional(boolean status);
}

/*
 * A type with no members; QosCallbacks implements it as the sdk entry.
 */
package com.norlelor.sdk.player;

public interface IPlayerSdk {

}

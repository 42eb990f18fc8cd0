/*
 * An alias of ProfileSource that adds no members of its own.
 */
package com.norlelor.sdk.player;

public interface IMediaProfile extends ProfileSource {

}

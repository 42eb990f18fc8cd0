/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.norlelor.video.lib.share.sdk.util.convert;

public interface Convertible {

}

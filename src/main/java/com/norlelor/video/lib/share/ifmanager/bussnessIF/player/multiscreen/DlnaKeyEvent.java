/*
 * An empty class with no fields or methods; it carries only its type.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

public class DlnaKeyEvent {
}

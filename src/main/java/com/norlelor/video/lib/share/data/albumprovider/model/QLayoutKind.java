/*
 * Two layouts; AlbumHelper picks PORTRAIT for a fixed set of channels.
 */
package com.norlelor.video.lib.share.data.albumprovider.model;

/**
 * How album pictures are laid out: upright posters or wide stills.
 */
public enum QLayoutKind {
    PORTRAIT, LANDSCAPE
}

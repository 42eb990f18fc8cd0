/*
 * UrlBuilder appends the constant's name as the platform parameter, so renaming one changes
 * requests.
 */
package com.norlelor.tvapi.type;

/**
 * The regional platform the api serves.
 */
public enum PlatformType {
    NORMAL, TAIWAN
}

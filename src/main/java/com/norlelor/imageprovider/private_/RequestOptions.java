package com.norlelor.imageprovider.private_;

/**
 * Options of a file request; none are set by the app's code so far.
 */
public class RequestOptions {
}

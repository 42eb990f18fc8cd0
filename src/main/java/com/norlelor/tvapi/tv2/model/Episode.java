package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * An episode of an album.
 */
public class Episode implements Serializable {
}

package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * A program of a carousel channel.
 */
public class TVProgramCarousel implements Serializable {
}

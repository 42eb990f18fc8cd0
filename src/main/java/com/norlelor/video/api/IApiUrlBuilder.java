package com.norlelor.video.api;

/**
 * Contract of the classes that build the request urls of the API.
 */
public interface IApiUrlBuilder {
}

/*
 * An empty class with no fields or methods; it only names a type in this package.
 */
package com.norlelor.video.app.epg.home.data.model;

public class AppDataModel {
}

package com.norlelor.video.app.epg.ui.star.model;

import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;

/**
 * The star page's info model: the album page's, whose search keyword is the star's name.
 */
public class StarsInfoModel extends AlbumInfoModel {
}

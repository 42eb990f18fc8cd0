/*
 * Every field is static final and filled by ResourceUtils.getStr during class initialization. The
 * first access to any one field therefore resolves all of the strings at once. After that, each
 * value stays fixed for the life of the class, even if the resource configuration changes later.
 */
package com.norlelor.video.app.player.data;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * the string resources for the creation of detail tabs and contents.
 */
public class DetailTabStrings {
	
	// Panel's title string
	public static final String episodeListTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_episodelist);
	/**
	 * This title comes from a resource without the detail_tab_ prefix, unlike the other panel
	 * titles near it.
	 */
	public static final String selectionPanelTitle = ResourceUtils.getStr(R.string.selection_panel_title);
	public static final String programListTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_programlist);
	public static final String playListTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_playlist);
	public static final String passedListTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_passedlist);
	public static final String peripheralTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_peripheral);
	public static final String recommendTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_recommend);
	/**
	 * This is read from its own resource, separate from recommendTitle, so the menu panel text can
	 * differ from the tab title.
	 */
	public static final String recommendMenuTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_recommend_menupanel);
	public static final String trailersTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_trailers);
	public static final String relatedTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_related);
	public static final String superAlbumTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_superalbum);
	public static final String starListTitle = ResourceUtils.getStr(R.string.detail_tab_content_title_starlist);
	/**
	 * From here through screenScaleTitle the titles come from general setting resources rather
	 * than detail-tab resources.
	 */
	public static final String versionIdTitle = ResourceUtils.getStr(R.string.version_id);
	public static final String commonSettingTitle = ResourceUtils.getStr(R.string.common_setting);
	public static final String jumpHeadTailTitle = ResourceUtils.getStr(R.string.jump_head_tail);
	public static final String justLookTitle = ResourceUtils.getStr(R.string.justlook);
	public static final String twoDTo3DTitle = ResourceUtils.getStr(R.string.menupanel_2dto3d_title);
	public static final String screenScaleTitle = ResourceUtils.getStr(R.string.screen_scale);
	/**
	 * These three are postfix texts, not titles, read from definition_postfix_ resources.
	 */
	public static final String dolbyPostfix = ResourceUtils.getStr(R.string.definition_postfix_dolby);
	public static final String speedPostfix = ResourceUtils.getStr(R.string.definition_postfix_speed);
	public static final String singleMovieLoopPostfix = ResourceUtils.getStr(R.string.definition_postfix_single_movie_loop);

	// Tab title string
	public static final String moreTabTitle = ResourceUtils.getStr(R.string.player_tab_title_more);

	// Contents tag string
	public static final String episodeTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_episode);
	public static final String programTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_program);
	public static final String playListTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_playlist);
	public static final String passedListTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_passedlist);
	public static final String recommendTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_recommend);
	/**
	 * bodanTag reads the detail_tab_content_tag_bodan resource.
	 */
	public static final String bodanTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_bodan);
	public static final String bitStreamTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_bit_stream);
	public static final String commonTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_common);
	public static final String skipHeaderTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_skip_header);
	public static final String justLookTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_justlook);
	public static final String screenRatioTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_screen_ratio);
	public static final String twoDTo3DTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_2d_to_3d);
	/**
	 * dolbyTag and dolbyAltTag read the same resource id, so they always hold equal text.
	 */
	public static final String dolbyTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_dolby);
	public static final String dolbyAltTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_dolby);
	public static final String moreTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_more);
	/**
	 * singleMovieLoopTag pairs with singleMovieLoopPostfix above, but the two come from different
	 * resources.
	 */
	public static final String singleMovieLoopTag = ResourceUtils.getStr(R.string.detail_tab_content_tag_single_movie_loop);

}

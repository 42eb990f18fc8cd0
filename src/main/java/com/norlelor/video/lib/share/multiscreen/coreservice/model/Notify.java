/*
 * Holds playback notification state as a DlnaMessage: ids, titles, resource data, play state,
 * position, duration and a VIP purchase flag. Each new instance takes its key and session from
 * MultiScreenUtils, and res_list starts null.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

import com.norlelor.video.lib.share.multiscreen.utils.MultiScreenUtils;

import java.util.List;

public class Notify extends DlnaMessage{
		public String 			album_id = "";
		public String 			video_id = "";
		public String 			title 	 = "";
		public String 			title_next = "";
		public String 			boss 	 = "";
		public String 			ctype 	 = "";
		public String 			res  	 = "";
		public int    			play_state = 0;
		public String			key 	 = "";
		public String			session  = "";
		public int 				play_position = 0;
		public int				play_duration = 0;
		public List<String>     res_list;
		public boolean 			vip_purchase = false;
		
		public Notify ()
		{
			super();
			this.key = MultiScreenUtils.getValueKey();
			this.session = MultiScreenUtils.getValueSession();
		}
}

/*
 * One search history row exposed as a search item. The stored type serves as the category, the
 * qpid as the play id, and it reports view type 2 and source type 2. SearchHistoryDb builds rows
 * with the four-argument constructor when reading; the three-argument one leaves id at 0.
 */
package com.norlelor.video.app.epg.ui.search.history;

import com.norlelor.video.app.epg.ui.search.data.SearchItem;

public class SearchHistoryBean implements SearchItem{


	SearchHistoryBean() {

	}
	
	public SearchHistoryBean(String keyword, String qpId, String type) {
		this.keyword = keyword;
		setQpid(qpId);
		this.type = type;
	}
	
	public SearchHistoryBean(int id, String keyword, String qpId, String type) {
		this.id = id;
		this.qpid = qpId;
		this.keyword = keyword;
		this.type = type;
	}
	
	private int id;
	private String qpid;
	private String keyword;
	private String type;
	
	public String getKeyword() {
		return keyword;
	}

	public String getQpid() {
		return qpid;
	}

	public void setQpid(String qpid) {
		this.qpid = qpid;
	}

	public String getType() {
		return type;
	}
	

	@Override
	public String toString() {
		return "QSearchHistoryBean [id=" + id + ", qpid=" + qpid + ", keyword="
				+ keyword + ", type=" + type + "]";
	}

	@Override
	public int getViewType() {
		return 2;
	}

	@Override
	public String getCategory() {
		return type;
	}

	@Override
	public String getPlayId() {
		return qpid;
	}

	@Override
	public int getSourceType() {
		return 2;
	}

	@Override
	public boolean equals(Object o) {
		// Only the keyword is compared, so rows with different ids, qpids or types but the same
		// keyword are equal.
		if((o instanceof SearchHistoryBean) && ((SearchItem)o).getKeyword() != null
				&&((SearchItem)o).getKeyword().equals(getKeyword())) {
			 return true;	
		} else {
			return false;
		}
	}
}

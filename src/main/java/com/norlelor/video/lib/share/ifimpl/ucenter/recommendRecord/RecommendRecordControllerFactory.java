/*
 * Creates a new RecommendRecordController on each call, returned as its interface type.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord.IRecommendRecordController;

public class RecommendRecordControllerFactory {
	public static IRecommendRecordController create() {
	    return new RecommendRecordController();
	}
}

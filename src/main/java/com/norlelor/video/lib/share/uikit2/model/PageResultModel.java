/*
 * Binds the generic API result type to a page payload.
 */
package com.norlelor.video.lib.share.uikit2.model;

public class PageResultModel extends ApiResultModel<PageInfoModel> {

}

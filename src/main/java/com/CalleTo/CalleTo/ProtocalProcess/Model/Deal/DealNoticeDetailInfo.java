/*
 * Bundles a deal notice with its venue and share data for one detail response.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.auth.ShareInfo;

public class DealNoticeDetailInfo {
    public DealVenue bizInfo;
    public DealNotice noticeInfo;
    public ShareInfo shareInfo;
}

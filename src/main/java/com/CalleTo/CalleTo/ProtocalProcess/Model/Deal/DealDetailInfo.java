/*
 * Bundles the share data, venue and introduction that make up one deal's detail payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.auth.ShareInfo;

public class DealDetailInfo {
    public ShareInfo shareInfo;
    public DealVenue bizInfo;
    public DealIntroduction introductionInfo;
}

/*
 * Serializable bundle of one channel home page's modules: the channel node, recommendation and
 * deal lists, reports, news, events, expert picks, share data and city. Nothing here fills in
 * defaults, so any module that is never assigned stays null, and readers must check each one.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.model.local.CategoryPage;
import app.model.local.ExpertListPage;
import app.model.local.LocalListPage;
import app.model.local.ResultPage;
import listing.SpecialDealList;
import app.auth.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModuleData implements Serializable {
    public ChannelNode channel;//频道的各个信息
    public ArrayList<DealVenueList> recommendList;//动态的推荐列表(商家)
    public ArrayList<CategoryPage> bizRegionList;//商圈
    public SpecialDealList specialList;//特卖
    public DealVenueList dealList;//新地推
    public DealListResult freeReportList;//免费报告
    public ShoppingGuideList reportList;//付费报告
    public ResultPage businessNewsList;//企业新闻
    public LocalListPage localEventList;//地方活动
    public ResultPage greenCardScheduleList;//绿卡流程
    public ExpertListPage memberBizRecommend;//专家推荐列表
    public ShareInfo shareInfo;
    public CityInfo city;
}

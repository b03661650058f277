/*
 * Delivers a list header's content in four separate updates: banners, entrance categories,
 * advertised scenes and a may-you-like section. The entrance and advertise updates carry a type
 * string plus county lists. The may-you-like update carries a type string and a background URL.
 */
package com.mb.library.ui.core.internal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.CountyInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalScenes;

import java.util.ArrayList;

public interface HeaderDataListener {

    void onUpdataHeaderBannerData(ArrayList<BannerExt> aList);

    void onUpdateHeaderEntranceData(String type, ArrayList<DealCategory> aList, ArrayList<CountyInfo> counties);

    void onUpdateHeaderAdvertiseData(String type, ArrayList<LocalScenes> aList, ArrayList<CountyInfo> counties);

    void onUpdateHeaderMayYouLikeData(String type, String backgroundUrl, ArrayList<LocalExt> aList);
}

/*
 * Body of the main channel reply from ReportApi.fetchMainChannel. Every field is nullable, so
 * readers must handle a missing URL, missing lists or missing store info.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import androidx.annotation.Keep
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

@Keep
data class EvaluationModel(
    val coopUrl: String?,
    val hotList: List<Article>?,
    val categoryList: List<SimpleItemMode>?,
    val localCityList: List<CityInfo>?,
    val coopStoreInfo: EvaluationStoreInfoModel?
)

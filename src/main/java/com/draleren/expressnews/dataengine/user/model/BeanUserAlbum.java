package com.draleren.expressnews.dataengine.user.model;

import androidx.annotation.Keep;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

import com.draleren.expressnews.dataengine.ugc.model.ImageInfo;

/**
 *
 <h3>用户相册列表</h3>
 *
 */
@Keep
public class BeanUserAlbum extends  BaseBeanV2<ArrayList<ImageInfo>> {
}

package com.draleren.expressnews.album;

/**
 * The picker that the router opens (DeepLinkRouter.launchPhotoWall): the photo wall with its
 * output size, ratio and crop settings ("extra_pic_width", "extra_pic_height", "extra_pic_ratio",
 * "extra_show_crop_ui") and "pickNum", returning the picked paths as "imagepath".
 */
public class PhotoWallActivityWrapper extends PhotoWallActivityV2 {
}

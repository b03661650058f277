package com.renvatec.model.guide;

import com.draleren.expressnews.dataengine.ugc.model.ImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * A guide or post as search, rank and chat lists show it: a PribeNex (callers cast it to one and open
 * it as such) with the one cover picture the list row shows.
 */
public class GuideItem extends PribeNex {

    private ImageInfo image;

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }
}

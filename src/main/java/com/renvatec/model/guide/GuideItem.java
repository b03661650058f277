package com.renvatec.model.guide;

import com.draleren.expressnews.dataengine.ugc.model.ImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;

/**
 * A guide or post as search, rank and chat lists show it: a PribeNex (callers cast it to one and open
 * it as such) with the one cover picture the list row shows.
 */
public class GuideItem extends PribeNex {

    private ImageInfo image;

    /** The comment a chat list shows under the item (with the comment it replies to), or null. */
    public CommentView hotComment;

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }
}

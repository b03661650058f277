package com.draleren.expressnews.comment;

import java.util.ArrayList;

/**
 * A comment being written, kept per comment it answers (mCommentTag) so that leaving and coming
 * back brings the draft back. It holds two drafts, the text-only one (0) and the one with images
 * (1), mCurrentStateIndex says which is in use, and the two switches sent with it.
 */
public class CommentEditState {

    /** One draft: its text, title, the hint shown while empty, its images and order details. */
    public static class EditState {
        public String content = "";
        public String title = "";
        public String hint = "";
        public ArrayList<String> images = new ArrayList<>();
        public String orderNumber;
        public String sourceTag;
    }

    public String mCommentTag = "";
    public EditState[] mEditStateList = {new EditState(), new EditState()};
    public int mCurrentStateIndex;
    public boolean mTranspond;
    public boolean mBought;
}

/*
 * A TagInfo with two extra fields: object, which TagConverter uses to carry the original
 * LocationRelation, and an integer sourceId.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import model.TagInfo;

public class TagItem extends TagInfo {

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    private int sourceId;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}

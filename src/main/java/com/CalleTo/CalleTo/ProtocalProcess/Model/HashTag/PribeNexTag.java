/*
 * Holds one hashtag by its title, serializes itself as JSON through fastjson in toString, and
 * compares and hashes by title, so tags can serve as set members or map keys keyed by their text.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PribeNexTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = ""; // 标题

    public PribeNexTag()
    {

    }

    public PribeNexTag(String title)
    {
        this.title = title;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if(o instanceof PribeNexTag)
        {
            PribeNexTag tag = (PribeNexTag)o;
            String oTitle = tag.title;
            // Two tags match only when this tag's title is non-empty and equals the other's; a
            // null or empty title on this side gives false.
            if(!TextUtils.isEmpty(title))
            {
                if(title.equals(oTitle))
                {
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Typed reply for the search and recommended-tags requests: responseData holds two TagInfo lists,
 * category tags and plain tags.
 */
package app.tag2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import model.TagInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索、热门等接口返回结果
 */

public class TagListResponse extends ApiResponse {
    /**
     * Fixed serialization version id, also used in the nested data class.
     */
    private static final long serialVersionUID = 1L;
    private TagListData responseData;

    public TagListData getResponseData() {
        return responseData;
    }

    public void setResponseData(TagListData responseData) {
        this.responseData = responseData;
    }

    /**
     * Either list stays null until set, so an absent key in the reply leaves it null rather than
     * empty.
     */
    public static class TagListData implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<TagInfo> categoryTags;
        private List<TagInfo> tags;

        public List<TagInfo> getCategoryTags() {
            return categoryTags;
        }

        public List<TagInfo> getTags() {
            return tags;
        }

        public void setCategoryTags(List<TagInfo> categoryTags) {
            this.categoryTags = categoryTags;
        }

        public void setTags(List<TagInfo> tags) {
            this.tags = tags;
        }
    }
}

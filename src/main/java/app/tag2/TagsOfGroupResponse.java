/*
 * Typed reply for TagApi.getTagsOfGroup: responseData holds the group's TagGroup and one page of
 * its tags as ContentItem entries.
 */
package app.tag2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import model.ContentItem;
import app.model4.TagGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class TagsOfGroupResponse extends ApiResponse {
    private TagsOfGroupData responseData;

    public TagsOfGroupData getResponseData() {
        return responseData;
    }

    public void setResponseData(TagsOfGroupData responseData) {
        this.responseData = responseData;
    }

    /**
     * Both fields stay null until the parser sets them; tags is an ArrayList of ContentItem, not
     * TagInfo.
     */
    public static class TagsOfGroupData implements Serializable {
        private TagGroup tagGroup;
        private ArrayList<ContentItem> tags;

        public TagGroup getTagGroup() {
            return tagGroup;
        }

        public ArrayList<ContentItem> getTags() {
            return tags;
        }

        public void setTagGroup(TagGroup tagGroup) {
            this.tagGroup = tagGroup;
        }

        public void setTags(ArrayList<ContentItem> tags) {
            this.tags = tags;
        }
    }
}

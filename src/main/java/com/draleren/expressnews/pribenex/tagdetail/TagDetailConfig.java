/*
 * Holds the string constants for tag-screen type values and the Intent extra keys passed between
 * screens.
 */
package com.draleren.expressnews.pribenex.tagdetail;

public interface TagDetailConfig {
    String	TYPE_TAG			= "type_tag",
            TYPE_USER			= "type_user";

	String 	FLAG_TAG_NAME = "flagtagname",
			TAG_ID = "tagid",
			FLAG_INTENT = "flagtagintent",
			TYPE = "type";

}

/*
 * Opens either a user profile or a tag detail view inside one content frame, chosen from a deep
 * link or the intent extras. init first takes a tag name, or a user id, from the data URI, then
 * lets the intent extras override those values. It then reuses any fragment already in the frame
 * or adds the matching one: types "type_user" and "name" pick the profile, any other type the tag
 * view. onActivityResult forwards results to the fragment matching the type.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.user.profile.UserProfileFragment;

public class TagDetailActV3 extends SlideBackAppCompatActivity {

    private TagDetailFragment tagFragment;
    private UserProfileFragment userFragment;
    private int tagId;
    /**
     * Defaults are empty strings; type stays null unless a user link or a "type" extra sets it,
     * which selects the tag view.
     */
    private String tagName="";
    private String type=null;
    private String userId="";
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_tag_detail_main_activity_v3);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only "type_user" routes to the profile fragment; any other type, "name" included, goes
        // to the tag fragment when one is set.
        if ("type_user".equals(type) && userFragment != null) {
            userFragment.onActivityResult(requestCode, resultCode, data);
        } else if (tagFragment != null) {
            tagFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init() {
        Intent intent = this.getIntent();
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                // Deep links accepted here are host "pribenex" with path "/tag" and a "text"
                // query, or host "user" with path "/show" and an "id" query.
                if ("pribenex".equals(uri.getHost()) && "/tag".equals(uri.getPath())) {
                    tagName = uri.getQueryParameter("text");
                } else if("user".equals(uri.getHost()) && "/show".equals(uri.getPath())){
                    userId = uri.getQueryParameter("id");
                    type = "type_user";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // tagId stays 0 when the extra is missing or not an integer, for example "abc"; the parse
        // error is ignored.
        if (intent.hasExtra("tagid")) {
            try {
                tagId = Integer.parseInt(intent.getStringExtra("tagid"));
            } catch (Exception e) {
            }
        }
        // Extras are read after the URI, so a "flagtagname" extra replaces a name taken from the
        // link's "text" query.
        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        if (intent.hasExtra("userid")) {
            userId = intent.getStringExtra("userid");
        }
        if (intent.hasExtra("user_name")) {
            userName = intent.getStringExtra("user_name");
        }
        // After recreation the frame already holds a fragment, which is reused so that no second
        // one is added on top.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (existing instanceof UserProfileFragment) {
            userFragment = (UserProfileFragment) existing;
        } else if (existing instanceof TagDetailFragment) {
            tagFragment = (TagDetailFragment) existing;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if ("type_user".equals(type) || "name".equals(type)) {
            if (userFragment == null) {
                // The "page" extra is passed to the profile fragment as its source.
                String source = intent.getStringExtra("page");
                userFragment = UserProfileFragment.newInstance(userId, userName, source);
                ft.add(R.id.content_frame, userFragment);
            }
            ft.commitAllowingStateLoss();
        } else {
            if (tagFragment == null) {
                tagFragment = TagDetailFragment.newInstance2(tagName, tagId, type);
                ft.add(R.id.content_frame, tagFragment);
            } else {
                // A reused tag fragment receives the current type, name and id instead of being
                // rebuilt.
                tagFragment.setTagInfo(type, tagName, tagId);
            }
            ft.commitAllowingStateLoss();
        }
    }
}

/*
 * Builds a business detail screen by overriding the hooks of a shared detail-with-comments base: a
 * primary detail fragment, a comments fragment, a content id and event handling. Intent extras
 * drive the first three, and "localId" always takes precedence over "businessId". Events whose
 * index matches the inherited activityId either update the inherited contentId or switch pager
 * swiping on or off.
 */
package com.draleren.expressnews.local.venue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.VenueRef;
import com.draleren.expressnews.comment.fragment.LocalBusinessCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;
import model2.ViewEventMessage;

public class BusinessDetailActivity extends BaseDetailWithCommentActivity {
    @Override
    protected Fragment createPrimaryFragment(Intent intent, String customTabName, int tabIndex) {
        // Only one id is ever set: when both extras exist, localId wins and businessId stays null.
        String localId = null;
        String businessId = null;
        if (intent.hasExtra("localId")) {
            localId = intent.getStringExtra("localId");
        } else if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
        }
        String visibility = null;
        if (intent.hasExtra("visibility")) {
            visibility = intent.getStringExtra("visibility");
        }
        return BusinessDetailFragment.newInstance(businessId, localId, visibility, tabIndex);
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String customTabName, int tabIndex, Bundle savedInstanceState) {
        return LocalBusinessCommentsFragment.newInstance(customTabName, null, tabIndex, savedInstanceState);
    }

    @Override
    protected String extractContentId(Intent intent) {
        // Uses the same precedence as createPrimaryFragment, so the content id matches the id the
        // detail fragment was built with; returns null when neither extra is present.
        if (intent.hasExtra("localId")) {
            return intent.getStringExtra("localId");
        }

        if (intent.hasExtra("businessId")) {
            return intent.getStringExtra("businessId");
        }

        return null;
    }

    @Override
    protected boolean shouldConsumeEvent(Object event) {
        // VenueRef and ViewEventMessage are reported as consumed even when they belong to another
        // screen; only a matching activityId changes any state.
        if (event instanceof VenueRef) {
            VenueRef message = (VenueRef) event;
            // Replaces contentId with the loaded venue's own id, so contentId follows the venue
            // that was loaded for this screen rather than the intent extra.
            if (message.getVenueId() == activityId && message.getVenue() != null) {
                contentId = message.getVenue().getId();
            }
            return true;
        } else if (event instanceof ViewEventMessage) {
            ViewEventMessage viewEventMessage = (ViewEventMessage) event;
            if (viewEventMessage.getIndex() == activityId) {
                // Enables or disables paging swipes according to the message's selected flag.
                viewPager.setEnableScroll(viewEventMessage.getSelected());
            }
            return true;
        }

        // Any other event type is reported as not consumed.
        return false;
    }
}

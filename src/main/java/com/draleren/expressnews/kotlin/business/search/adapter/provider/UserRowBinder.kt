package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mb.library.ui.widget.user.view.UserFollowWidget
import app.auth.UserProfile
import follow.CallbackClickListener

/**
 * Fills a user row of the user search (item_search_user_row): the round avatar, the name, the
 * post and fan counts and the follow state; a tap on the follow button goes to the listener, then
 * follows or unfollows the user.
 */
internal object UserRowBinder {

    fun bind(row: View, user: UserInfo?, followClickListener: View.OnClickListener?) {
        val avatar = row.findViewById<ImageView>(R.id.search_user_avatar)!!
        val name = row.findViewById<TextView>(R.id.search_user_name)!!
        val counts = row.findViewById<TextView>(R.id.search_user_counts)!!
        val follow = row.findViewById<UserFollowWidget>(R.id.search_user_follow)!!
        if (user == null) {
            name.text = ""
            counts.text = ""
            follow.visibility = View.GONE
            return
        }
        name.text = user.name
        counts.text = "帖子 ${user.postNum} · 粉丝 ${user.fansNum}"
        Glide.with(row).load(user.avatar).apply(RequestOptions.circleCropTransform()).into(avatar)
        val profile = UserProfile().apply { id = user.id; isFollowed = user.isFollowed; isFollowingMe = user.isFollowingMe }
        follow.setUser(profile, true)
        // the tracker reads the state before the follow or unfollow is sent, as the stand-alone follow buttons do
        val send = CallbackClickListener(row.context, profile) { user.isFollowed = profile.isFollowed; follow.setUser(profile, true) }
        follow.setOnClickListener { followClickListener?.onClick(it); send.onClick(it) }
    }
}

/*
 * Serializable pair of user records for a target user and a source user.
 */
package com.draleren.expressnews.model.sina;

import java.io.Serializable;

public class WBFriendshipsShow implements Serializable{

    public WBUserInfo target;
    public WBUserInfo source;
}

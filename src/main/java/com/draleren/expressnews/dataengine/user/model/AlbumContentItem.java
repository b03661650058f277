/*
 * Pairs one Album2 with one ContentRef in public, serializable fields.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

public class AlbumContentItem implements Serializable {
    public Album2 album;
    public ContentRef content;
}

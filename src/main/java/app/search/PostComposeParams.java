/*
 * Serializable holder of public, mutable search inputs: brand, simple brand tag, store, cities, a
 * flag and a tag.
 */
package app.search;

import model.TagInfo;

import app.ad.model.BrandInfo;
import model.BrandTag;

import store.Store;

import java.io.Serializable;
import java.util.ArrayList;

public class PostComposeParams implements Serializable {
    /**
     * Kept fixed so that serialized forms stay compatible across changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public BrandInfo iBrand;

    public BrandTag simpleBrand;

    public Store iStore;

    public ArrayList<String> cities;

    public boolean isfrist;

    public TagInfo iPribeNexTag;
}

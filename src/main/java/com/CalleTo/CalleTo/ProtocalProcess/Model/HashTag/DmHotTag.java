package com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A hot hashtag of the posts' explore page: its keyword, pictures of posts under it (the list
 * shows one of them) and where a tap leads.
 */
public class DmHotTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String keyword;
    private ArrayList<String> images = new ArrayList<>();
    private SchemeUtil scheme;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public ArrayList<String> getImages() { return images; }
    public void setImages(ArrayList<String> images) { this.images = images; }
    public SchemeUtil getScheme() { return scheme; }
    public void setScheme(SchemeUtil scheme) { this.scheme = scheme; }
}

package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A hot topic of the posts' explore page: its name and keyword, pictures of posts under it (the
 * list shows one of them) and where a tap leads.
 */
public class HotTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String keyword;
    private ArrayList<String> images = new ArrayList<>();
    private SchemeUtil scheme;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public ArrayList<String> getImages() { return images; }
    public void setImages(ArrayList<String> images) { this.images = images; }
    public SchemeUtil getScheme() { return scheme; }
    public void setScheme(SchemeUtil scheme) { this.scheme = scheme; }
}

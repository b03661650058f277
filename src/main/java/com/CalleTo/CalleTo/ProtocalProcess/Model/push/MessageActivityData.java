/*
 * Serializable model for an activity message item, holding an image with its size, info lines,
 * type and state strings, a title, scheme, content and date. It also holds nested subject, guide
 * and public-test payloads, reached through getters and setters. The TYPE_ codes run 0 to 5, and
 * TYPE_COUNTS is their count of 6.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.push;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.DmPublicTestItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageActivityData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    /**
     * Defaults to 500 by 300, a 5:3 ratio, unless overwritten.
     */
    public int imageWidth = 500;
    public int imageHeight = 300;
    public String image;
    public List<String> info = new ArrayList<String>();
    public String type;
    public String stateType;
    public String state;
    public String title;
    public SchemeUtil scheme;
    public String content;
    public long date;
    /**
     * subject and guide start as empty objects, so their getters return non-null until a setter
     * passes null; publicTest has no default and starts null.
     */
    private SubjectList subject = new SubjectList();
    private ArticleInfo guide = new ArticleInfo();
    private DmPublicTestItem publicTest;
    public static final int TYPE_SUBJECT = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_REWARD = 2;
    public static final int TYPE_GUIDE = 3;

    public static final int TYPE_PUBLIC_TEST = 4;

    public static final int TYPE_UNKNOW = 5;
    public static final int TYPE_COUNTS = 6;

    public MessageActivityData() {

    }

    public SubjectList getSubject() {
        return subject;
    }

    public void setSubject(SubjectList subject) {
        this.subject = subject;
    }

    public ArticleInfo getGuide() {
        return guide;
    }

    public void setGuide(ArticleInfo guide) {
        this.guide = guide;
    }

    public DmPublicTestItem getPublicTest() {
        return publicTest;
    }

    public void setPublicTest(DmPublicTestItem publicTest) {
        this.publicTest = publicTest;
    }
}

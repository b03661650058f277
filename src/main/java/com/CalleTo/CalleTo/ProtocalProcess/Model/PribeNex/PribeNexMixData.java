/*
 * Holds one recommendation entry that is either a post or a subject list. setData decodes it from
 * a PribeNexRecommendData, and it is the only way to fill the entry, since the class has no
 * setters.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PribeNexMixData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type = "";

    private PribeNex pribeNex;
    private SubjectList subjectList;

    public String getType() {
        return type;
    }

    public PribeNex getPribeNex() {
        return pribeNex;
    }

    public SubjectList getSubjectList() {
        return subjectList;
    }

    /**
     * The type is copied first, then the data string is parsed with fastjson as PribeNex for
     * "post" or as SubjectList for "subject"; other types, empty data or a parse failure leave
     * both payloads as they were, while the type is still updated.
     */
    public void setData(PribeNexRecommendData aPribeNexRecommendData) {
        try {
            if (null != aPribeNexRecommendData) {
                this.type = aPribeNexRecommendData.getType();
                if ("post".equals(aPribeNexRecommendData.getType())) {
                    if (!TextUtils.isEmpty(aPribeNexRecommendData.getData())) {
                        this.pribeNex = JSON.parseObject(aPribeNexRecommendData.getData(), PribeNex.class);
                    }

                } else if ("subject".equals(aPribeNexRecommendData.getType())) {
                    if (!TextUtils.isEmpty(aPribeNexRecommendData.getData())) {
                        this.subjectList = JSON.parseObject(aPribeNexRecommendData.getData(), SubjectList.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

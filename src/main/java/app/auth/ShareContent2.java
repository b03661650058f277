/*
 * Serializable share payload: a flag to hide the share sheet, the allowed third-party platforms,
 * text and timing fields, and optional mini program and local dish attachments.
 */
package app.auth;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;

import miniprogram.MiniProgramInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareContent2 implements Serializable {
    public boolean hideSheet;
    public ArrayList<String> thirdPlatforms;

    /**
     * The text fields start as empty strings, so unset values read as "" rather than null.
     */
    public String link = "";
    public String title = "";
    public String imgUrl = "";
    public String desc = "";

    public String startTime = "";
    public String endTime = "";

    public String contentType = "";
    public String contentId = "";

    public MiniProgramInfo miniprogram;
    public RecommendationPair localDish;
}

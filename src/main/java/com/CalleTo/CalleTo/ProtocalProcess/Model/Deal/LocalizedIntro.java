/*
 * Holds an on/off flag plus English and Chinese title and intro texts; being Serializable lets it
 * travel inside a serialized DealSummary or Deal through appOnly.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class LocalizedIntro implements Serializable {
    public boolean isEnabled;
    public String enTitle;
    public String enIntro;
    public String cnTitle;
    public String cnIntro;

    /**
     * setEnabled and isEnabled form a bean property named enabled, though the field is isEnabled.
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setEnIntro(String enIntro) {
        this.enIntro = enIntro;
    }

    public void setCnTitle(String cnTitle) {
        this.cnTitle = cnTitle;
    }

    public void setCnIntro(String cnIntro) {
        this.cnIntro = cnIntro;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public String getEnIntro() {
        return enIntro;
    }

    public String getCnTitle() {
        return cnTitle;
    }

    public String getCnIntro() {
        return cnIntro;
    }
}

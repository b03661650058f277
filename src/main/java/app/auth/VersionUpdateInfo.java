/*
 * Serializable version-check result: a message, the new version string and a flag for whether to
 * show the update prompt. The boolean getter is named getShowUpdateMsg, not isShowUpdateMsg.
 */
package app.auth;

import java.io.Serializable;

public class VersionUpdateInfo implements Serializable {
    private String message;
    private String newVersion;//新版本号
    private boolean showUpdateMsg;//是否弹出更新提示

    public String getMessage() {
        return message;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public boolean getShowUpdateMsg() {
        return showUpdateMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setShowUpdateMsg(boolean showUpdateMsg) {
        this.showUpdateMsg = showUpdateMsg;
    }
}

/*
 * Immutable holder for one app's report details: identifier, version code and name, installation
 * UUID, a w_2 value, source, framework identifier and version, and an int install status, all set
 * once by the constructor and read through public final fields.
 */
package model3;

import com.google.firebase.crashlytics.internal.common.w_2;

public class AppReportInfo {
    public final String identifier;
    public final String versionCode;
    public final String versionName;
    public final String installationUuid;
    public final w_2 verifyImageListener;
    public final String source;
    public final String frameworkIdentifier;
    public final String frameworkVersion;
    public final int installStatus;


    public AppReportInfo(
            String identifier,
            String versionCode,
            String versionName,
            String installationUuid,
            w_2 verifyImageListener,
            String buildUuid,
            String frameworkIdentifier,
            String frameworkVersion,
            int installStatus) {

        this.identifier = identifier;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.installationUuid = installationUuid;
        this.verifyImageListener = verifyImageListener;
        // The source field takes the constructor's buildUuid argument.
        this.source = buildUuid;
        this.frameworkIdentifier = frameworkIdentifier;
        this.frameworkVersion = frameworkVersion;
        this.installStatus = installStatus;
    }
}

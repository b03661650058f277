/*
 * Turns on automatic in-app purchase logging and picks which billing logger runs. enable() sets a
 * shared AtomicBoolean flag and then calls logEvents(), which does nothing until that flag is set.
 * logEvents() hands the app context to BillingLogs when the Play Billing client declared in the
 * manifest metadata is major version 2 or higher and the IapLoggingLib2 feature is on, and
 * otherwise falls back to LegacyBillingLogs. Each method returns early while CrashShieldHandler
 * marks this object as crashing, and passes any throwable to it instead of letting it escape.
 */
package app.billing

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object BillingAutoLogger {

    /**
     * Nothing shown here ever sets this back to false, so a logEvents() call made before enable()
     * is a no-op.
     */
    private val enabled = AtomicBoolean()

    @JvmStatic
    fun enable() {
        if (CrashShieldHandler.isObjectCrashing(BillingAutoLogger::class.java)) {
            return
        }
        try {
            // The flag must be set before logEvents() runs, or that call would return without
            // logging anything.
            enabled.set(true)
            logEvents()
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, BillingAutoLogger::class.java)
        }
    }

    @JvmStatic
    fun logEvents() {
        if (CrashShieldHandler.isObjectCrashing(BillingAutoLogger::class.java)) {
            return
        }
        try {
            if (enabled.get()) {
                if (isBillingClientAtLeastV2() &&
                    FeatureManager.isEnabled(
                        FeatureManager.Feature.IapLoggingLib2
                    )
                ) {
                    BillingLogs.log(FacebookSdk.getApplicationContext())
                } else {
                    LegacyBillingLogs.log()
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, BillingAutoLogger::class.java)
        }
    }
    /**
     * Parses the major part of the manifest's billing client version, so "3.0.1" splits into "3",
     * "0" and "1", and 3 >= 2 gives true. A missing key, a non-numeric major part or any other
     * Exception gives false.
     */
    private fun isBillingClientAtLeastV2(): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        try {
            val context = FacebookSdk.getApplicationContext()
            val applicationInfo: ApplicationInfo? =
                context
                    .packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            if (applicationInfo != null) {
                val versionString =
                    applicationInfo.metaData.getString("com.google.android.play.billingclient.version")
                    ?: return false
                // major version is the part before the first dot
                return versionString.split(".", limit = 3)[0].toInt() >= 2
            }
        } catch (e: Exception) {
            // nop
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
        return false
    }
}

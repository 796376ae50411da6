/*
 * Exposes native host queries and an installed-package scan. queryInstalledPackages fills a new
 * set through native getInstalledPackages, then hands it to the handler on the same thread.
 * didFoundPackage, kept by name for ProGuard, adds one AppEntry to a given set.
 */
package jni.com.garvivel.desktop.windows

import com.garvivel.agent.apps.model.AppEntry
import java.io.File
import proguard.annotation.Keep
import proguard.annotation.KeepName

object Utils {
    @JvmStatic external fun getHostName(): String
    @JvmStatic external fun getHostIdentifier(): String
    @JvmStatic external fun getApplicationSupportDirectory(): String

    @JvmStatic
    fun queryInstalledPackages(handler: (Set<AppEntry>) -> Unit) {
        val allPackages = HashSet<AppEntry>()
        getInstalledPackages(allPackages)
        handler(allPackages)
    }

    @JvmStatic
    @Keep @KeepName
    fun didFoundPackage(family: String, name: String, location: String?, containsExe: Int, apps: MutableSet<AppEntry>) {
        // The family gets a "winpkg:" prefix, and the location becomes a File only when it is
        // non-null.
        apps.add(AppEntry("winpkg:$family", name, location?.let { File(it) }, containsExe))
    }

    @JvmStatic private external fun getInstalledPackages(apps: MutableSet<AppEntry>)
}

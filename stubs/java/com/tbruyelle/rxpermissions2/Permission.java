// Replacement of RxPermissions 0.9 (com.tbruyelle.rxpermissions2), written from the app's calls.
package com.tbruyelle.rxpermissions2;

/** The state of one or more runtime permissions. */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when some of them were denied but the system would still ask again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

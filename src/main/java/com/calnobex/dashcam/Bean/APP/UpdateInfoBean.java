/*
 * Carries the three values the update pages read for an offered release: the version to show, the
 * release notes and whether the update is forced.
 */
package com.calnobex.dashcam.Bean.APP;

/**
 * A release on offer, of the app or of the dashcam's firmware, as the update pages show it.
 */
public class UpdateInfoBean {
    public String versionOutFormat; //version for display without "V", e.g. "02.08.00.01"
    public String remark; //release notes; the pages show the part before "<split>"
    public boolean fcrose; //true for a forced update (spelling kept)

    public String getVersionOutFormat() {
        return versionOutFormat;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isFcrose() {
        return fcrose;
    }
}

package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;

/**
 * One photo or video of the album, on the dashcam or on the phone.
 */
public class ResourceBean implements Serializable {
}

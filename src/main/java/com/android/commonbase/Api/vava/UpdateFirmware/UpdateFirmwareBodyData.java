/*
 * Plain request body of four strings that getFirmwareUpdate sends so the server can match the
 * dashcam to its firmware.
 */
package com.android.commonbase.Api.vava.UpdateFirmware;

/**
 * What the dashcam reports about itself, so the server can pick its firmware.
 */
public class UpdateFirmwareBodyData {
    public String deviceNum; //model code, e.g. "P010201"
    public String firmNum; //firmware number, e.g. "F010201"
    public String firmVersionOut; //firmware version it runs, e.g. "2.0.0"
    public String hardVersionOut; //hardware version, e.g. "2.0"
}

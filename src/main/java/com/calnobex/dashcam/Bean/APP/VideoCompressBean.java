/*
 * Mirrors the JSON of a trim progress report so that a JSON mapper can fill it; the share done is
 * transCurrentTime over transDurationTime, e.g. 4.0 of 10 is 40%.
 */
package com.calnobex.dashcam.Bean.APP;

/**
 * One progress report of a video trim, e.g.
 * {"recvData":{"transCurrentTime":4.0,"transDurationTime":10}}: seconds done of the seconds to do.
 */
public class VideoCompressBean {
    private RecvDataBean recvData;

    public RecvDataBean getRecvData() {
        return recvData;
    }

    public static class RecvDataBean {
        private double transCurrentTime;
        /**
         * Whole seconds as an int, while the time done is a double.
         */
        private int transDurationTime;

        public double getTransCurrentTime() {
            return transCurrentTime;
        }

        public int getTransDurationTime() {
            return transDurationTime;
        }
    }
}

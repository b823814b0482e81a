/*
 * Sends Google Analytics events for user actions, outcomes and log messages. Each method that
 * sends anything gets the application's tracker, fills a new EventBuilder with a category, action
 * and label, and sends the built hit. Any Exception in that chain is passed to ErrorLogger.log and
 * goes no further, so callers never see a tracking failure. Several short methods only delegate to
 * another method, so two entry points report the same event. logError and logEvent also add a
 * feedback summary from FeedbackHelper to the label, and logEvent takes its action from the
 * application's logger info.
 */
package com.calnobex.dashcam.analytics.events;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.helper.FeedbackHelper;
import com.calnobex.dashcam.helper.log.ErrorLogger;

/**
 * The class has no fields and keeps no state of its own. Every sending method looks up the tracker
 * through AppApplication.getTracker() instead of caching it here. The methods are static and do
 * not depend on each other, so callers may use them in any order. Event strings are literals
 * inside each method; renaming one starts a new row in reports instead of continuing the old one.
 */
public class EventTracker {

    /**
     * Counts one attempt in the Download / "download snapshot video" group.
     * trackSnapshotVideoDownloadSuccess and trackSnapshotVideoDownloadFail send "success" and
     * "fail" under the same pair, so the three can be compared: 10 total and 7 success give a 70%
     * rate.
     */
    public static void trackDownloadSnapshotVideoTotal() {
        try {
            // Looked up on each call. If this returns null, tracker.send below throws a
            // NullPointerException. The catch takes it, so the event is dropped and the caller
            // goes on.
            Tracker tracker = AppApplication.getTracker();
            // A new builder per call means no category, action or label carries over from an
            // earlier event.
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download snapshot video");
            builder.setLabel("total");
            // build() turns the three fields set above into the hit's parameter map, and send
            // passes that map to the analytics library.
            tracker.send(builder.build());
        } catch (Exception e) {
            // Routes every Exception to ErrorLogger.log and stops it here. Each sending method in
            // this class ends with this same catch, so analytics problems never reach the caller.
            ErrorLogger.log(e);
        }
    }

    /**
     * Browse group for snapshot videos. This "save to phone" label pairs with "share" from
     * trackBrowseSnapshotVideoShare under the same action "view snapshot video".
     */
    public static void trackBrowseSnapshotVideoSave() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view snapshot video");
            builder.setLabel("save to phone");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Differs from trackBrowseSnapshotVideoSave only in the action string ("view emergency
     * video"). Reports therefore tell the two video kinds apart by action, while the label "save
     * to phone" is shared.
     */
    public static void trackBrowseEmergencyVideoSave() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view emergency video");
            builder.setLabel("save to phone");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * "share" label for snapshot videos, the partner of the "save to phone" label sent by
     * trackBrowseSnapshotVideoSave.
     */
    public static void trackBrowseSnapshotVideoShare() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view snapshot video");
            builder.setLabel("share");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * "share" label for emergency videos. Its action matches trackBrowseEmergencyVideoSave, so the
     * two labels split one action's count.
     */
    public static void trackBrowseEmergencyVideoShare() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view emergency video");
            builder.setLabel("share");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Snapshot / "snapshot video" success. It belongs with trackSnapshotVideoTotal and
     * trackSnapshotVideoFail, which use the same category and action. For example, 5 totals, 4
     * successes and 1 fail add up.
     */
    public static void trackSnapshotVideoSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Snapshot");
            builder.setAction("snapshot video");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * In the WarrantyExtension group the user's choice is carried by the action, and the label is
     * always "Default". Most other groups here do the reverse and put the outcome in the label.
     */
    public static void trackWarrantyExtensionCancel() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("WarrantyExtension");
            builder.setAction("Cancel");
            builder.setLabel("Default");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" counterpart for the Snapshot / "snapshot video" pair. If it is not sent once per
     * attempt, the success and fail counts have no base to compare against.
     */
    public static void trackSnapshotVideoTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Snapshot");
            builder.setAction("snapshot video");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A separate action from plain "Cancel" (trackWarrantyExtensionCancel), so the two ways of
     * dismissing are counted apart even though both use the label "Default".
     */
    public static void trackWarrantyExtensionCancelNoMoreReminders() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("WarrantyExtension");
            builder.setAction("Cancel(No more reminders)");
            builder.setLabel("Default");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Edit / "Edit video" fail. It shares its action with trackEditVideoSuccess and
     * trackEditVideoTotal; the Edit picture events use a different action.
     */
    public static void trackEditVideoFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Edit");
            builder.setAction("Edit video");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The accepting choice in the WarrantyExtension group is sent as the action "Yes sure". Its
     * label is "Default", like the group's other choices.
     */
    public static void trackWarrantyExtensionConfirm() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("WarrantyExtension");
            builder.setAction("Yes sure");
            builder.setLabel("Default");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Edit video success; compared with trackEditVideoTotal's "total" under the same action.
     */
    public static void trackEditVideoSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Edit");
            builder.setAction("Edit video");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The WarrantyExtension "Continue" action, separate from "Yes sure" and the two cancel
     * actions.
     */
    public static void trackWarrantyExtensionContinue() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("WarrantyExtension");
            builder.setAction("Continue");
            builder.setLabel("Default");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Total attempts for Edit / "Edit video". The success and fail labels sent by
     * trackEditVideoSuccess and trackEditVideoFail are read against this count.
     */
    public static void trackEditVideoTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Edit");
            builder.setAction("Edit video");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The Update group uses the single action "Firmware update" and splits stages by label:
     * "download fail", "download success", "upload fail", "upload success" and "total". The only
     * total comes from trackFirmwareDownloadTotal, so both stages share one base. For example, 20
     * total, 18 download success and 15 upload success.
     */
    public static void trackFirmwareDownloadFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Update");
            builder.setAction("Firmware update");
            builder.setLabel("download fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Download-stage success of a firmware update, labelled "download success" rather than plain
     * "success" so it stays apart from the upload stage under the same action.
     */
    public static void trackFirmwareDownloadSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Update");
            builder.setAction("Firmware update");
            builder.setLabel("download success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Despite the method name, the label is plain "total", not "download total". It is the only
     * count of firmware update attempts in the Update group.
     */
    public static void trackFirmwareDownloadTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Update");
            builder.setAction("Firmware update");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Upload-stage failure, under the same "Firmware update" action as the download labels.
     */
    public static void trackFirmwareUploadFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Update");
            builder.setAction("Firmware update");
            builder.setLabel("upload fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Upload-stage success, the last stage label in the Update group.
     */
    public static void trackFirmwareUploadSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Update");
            builder.setAction("Firmware update");
            builder.setLabel("upload success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Another WarrantyExtension choice sent as the action, with the label fixed at "Default".
     */
    public static void trackWarrantyExtensionAmazonReview() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("WarrantyExtension");
            builder.setAction("Go to Amazon Review");
            builder.setLabel("Default");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The label is the caller's platform string, passed unchanged, so every distinct string
     * becomes its own label. Two spellings of one platform would show up as two rows.
     */
    public static void trackHomeBannerClick(String platform) {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HomePage");
            builder.setAction("Banner Click");
            // No check or normalisation is done, so any value the caller passes goes straight into
            // the label.
            builder.setLabel(platform);
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * "count" is a fixed label for events where only the action matters; each call adds one hit.
     * This HomePage action is separate from HelpCenter's "Install Guide" in trackHelpInstallGuide,
     * so the same guide is counted per screen.
     */
    public static void trackHomeInstallGuideClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HomePage");
            builder.setAction("Install Guide Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * HomePage click count for the latest snapshot entry, with the fixed "count" label.
     */
    public static void trackHomeLatestSnapshotClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HomePage");
            builder.setAction("Latest Snapshot Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * HelpCenter group, where each topic is an action with the label "count". This one records
     * "Connection Guide".
     */
    public static void trackHelpConnectionGuide() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("Connection Guide");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Opening the FAQ screen; the same event as trackHelpFaq.
     */
    public static void trackFaqOpen() {
        // Delegating instead of repeating the builder code keeps both entry points on the same
        // HelpCenter / "FAQ" strings. Changing trackHelpFaq changes what both send.
        trackHelpFaq();
    }

    /**
     * The event behind both trackHelpFaq and trackFaqOpen, so their calls add up under one action.
     */
    public static void trackHelpFaq() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("FAQ");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The opening step of feedback. Compared with trackHelpFeedbackSubmit's "Feedback Submit"
     * action, it shows how many opened feedback and then submitted: 12 clicks and 3 submits.
     */
    public static void trackHelpFeedbackClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("Feedback Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The closing step of the feedback pair started by trackHelpFeedbackClick.
     */
    public static void trackHelpFeedbackSubmit() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("Feedback Submit");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The three "From ..." actions record how the user reached the HelpCenter. trackHelpCenter at
     * the end of the class also sends this "From Device" event.
     */
    public static void trackHelpFromDevice() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("From Device");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The HelpCenter entry from home, one of the three "From ..." actions.
     */
    public static void trackHelpFromHome() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("From Home");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The HelpCenter entry from the user center, the third "From ..." action.
     */
    public static void trackHelpFromUserCenter() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("From UserCenter");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * HelpCenter topic "GPS" with the fixed "count" label.
     */
    public static void trackHelpGps() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("GPS");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * HelpCenter "Install Guide", distinct from the HomePage "Install Guide Click" action in
     * trackHomeInstallGuideClick, so the two screens are counted separately.
     */
    public static void trackHelpInstallGuide() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("Install Guide");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * HelpCenter topic "Video Intro" with the fixed "count" label.
     */
    public static void trackHelpVideoIntro() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("HelpCenter");
            builder.setAction("Video Intro");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sends a free-text message under Log / "Error Log". The message and a feedback summary go
     * into the label instead of a fixed value, so each distinct message plus summary makes its own
     * label.
     */
    public static void logError(String msg) {
        try {
            // The summary is built before the tracker is fetched. If buildFeedbackSummary throws,
            // nothing is sent and the catch below takes the exception. For the message "timeout",
            // the label begins "timeout----" followed by the summary. A null message gives a label
            // starting "null----", as Java string concatenation prints null that way.
            String summary = msg + "----" + FeedbackHelper.buildFeedbackSummary(AppApplication.getInstance());
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Log");
            // Fixed action, unlike logEvent, which reads its action from the application. Both
            // share the "Log" category and the message-plus-summary label format.
            builder.setAction("Error Log");
            builder.setLabel(summary);
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sync / "Manual refresh album" fail. trackSyncFailed also sends this event, so both entry
     * points show up as one count.
     */
    public static void trackAlbumRefreshFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Sync");
            builder.setAction("Manual refresh album");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Like logError, but the action comes from AppApplication's logger info, so log lines can be
     * grouped by whatever that value holds when the call is made.
     */
    public static void logEvent(String msg) {
        try {
            String summary = msg + "----" + FeedbackHelper.buildFeedbackSummary(AppApplication.getInstance());
            // Read on every call, so a change to the logger info takes effect from the next
            // logEvent.
            String action = AppApplication.getInstance().getLoggerInfo();
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // action "common" and every hit still carries an action.
            if (TextUtils.isEmpty(action)) {
                action = "common";
            }
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Log");
            builder.setAction(action);
            builder.setLabel(summary);
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for the manual album refresh. trackSyncSuccess also sends this event.
     */
    public static void trackAlbumRefreshSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Sync");
            builder.setAction("Manual refresh album");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Set category for the "auto snapshot download" setting, with "open" and "close" labels.
     * autoBackupOff sends this "close" event as well.
     */
    public static void trackAutoSnapshotDownloadClose() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Set");
            builder.setAction("auto snapshot download");
            builder.setLabel("close");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The album's sync button: the same "Sync" / "Manual refresh album" events as
     * trackAlbumRefreshTotal, trackAlbumRefreshSuccess and trackAlbumRefreshFail.
     */
    public static void trackSyncStart() {
        trackAlbumRefreshTotal();
    }

    /**
     * Sends the "success" label for the sync flow by delegating to trackAlbumRefreshSuccess.
     */
    public static void trackSyncSuccess() {
        trackAlbumRefreshSuccess();
    }

    /**
     * Because of the delegation, a failure reported here cannot be told apart from one reported
     * through trackAlbumRefreshFail: both add to Sync / "Manual refresh album" / "fail".
     */
    public static void trackSyncFailed() {
        trackAlbumRefreshFail();
    }

    /**
     * The "total" base of the album refresh group, also sent by trackSyncStart, so attempts from
     * both entry points add together.
     */
    public static void trackAlbumRefreshTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Sync");
            builder.setAction("Manual refresh album");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "open" label of the auto snapshot download setting; autoBackupOn also sends it.
     */
    public static void trackAutoSnapshotDownloadOpen() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Set");
            builder.setAction("auto snapshot download");
            builder.setLabel("open");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The settings screen's auto-backup switch, counted as the "auto snapshot download" setting.
     */
    public static void autoBackupOn() {
        // Turning the switch on sends the "open" label in the Set category.
        trackAutoSnapshotDownloadOpen();
    }

    /**
     * Turning the switch off maps to the "close" label, so on and off counts fall under one
     * action.
     */
    public static void autoBackupOff() {
        trackAutoSnapshotDownloadClose();
    }

    /**
     * Track category, "travel log" action. This "share" label sits beside "check" from
     * trackTravelLogCheck.
     */
    public static void trackTravelLogShare() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Track");
            builder.setAction("travel log");
            builder.setLabel("share");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The Connect / "connection" group uses four labels: "total", "success", "fail" and "connect
     * without WiFi". This sends "fail".
     */
    public static void trackConnectionFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Connect");
            builder.setAction("connection");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "check" label of the travel log action, beside "share".
     */
    public static void trackTravelLogCheck() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Track");
            builder.setAction("travel log");
            builder.setLabel("check");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Connection success, read against trackConnectionTotal: 40 total and 36 success give 90%.
     */
    public static void trackConnectionSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Connect");
            builder.setAction("connection");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Edit / "Edit picture" fail. The picture events use a different action from the Edit video
     * events, under the same category.
     */
    public static void trackEditPictureFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Edit");
            builder.setAction("Edit picture");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" base for the Connect / "connection" labels.
     */
    public static void trackConnectionTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Connect");
            builder.setAction("connection");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for picture editing, read against trackEditPictureTotal.
     */
    public static void trackEditPictureSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Edit");
            builder.setAction("Edit picture");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A fourth label under the same "connection" action. A hit here also adds to that action's
     * count, beside total, success and fail.
     */
    public static void trackConnectionWithoutWifi() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Connect");
            builder.setAction("connection");
            builder.setLabel("connect without WiFi");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Total attempts for Edit / "Edit picture".
     */
    public static void trackEditPictureTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Edit");
            builder.setAction("Edit picture");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void trackDiagnoseContactUsClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Diagnose");
            builder.setAction("Contact us Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Login/Register category; each action is one step with the fixed "count" label. This records
     * "Login success".
     */
    public static void trackLoginSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Login/Register");
            builder.setAction("Login success");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The Diagnose-screen detection tap. The DevicePage twin is trackDevicePageDetectionClick,
     * which trackDeviceTest also sends.
     */
    public static void trackDiagnoseDetectionClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Diagnose");
            builder.setAction("Detection Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Tab click in the Login/Register group. Compared with trackRegisterSuccess, it shows how many
     * tab openings end in a registration.
     */
    public static void trackRegisterTabClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Login/Register");
            builder.setAction("Register Tab Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void trackDiagnoseIKnowClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Diagnose");
            builder.setAction("I know Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Registration success, the end step after the register tab click.
     */
    public static void trackRegisterSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Login/Register");
            builder.setAction("Register success");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * DevicePage's contact tap, separate from the Diagnose one in trackDiagnoseContactUsClick by
     * category only.
     */
    public static void trackDevicePageContactUsClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("DevicePage");
            builder.setAction("Contact us Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * "Account Page" is filed under the Login/Register category, not a category of its own, so it
     * counts with the login and register steps.
     */
    public static void trackAccountPageClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Login/Register");
            builder.setAction("Account Page");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * DevicePage detection tap. trackDeviceTest sends this same event, so both calls add to one
     * count.
     */
    public static void trackDevicePageDetectionClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("DevicePage");
            builder.setAction("Detection Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Browse group for loop recordings, using the same "save to phone" and "share" labels as the
     * snapshot and emergency actions.
     */
    public static void trackBrowseLoopRecordSave() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view loop record");
            builder.setLabel("save to phone");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void trackDevicePageIKnowClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("DevicePage");
            builder.setAction("I know Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * "share" label for loop recordings under "view loop record".
     */
    public static void trackBrowseLoopRecordShare() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view loop record");
            builder.setLabel("share");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * "Reconnect Click" appears only under Diagnose, with no DevicePage twin in this class.
     */
    public static void trackDiagnoseReconnectClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Diagnose");
            builder.setAction("Reconnect Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The Preview group has one action, "preview video without downloaded", with labels "total",
     * "success" and "fail". This sends "fail".
     */
    public static void trackPreviewFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Preview");
            builder.setAction("preview video without downloaded");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Download / "download emergency video" fail. It pairs with trackEmergencyVideoDownloadSuccess
     * and trackEmergencyVideoDownloadTotal.
     */
    public static void trackEmergencyVideoDownloadFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download emergency video");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Preview success, read against trackPreviewTotal.
     */
    public static void trackPreviewSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Preview");
            builder.setAction("preview video without downloaded");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for the emergency video download action.
     */
    public static void trackEmergencyVideoDownloadSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download emergency video");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" base for the Preview labels.
     */
    public static void trackPreviewTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Preview");
            builder.setAction("preview video without downloaded");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" base for emergency video downloads.
     */
    public static void trackEmergencyVideoDownloadTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download emergency video");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Roadbook category with two click actions: this add-click and the plain "Roadbook Click" from
     * trackRoadbookClick.
     */
    public static void trackRoadbookAddClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Roadbook");
            builder.setAction("Roadbook Add Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Download / "download loop record" fail, with success and total sent by the next two loop
     * record methods.
     */
    public static void trackLoopRecordDownloadFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download loop record");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The Roadbook entry click. Compared with the add-click count, it shows how often opening
     * leads to adding.
     */
    public static void trackRoadbookClick() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Roadbook");
            builder.setAction("Roadbook Click");
            builder.setLabel("count");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for loop record downloads.
     */
    public static void trackLoopRecordDownloadSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download loop record");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Shares the Track category with the travel log events but uses its own action, "Real-time
     * Path", and the label "view".
     */
    public static void trackRealTimePathView() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Track");
            builder.setAction("Real-time Path");
            builder.setLabel("view");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" base for loop record downloads.
     */
    public static void trackLoopRecordDownloadTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download loop record");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Snapshot / "snapshot picture" fail. The picture and video snapshot events use separate
     * actions under the Snapshot category.
     */
    public static void trackSnapshotPictureFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Snapshot");
            builder.setAction("snapshot picture");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Download / "download snapshot picture" fail. This counts downloads of a taken picture, not
     * the snapshot action itself.
     */
    public static void trackSnapshotPictureDownloadFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download snapshot picture");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Browse "view snapshot picture" with the "save to phone" label.
     */
    public static void trackBrowseSnapshotPictureSave() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view snapshot picture");
            builder.setLabel("save to phone");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for snapshot picture downloads.
     */
    public static void trackSnapshotPictureDownloadSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download snapshot picture");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Browse "view snapshot picture" with the "share" label.
     */
    public static void trackBrowseSnapshotPictureShare() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Browse");
            builder.setAction("view snapshot picture");
            builder.setLabel("share");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" base for snapshot picture downloads.
     */
    public static void trackSnapshotPictureDownloadTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download snapshot picture");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for taking a snapshot picture, read against trackSnapshotPictureTotal.
     */
    public static void trackSnapshotPictureSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Snapshot");
            builder.setAction("snapshot picture");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Download / "download snapshot video" fail, read against trackDownloadSnapshotVideoTotal at
     * the top of the class.
     */
    public static void trackSnapshotVideoDownloadFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download snapshot video");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The "total" base for Snapshot / "snapshot picture".
     */
    public static void trackSnapshotPictureTotal() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Snapshot");
            builder.setAction("snapshot picture");
            builder.setLabel("total");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Success for snapshot video downloads. Together with the fail event, it should not exceed the
     * total from trackDownloadSnapshotVideoTotal when each attempt sends one outcome.
     */
    public static void trackSnapshotVideoDownloadSuccess() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Download");
            builder.setAction("download snapshot video");
            builder.setLabel("success");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Snapshot / "snapshot video" fail, the last outcome label for that action.
     */
    public static void trackSnapshotVideoFail() {
        try {
            Tracker tracker = AppApplication.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.setCategory("Snapshot");
            builder.setAction("snapshot video");
            builder.setLabel("fail");
            tracker.send(builder.build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sends the DevicePage "Detection Click" event, so a device test is counted in the DevicePage
     * category, not Diagnose.
     */
    public static void trackDeviceTest() {
        trackDevicePageDetectionClick();
    }

    /**
     * Sends HelpCenter "From Device". Calls through this name count as entries from the device
     * screen, beside the "From Home" and "From UserCenter" actions.
     */
    public static void trackHelpCenter() {
        trackHelpFromDevice();
    }
}

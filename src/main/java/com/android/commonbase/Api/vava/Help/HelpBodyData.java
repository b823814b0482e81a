package com.android.commonbase.Api.vava.Help;

import com.android.commonbase.Api.vava.feedback.FeedbackBody;

/**
 * Request body of HelpApi.getHelp: a feedback message with its details and the URLs of the
 * pictures uploaded for it (see FeedbackBody).
 */
public class HelpBodyData extends FeedbackBody {
}

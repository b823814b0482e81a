package com.android.commonbase.Api.vava.Help;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to HelpApi; only the common code and message are read from it.
 */
public class HelpRespone extends BaseRespone {
}

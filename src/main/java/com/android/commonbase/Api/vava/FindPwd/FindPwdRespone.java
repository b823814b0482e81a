package com.android.commonbase.Api.vava.FindPwd;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to FindPwdApi; only the common code and message are read from it.
 */
public class FindPwdRespone extends BaseRespone {
}

package com.android.commonbase.Api.vava.ModifyPwd;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to ModifyPwdApi; only the common code and message are read from it.
 */
public class ModifyPwdRespone extends BaseRespone {
}

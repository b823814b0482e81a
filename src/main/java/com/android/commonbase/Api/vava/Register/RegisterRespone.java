package com.android.commonbase.Api.vava.Register;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to RegisterApi; only the common code and message are read from it.
 */
public class RegisterRespone extends BaseRespone {
}

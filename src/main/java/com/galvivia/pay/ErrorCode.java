package com.galvivia.pay;

public enum ErrorCode {

    // 成功
    SUCCESS,

    // 取消
    CANCEL,

    // 失败
    FAIL,

    // 等待
    WAIT
}

/*
 * Lists order currencies; CNY is the only constant, ordinal 0.
 */
package com.galvivia.pay;

public enum Currency {
    CNY; // 人民币
}

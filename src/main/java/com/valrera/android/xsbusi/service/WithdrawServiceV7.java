package com.valrera.android.xsbusi.service;

/**
 * The flag is static, so one value is shared by the whole process.
 */
public class WithdrawServiceV7 {
    /** Set when the withdraw data is stale and must be fetched again. */
    public static boolean isExpired;
}

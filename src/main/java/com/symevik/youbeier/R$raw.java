package com.symevik.youbeier;

/**
 * Raw resource ids with type byte 0x11; entries 0 through 3.
 */
public final class R$raw {
    private R$raw() {
    }

    public static final int account_disburse_tip = 0x7f110000;
    public static final int keep = 0x7f110001;
    public static final int pay_bg_check = 0x7f110002;
    public static final int pay_check_account_added = 0x7f110003;
}

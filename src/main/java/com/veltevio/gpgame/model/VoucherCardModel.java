package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.VoucherListProto;

/**
 * One row of the user's voucher list: the voucher or voucher card, and whether the row can be
 * used.
 */
public class VoucherCardModel {
    private VoucherListProto.Voucher voucher;
    private boolean enabled;

    public VoucherListProto.Voucher getVoucher() {
        return voucher;
    }

    public VoucherCardModel setVoucher(VoucherListProto.Voucher voucher) {
        this.voucher = voucher;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public VoucherCardModel setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** A voucher card still holding coins (its amount). */
    public boolean hasGuobiRemain() {
        return voucher != null && voucher.getAmount() > 0;
    }
}

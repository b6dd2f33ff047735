/*
 * Stores one payment's text fields and two int counts, all public and set once by the
 * package-private constructor.
 */
package com.pelbenex.ramnaambook;

/**
 * A started payment (trans_payu_table_trans_init) as it is synced and listed in the history.
 */
public class PayUTransDataSync {
    public String trans_payu_txnid, trans_payu_id, trans_payu_name, trans_pay_amount;
    public int trans_qnty, trans_signup_id;
    public String trans_pay_status;

    /**
     * TransactionHistory fills this from the server reply and passes "" for trans_payu_id, so that
     * field may be empty.
     */
    PayUTransDataSync(String trans_payu_txnid, String trans_payu_id, String trans_payu_name, String trans_pay_amount,
                      int trans_qnty, int trans_signup_id, String trans_pay_status) {
        this.trans_payu_txnid = trans_payu_txnid;
        this.trans_payu_id = trans_payu_id;
        this.trans_payu_name = trans_payu_name;
        this.trans_pay_amount = trans_pay_amount;
        this.trans_qnty = trans_qnty;
        this.trans_signup_id = trans_signup_id;
        this.trans_pay_status = trans_pay_status;
    }
}

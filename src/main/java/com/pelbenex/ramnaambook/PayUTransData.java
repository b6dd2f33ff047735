/*
 * Carries one stored payment row in memory as public fields, set by a package-private constructor
 * whose parameters follow the declaration order.
 */
package com.pelbenex.ramnaambook;

/**
 * One row of trans_payu_table, in its column order.
 */
public class PayUTransData {
    /**
     * Eleven text values, ids included, are kept as given, with no parsing or checks here.
     */
    public String trans_payu_id, trans_payu_txnid, trans_payu_mode, trans_payu_status, trans_payu_unmappedstatus,
            trans_payu_addedon, trans_payu_email, trans_payu_PG_TYPE, trans_payu_bank_ref_no, trans_payu_Error_Message,
            trans_payu_issuing_bank;
    public int is_sync, book_id;
    /**
     * The amount is a string, so its formatting stays as given and any arithmetic must parse it
     * first.
     */
    public String trans_amount;
    public int trans_qnty, trans_signup_id;

    /**
     * Twelve of the sixteen parameters are strings and four are ints, all positional, so two
     * swapped arguments of the same type still compile; keep calls in the declared order.
     */
    PayUTransData(String trans_payu_id, String trans_payu_txnid, String trans_payu_mode, String trans_payu_status,
                  String trans_payu_unmappedstatus, String trans_payu_addedon, String trans_payu_email,
                  String trans_payu_PG_TYPE, String trans_payu_bank_ref_no, String trans_payu_Error_Message,
                  String trans_payu_issuing_bank, int is_sync, int book_id, String trans_amount, int trans_qnty,
                  int trans_signup_id) {
        this.trans_payu_id = trans_payu_id;
        this.trans_payu_txnid = trans_payu_txnid;
        this.trans_payu_mode = trans_payu_mode;
        this.trans_payu_status = trans_payu_status;
        this.trans_payu_unmappedstatus = trans_payu_unmappedstatus;
        this.trans_payu_addedon = trans_payu_addedon;
        this.trans_payu_email = trans_payu_email;
        this.trans_payu_PG_TYPE = trans_payu_PG_TYPE;
        this.trans_payu_bank_ref_no = trans_payu_bank_ref_no;
        this.trans_payu_Error_Message = trans_payu_Error_Message;
        this.trans_payu_issuing_bank = trans_payu_issuing_bank;
        this.is_sync = is_sync;
        this.book_id = book_id;
        this.trans_amount = trans_amount;
        this.trans_qnty = trans_qnty;
        this.trans_signup_id = trans_signup_id;
    }
}

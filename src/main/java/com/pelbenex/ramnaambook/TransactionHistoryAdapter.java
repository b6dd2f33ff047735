/*
 * Shows payment transaction records, held as PayUTransDataSync objects, in a RecyclerView, one row
 * per list entry. onCreateViewHolder inflates the row layout, and MasonryView looks up its five
 * TextViews once. onBindViewHolder then fills those views from the record at the bound position,
 * turning the transaction id into a date string through getDate.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.MasonryView> {

    private Context context;
    /**
     * This is the caller's list, held by reference, so row count and contents follow it; edits
     * show on screen only after the adapter is notified.
     */
    ArrayList<PayUTransDataSync> arrPayuDataSync;

    public TransactionHistoryAdapter(Context context, ArrayList<PayUTransDataSync> arrPayuDataSync)
    {
        this.context = context;
        this.arrPayuDataSync = arrPayuDataSync;
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot gives the row the parent's layout params but leaves
        // attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_transaction_history, parent, false);

        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, final int position) {

        holder.txtTransId.setText(arrPayuDataSync.get(position).trans_payu_txnid);
        holder.txtAmount.setText(arrPayuDataSync.get(position).trans_pay_amount);
        holder.txtQnty.setText(String.valueOf(arrPayuDataSync.get(position).trans_qnty));
        holder.txtStatus.setText(arrPayuDataSync.get(position).trans_pay_status);
        // The transaction id doubles as a timestamp, so a non-numeric id makes Long.parseLong in
        // getDate throw during binding.
        String startDate = getDate(arrPayuDataSync.get(position).trans_payu_txnid);
        holder.txtDate.setText(startDate);
    }

    @Override
    public int getItemCount() {
        return arrPayuDataSync.size();
    }


    class MasonryView extends RecyclerView.ViewHolder {

        TextView txtTransId, txtAmount, txtQnty, txtDate, txtStatus;

        public MasonryView(View itemView) {
            super(itemView);

            txtTransId = (TextView)itemView.findViewById(R.id.id_txtTransId);
            txtAmount = (TextView)itemView.findViewById(R.id.id_txtAmount);
            txtQnty = (TextView)itemView.findViewById(R.id.id_txtQnty);
            txtDate = (TextView)itemView.findViewById(R.id.id_txtDate);
            txtStatus = (TextView)itemView.findViewById(R.id.id_txtStatus);
        }
    }

    /**
     * Reads number as milliseconds since the epoch and formats it in the device's default time
     * zone with millisecond precision; for "1000" in a UTC zone this gives 01/01/1970
     * 00:00:01.000.
     */
    public String getDate(String number)
    {
        long millis = Long.parseLong(number);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatter.format(calendar.getTime());
    }
}

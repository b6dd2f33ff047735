/*
 * Binds the parallel lists owned by MyBookJaap to rows showing each jaap's name, its pages and its
 * counts. Each row's click opens JaapWritting2 for that entry while it is unfinished, and
 * otherwise reports it as completed. Because the lists are shared, changes made by the activity
 * appear after it calls notifyDataSetChanged.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class MyBookJaap_Adapter extends RecyclerView.Adapter<MyBookJaap_Adapter.MasonryView>{
    Context context;
    ArrayList<Integer> arrJaapId,arrJaapTotalCount,arrJaapCount,arrJaapSyncId;
    ArrayList<String> arrJaapName;
    int BookPrimaryId;
    RecyclerView mRecyclerView;
    RamNaamDataBase ramnaamDB;

    /**
     * Keeps references to the caller's lists rather than copies, and uses mRecyclerView to map a
     * clicked view back to its position.
     */
    public MyBookJaap_Adapter(Context cntxt,ArrayList<Integer> arrJaapId, ArrayList<String> arrJaapName,ArrayList<Integer> arrJaapTotalCount,ArrayList<Integer> arrJaapCount,int BookPrimaryId,ArrayList<Integer> arrJaapSyncId, RecyclerView mRecyclerView,RamNaamDataBase ramnaamDB)
    {
        this.context=cntxt;
        this.arrJaapId =arrJaapId;
        this.arrJaapName =arrJaapName;
        this.arrJaapTotalCount =arrJaapTotalCount;
        this.arrJaapCount =arrJaapCount;
        this.BookPrimaryId =BookPrimaryId;
        this.mRecyclerView =mRecyclerView;
        this.arrJaapSyncId=arrJaapSyncId;
        this.ramnaamDB=ramnaamDB;
    }

 @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View vi= LayoutInflater.from(parent.getContext()).inflate(R.layout.mybook_jaap_layout,parent,false);

        MasonryView holder=new MasonryView(vi);

     vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is resolved at click time, so it follows any rebinding since the
                // holder was created.
                int pos = mRecyclerView.getChildAdapterPosition(view);


                // An entry opens only while completed < total: 750 of 1000 opens the writing
                // screen, but 1000 of 1000 shows the message.
                if(arrJaapCount.get(pos)<arrJaapTotalCount.get(pos)) {
                    Intent intent = new Intent(context, JaapWritting2.class);
                    intent.putExtra("BookPrimaryId",BookPrimaryId);

                    intent.putExtra("BookJaapId",arrJaapId.get(pos));
                    intent.putExtra("JaapSynID",arrJaapSyncId.get(pos));
                    context.startActivity(intent);
                }
                else
                {
                    new MessageBox(context).show("Jaap Status","Jaap Completed","Ok");
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MasonryView mainHolder, int mainPos)
    {
        mainHolder.textViewName.setId(mainPos);
        mainHolder.textViewName.setText(arrJaapName.get(mainPos));

        // Both page figures are looked up in the database on every bind.
        int jaag_oneppage_count=ramnaamDB.get_jaap_onepagecount_byid(arrJaapId.get(mainPos));
        int total_pages=ramnaamDB.get_jaap_totalpages_byid(arrJaapId.get(mainPos));

        // The page number uses integer division, so 750 completed at 100 per page shows "Pages 7".
        mainHolder.textViewCount.setText("Pages "+(arrJaapCount.get(mainPos)/jaag_oneppage_count)+"/"+total_pages+"  Jaap Count "+String.valueOf(arrJaapCount.get(mainPos))+" / "+String.valueOf(arrJaapTotalCount.get(mainPos)));
    }

    @Override
    public int getItemCount()
    {
        // The row count comes from the name list, so every other list must be at least as long.
        return arrJaapName.size();
    }

    class MasonryView extends RecyclerView.ViewHolder
    {
        TextView textViewName,textViewCount;

        public MasonryView(View convertView)
        {
            super(convertView);
            textViewName=(TextView)convertView.findViewById(R.id.id_jaap_name);
            textViewCount=(TextView)convertView.findViewById(R.id.id_book_count);
        }
    }
}

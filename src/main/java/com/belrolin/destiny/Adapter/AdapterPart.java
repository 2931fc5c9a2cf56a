/*
 * Binds a list of Part entries to row_part rows. Each row's title and description are sized from
 * the stored font size, and a heart marker shows for parts the database reports. Row taps are
 * forwarded with their position to the OnItemClickListener set through SetOnItemClickListener. A
 * null entry gets view type 2 and is left unbound, yet it still counts in getItemCount.
 */
package com.belrolin.destiny.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Object.Part;
import com.belrolin.destiny.R;

import java.util.ArrayList;

public class AdapterPart extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    ArrayList<Part> mListPart;

    OnItemClickListener mItemClickListener;


    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ArrayList<Part> getmListPart() {
        return mListPart;
    }

    /**
     * This replaces only the reference, so the adapter must be notified before the rows change.
     */
    public void setmListPart(ArrayList<Part> mListPart) {
        this.mListPart = mListPart;
    }

    public AdapterPart(ArrayList<Part> mListPart)
    {
        this.mListPart = mListPart;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_part, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        // View type 2 marks a null entry, which is left unbound
        if (viewHolder.getItemViewType() != 2)
        {
            // Every visible property is set in both branches because holders are recycled. Without
            // that, a row that hid its description would keep it hidden for the next part bound to
            // it.
            final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.txtPart.setText(mListPart.get(position).getPartTitle());
            myViewHolder.txtPart.setTextSize(TypedValue.COMPLEX_UNIT_SP, Controller.getSizeFont());
            myViewHolder.txtDesc.setText(mListPart.get(position).getPartDesc());
            // The description is 6sp smaller than the title. With a stored size of 20, the title
            // is 20sp and the description 14sp.
            myViewHolder.txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, Controller.getSizeFont() - 6);

            if (mListPart.get(position).getPartDesc().equals(""))
            {
                myViewHolder.txtDesc.setVisibility(View.GONE);
            }
            else
            {
                myViewHolder.txtDesc.setVisibility(View.VISIBLE);
            }
            // An ifHeart result of "0" hides the marker, and any other value shows it.
            if (Controller.db.ifHeart(mListPart.get(position).getPartNo()).equals("0"))
            {
                myViewHolder.llHeart.setVisibility(View.GONE);
            }
            else
            {
                myViewHolder.llHeart.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Styles both texts once when the holder is created, and sends taps to the adapter's listener
     * along with the holder's current position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView txtPart;
        public TextView txtDesc;
        LinearLayout llHeart;

        public MyViewHolder(View view)
        {
            super(view);
            txtPart = view.findViewById(R.id.txtPart);
            txtDesc = view.findViewById(R.id.txtDesc);
            llHeart = view.findViewById(R.id.llHeart);

            Controller.appStyle(txtPart);
            Controller.appStyle(txtDesc);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            mItemClickListener.onItemClick(view, getPosition());
        }
    }

    public class MyViewHolder2 extends RecyclerView.ViewHolder
    {
        public LinearLayout llAds;
        public AdView myAdView;

        public MyViewHolder2(View view)
        {
            super(view);
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(View v, int pos);
    }

    /**
     * Type 2 for a null entry tells onBindViewHolder to skip it; every other entry is type 1.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (mListPart.get(position) == null)
        {
            return 2;
        }

        return 1;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        return mListPart.size();
    }
}

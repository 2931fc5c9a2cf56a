/*
 * Lists the Font entries, drawing each sample text in its own typeface loaded from the app's
 * assets, and highlights the tapped row. A tap in MyHolder calls click_item, which records the
 * position and rebinds every row. After that, only the tapped row gets the gray select color, and
 * the others take the background chosen for the night or other style.
 */
package com.belrolin.destiny.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Object.Font;
import com.belrolin.destiny.R;

import java.util.ArrayList;

public class Adapter_font extends RecyclerView.Adapter<Adapter_font.MyHolder> {

    ArrayList<Font> mFont;
    Context cx;
    Typeface custom_font;
    View prev_view;
    int click_pos;
    int backgroundColor, backgroundColorSelect;


    public int getClick_pos() {
        return click_pos;
    }

    public void setClick_pos(int click_pos) {
        this.click_pos = click_pos;
    }

    /**
     * click_pos starts at -1, which matches no position, so no row is highlighted until one is
     * tapped.
     */
    public Adapter_font(ArrayList<Font> mFont, Context cx) {
        this.mFont = mFont;
        this.cx = cx;
        setClick_pos(-1);
        // The background is black for the night style and white otherwise, to contrast with the
        // text colors set in onBindViewHolder.
        if (Controller.getStyleApp().equals("night"))
        {
            backgroundColor = Color.BLACK;
        }
        else
        {
            backgroundColor = Color.WHITE;;
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view;
        view = LayoutInflater.from(cx).inflate(R.layout.dialog_font_row, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position)
    {
        // The typeface is loaded from "fonts/" plus the entry's file name on every bind.
        custom_font = Typeface.createFromAsset(cx.getAssets(),
                "fonts/" + mFont.get(position).getFont());
        myHolder.text_font.setTypeface(custom_font);
        myHolder.text_font.setText(mFont.get(position).getTxt());
        if (Controller.getStyleApp().equals("night"))
        {
            myHolder.text_font.setTextColor(Color.WHITE);
        }
        else
        {
            myHolder.text_font.setTextColor(Color.BLACK);
        }

        if (position == getClick_pos())
        {
            myHolder.itemView.setBackgroundColor(backgroundColorSelect);
        }
        else
        {
            myHolder.itemView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public int getItemCount() {
        return mFont.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight without having to
     * track the previously selected view.
     */
    public void click_item(View view, int position)
    {

        setClick_pos(position);
        backgroundColorSelect = Color.GRAY;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView text_font;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text_font = itemView.findViewById(R.id.text_font);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_item(v, getPosition());
                }
            });
        }
    }
}

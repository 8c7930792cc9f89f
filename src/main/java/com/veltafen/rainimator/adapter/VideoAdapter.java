/*
 * Turns a list of Videos into list rows, each with a fixed 210×160 px thumbnail, the name and the
 * duration. getCount reads the list passed to the constructor, and getView inflates a new row on
 * every call and fills it from the item at that position.
 */
package com.veltafen.rainimator.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.rainimator.R;
import com.veltafen.rainimator.model.Videos;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list, not a copy, so the rows
     * reflect whatever that list holds.
     */
    ArrayList<Videos> list = new ArrayList<>();
    Context context;
    int width;
    String tipe;
    public VideoAdapter(Context c, ArrayList<Videos> list){
        this.context = c;
        this.list = list;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.width = displayMetrics.widthPixels;
    }
    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position index and not the Videos object, so callers must index the
        // list themselves to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.model_video,null);
        TextView nameTV = view.findViewById(R.id.nameTV);
        TextView durationTV = view.findViewById(R.id.durationTV);
        final ImageView thumbnailIV = view.findViewById(R.id.thumbnailIV);

        // The same 210×160 size is passed to resize below, so the image is decoded at exactly the
        // size of the view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(210,160);
        thumbnailIV.setLayoutParams(params);

        // For YOUTUBE_SINGLE, the link is used as the id in the thumbnail address, and this asks
        // for a larger image variant than the detail screen does. Other types load the images
        // field directly.
        if (list.get(position).getType().equals("YOUTUBE_SINGLE")) {
            Picasso.with(context)
                    .load("http://img.youtube.com/vi/" + list.get(position).getLink() + "/maxresdefault.jpg")
                    .resize(210, 160).centerCrop().into(thumbnailIV);
        } else {
            Picasso.with(context).load(list.get(position).getImages()).resize(210, 160).centerCrop()
                    .into(thumbnailIV);
        }

        nameTV.setText(list.get(position).getName());
        durationTV.setText(list.get(position).getDuration());

        return view;
    }
}

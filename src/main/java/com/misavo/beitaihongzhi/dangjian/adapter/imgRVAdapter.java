/*
 * Shows a fixed array of image URLs in a RecyclerView, one ImageView per item, each loaded by
 * Glide with a placeholder. Each holder reads once the right margin its inflated layout gives the
 * image, and every bind then puts that margin on all items except the last, which gets none. A tap
 * on an image goes to the listener set through setImageOnClick, with the holder's current layout
 * position.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;

public class imgRVAdapter extends RecyclerView.Adapter<imgRVAdapter.ImgsViewHolder> {
    /**
     * The array order is the item order, and its length is the item count.
     */
    private final String[] imglist;
    private final Context context;
    private final LayoutInflater inflater;
    private imgRVAdapter.ImageOnclickListener listener;

    public imgRVAdapter(Context context, String[] images) {
        this.context = context;
        this.imglist = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ImgsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_partyforum_home_recycleviewimgs, parent, false);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImgsViewHolder holder, int position) {

        // The last image has no right margin; the others have the layout's, set again as holders
        // are recycled.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.img.getLayoutParams());
        lp.setMargins(0, 0, imglist.length - 1 == position ? 0 : holder.margin, 0);
        holder.img.setLayoutParams(lp);
        Glide.with(context)
                .load(imglist[position])
                .placeholder(R.drawable.default_pic)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return imglist.length;
    }

    public void setImageOnClick(ImageOnclickListener listener){
        this.listener=listener;
    }

    public interface ImageOnclickListener{
        void onClick(View view, int pos);
    }

    class ImgsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView img;
        private final int margin;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.image);
            // The margin is read here, right after inflation, because each bind replaces the
            // params and may set the right margin to 0 for the last item; reading it later from a
            // recycled view could give that 0.
            margin = ((LinearLayout.LayoutParams) img.getLayoutParams()).rightMargin;
            img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out, so the index matches the
            // image the user sees.
            listener.onClick(v,this.getLayoutPosition());
        }
    }
}

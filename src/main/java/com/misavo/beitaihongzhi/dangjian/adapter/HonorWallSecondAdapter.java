/*
 * Shows honor-wall photos with their introductions in a RecyclerView. Tapping any photo starts
 * PhotoViewActivity with every photo URL joined by commas, every introduction joined the same way,
 * and the tapped index. The photo strings are rebuilt from the full list on each tap, so the
 * viewer gets the whole set and not just the tapped photo.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.PhotoViewActivity;
import com.misavo.beitaihongzhi.dangjian.view.bean.HonorWallSecondBean;

import java.util.ArrayList;
import java.util.List;

public class HonorWallSecondAdapter extends RecyclerView.Adapter<HonorWallSecondAdapter.ViewHolder> {

    private Context mcontext;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list.
     */
    private List<HonorWallSecondBean> list = new ArrayList<>();
    String name;

    public HonorWallSecondAdapter(List<HonorWallSecondBean> list, Context context, String name) {
        this.list = list;
        this.name=name;
        mcontext = context;
    }

    @Override
    public HonorWallSecondAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's root layout
        // parameters take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_honorwall_second, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are bound only when there is data; the item count is list.size(), so a non-empty
        // list is expected at this point.
        if (list.size() > 0) {
            final HonorWallSecondBean bean = list.get(position);    //当前条目的照片数据
            Glide.with(mcontext).load(bean.getPhotoUrl()).into(holder.img);
            holder.text.setText(bean.getIntroduce());

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    String introduce ="";                //获取照片详情的值
                    Intent intent = new Intent(mcontext, PhotoViewActivity.class);
                    // Builds one string with commas only between entries. For URLs a, b and c, url
                    // becomes "a,b,c".
                    for (int i = 0; i < list.size(); i++) {
                        if(i!=0){
                            url = url + "," + list.get(i).getPhotoUrl();
                        }else {
                            url = url + list.get(i).getPhotoUrl();
                        }
                    }

                    for (int i =0;i<list.size();i++){
                        // Null or empty introductions are replaced with two spaces in the bean
                        // itself, so the change stays in the list. For introductions "x", null and
                        // "y" the result is "x,  ,y", which keeps an empty entry as its own
                        // segment.
                        if (list.get(i).getIntroduce() == null||list.get(i).getIntroduce().equals("")){
                            list.get(i).setIntroduce("  ");
                        }
                        if(i!=0){
                        introduce = introduce +","+list.get(i).getIntroduce();
                        }else{
                            introduce =introduce+list.get(i).getIntroduce();
                        }
                    }
                    // The joined introductions go under the key "name".
                    intent.putExtra("name",introduce);      //图片详情传值
                    // The index of the tapped photo within the joined URL string.
                    intent.putExtra("position", position);
                    intent.putExtra("photoUrl", url);
                    mcontext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the photo and introduction views of one row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}

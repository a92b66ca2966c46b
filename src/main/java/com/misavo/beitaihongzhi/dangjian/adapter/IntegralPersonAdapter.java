/*
 * Shows a personal ranking in a RecyclerView with a name, organization, score and avatar for each
 * person. The rank comes only from the row position, so the list must already be sorted best
 * first. The first three rows show a gold, silver or copper image, and later rows show position
 * plus one. Each bind loads either the person's photo URL or a default head image. updateList
 * appends further entries and redraws the list.
 */
package com.misavo.beitaihongzhi.dangjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.searchhistory.bean.IntegralPersonBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralPersonAdapter extends RecyclerView.Adapter<IntegralPersonAdapter.ViewHolder> {

    private List<IntegralPersonBean> list = new ArrayList<>();

    private Context mcontext;

    public IntegralPersonAdapter(List<IntegralPersonBean> list, Context context) {
        this.list = list;
        mcontext = context;
    }

    @Override
    public IntegralPersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A non-empty list is required before list.get(position) is called; the else branch only
        // shows a toast.
        if (list.size() > 0) {    //判断是否有数据
            IntegralPersonBean integralPersonBean = list.get(position);
            // Both rank views are set in every branch because holders are reused. INVISIBLE keeps
            // their space, so later columns line up.
            if (position == 0) {
                holder.number.setVisibility(View.INVISIBLE);
                holder.one_two_three.setVisibility(View.VISIBLE);
                holder.one_two_three.setImageResource(R.drawable.golden);
            } else if (position == 1) {
                holder.one_two_three.setVisibility(View.VISIBLE);
                holder.number.setVisibility(View.INVISIBLE);
                holder.one_two_three.setImageResource(R.drawable.silver);
            } else if (position == 2) {
                holder.one_two_three.setVisibility(View.VISIBLE);
                holder.number.setVisibility(View.INVISIBLE);
                holder.one_two_three.setImageResource(R.drawable.copper);
            } else {
                holder.number.setVisibility(View.VISIBLE);
                holder.one_two_three.setVisibility(View.INVISIBLE);
                // Ranks are one-based: position 5 shows "6".
                holder.number.setText((position+1)+ "");   //这里设置排名
            }
            holder.name.setText(integralPersonBean.getUserName());  //这里设置用户名称和所属机构
            holder.where.setText(integralPersonBean.getAreaName());
            holder.score.setText(integralPersonBean.getScore());
            // This check and the one below are exact opposites, so each bind makes exactly one
            // Glide load. A reused row therefore never keeps the previous person's avatar.
            if (integralPersonBean.getUserPhoto() != null && !integralPersonBean.getUserPhoto().equals("")){
                Glide.with(mcontext).load(integralPersonBean.getUserPhoto()).into(holder.head); //有头像时加载头像
            }
            if (integralPersonBean.getUserPhoto() == null || integralPersonBean.getUserPhoto().equals("")){
                // A null or empty photo URL loads default_head2, for example when the user has no
                // photo.
                Glide.with(mcontext).load(R.drawable.default_head2).into(holder.head);   //没有头像时显示默认头像
            }
        } else {
            // Uses the application context from App.me() for the toast.
            Toast.makeText(App.me(), "暂无数据", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of one ranking row; head is looked up by the id img.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;        //姓名
        TextView where;      //单位
        TextView number;    //排名
        ImageView one_two_three;//前三名的图片
        ImageView head;        //个人图片
        TextView score;         //个人分数
        public ViewHolder(View itemView) {
            super(itemView);

            name= (TextView) itemView.findViewById(R.id.name);
            where= (TextView) itemView.findViewById(R.id.where);
            number = (TextView) itemView.findViewById(R.id.number);
            one_two_three = (ImageView) itemView.findViewById(R.id.one_two_three);
            head = (ImageView) itemView.findViewById(R.id.img);
            score = (TextView) itemView.findViewById(R.id.score);
        }
    }

    /*
    *用来添加更新数据源的方法
    */
    public void updateList( List<IntegralPersonBean> newDatas) {
        // Appends to the list passed to the constructor, and rank numbers continue from the
        // existing rows.
        if (newDatas != null) {
            list.addAll(newDatas);
        }
        // The whole list is redrawn, not only the new rows.
        notifyDataSetChanged();
    }
}

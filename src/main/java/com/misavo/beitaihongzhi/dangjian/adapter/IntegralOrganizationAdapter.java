/*
 * Shows an organization ranking in a RecyclerView. The rank comes only from the row position, so
 * the list must already be sorted best first. The first three rows show a gold, silver or copper
 * image in place of a number, and later rows show position plus one. updateList appends further
 * entries and redraws the list.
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

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.searchhistory.bean.IntegralOrganizationBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralOrganizationAdapter extends RecyclerView.Adapter<IntegralOrganizationAdapter.ViewHolder> {

    private List<IntegralOrganizationBean> list = new ArrayList<>();

    private Context mcontext;

    public IntegralOrganizationAdapter(List<IntegralOrganizationBean> list, Context context) {
        this.list = list;
        mcontext = context;
    }

    @Override
    public IntegralOrganizationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_organization, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A non-empty list is required before list.get(position) is called; the else branch only
        // shows a toast.
        if (list.size() > 0) {    //判断是否有数据
            IntegralOrganizationBean integralOrganizationBean = list.get(position);
            // Both views' visibility is set in every branch because holders are reused. Without
            // this, a recycled top-three row could show a medal next to a number. INVISIBLE keeps
            // the space, so the names stay aligned.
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
                // Ranks are one-based: position 3 shows "4".
                holder.number.setText((position+1)+ "");   //这里设置排名
            }
            holder.org_name.setText(integralOrganizationBean.getAreaName());  //这里设置机构的名称和总分
            holder.score_org.setText(integralOrganizationBean.getScore());
        } else {
            // Uses the application context from App.me() for the toast, not the adapter's context.
            Toast.makeText(App.me(), "暂无数据", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four views of one ranking row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView org_name;        //机构名称
        TextView score_org;      //总分
        TextView number;        //排名
        /**
         * Shows the medal image for the first three places.
         */
        ImageView one_two_three;//前三名的图片
        public ViewHolder(View itemView) {
            super(itemView);

            org_name= (TextView) itemView.findViewById(R.id.org_name);
            score_org= (TextView) itemView.findViewById(R.id.score_org);
            number = (TextView) itemView.findViewById(R.id.number);
            one_two_three = (ImageView) itemView.findViewById(R.id.one_two_three);
        }
    }

    /*
    *用来添加更新数据源的方法
    */
    public void updateList( List<IntegralOrganizationBean> newDatas) {
        if (newDatas != null) {
            // Appends to the list passed to the constructor, so the caller's list grows too, and
            // the rank numbers continue from the existing rows.
            list.addAll(newDatas);
        }
        // The whole list is redrawn, not only the new rows.
        notifyDataSetChanged();
    }
}

/*
 * RecyclerView adapter for home channel items, each showing an image and a name. Taps are
 * forwarded to an optional OnItemClickLitener along with the row position. The listener is checked
 * at bind time, so setting it after rows are bound affects only rows bound afterwards.
 */
package com.lorreto.ibookapp.HomePage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.ibookapp.HomePage.entity.HomePageChannelEntity;
import com.lorreto.ibookapp.R;

import java.util.List;

/**
 * 首页专栏适配器
 */
public class HomePageChannelAdapter extends RecyclerView.Adapter<HomePageChannelAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    private List<HomePageChannelEntity> homepagechannelentity;
    /**
     * Receives the tapped row's item view and the position captured when that row was bound.
     */
    public interface OnItemClickLitener{
        void onItemClick(View view,int position);
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public HomePageChannelAdapter(Context context, List<HomePageChannelEntity> homepagechannelentity) {
        this.mInflater = LayoutInflater.from(context);
        this.homepagechannelentity = homepagechannelentity;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return homepagechannelentity == null ? 0 : homepagechannelentity.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View view = mInflater.inflate(R.layout.homechannel_rc_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.channel_iv = (ImageView) view.findViewById(R.id.channel_iv);
        viewHolder.channel_tv = (TextView) view.findViewById(R.id.channel_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        //填充
        GlideClientManager.getInstance().intoImage(homepagechannelentity.get(position).getChannel_img(),viewHolder.channel_iv);
        viewHolder.channel_tv.setText(homepagechannelentity.get(position).getChannel_name());

        //点击
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value from bind time, not re-read at click time.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView channel_iv;
        TextView channel_tv;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}

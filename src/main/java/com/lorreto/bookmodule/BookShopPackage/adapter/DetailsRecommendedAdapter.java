/*
 * Shows recommended books in a RecyclerView using the recommended_grid_item layout, putting each
 * RecommendedEntity's book_img into the image view and its book_name into the name view. Child
 * views are found once in onCreateViewHolder and cached on the holder, then filled per position in
 * onBindViewHolder. An optional click callback, set through setOnItemClickLitener, receives the
 * row view and its bound position.
 */
package com.lorreto.bookmodule.BookShopPackage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.bookmodule.BookShopPackage.entity.RecommendedEntity;
import com.lorreto.bookmodule.R;
import com.lorreto.booksdkmodule.glide.GlideClientManager;

import java.util.List;

public class DetailsRecommendedAdapter extends RecyclerView.Adapter<DetailsRecommendedAdapter.ViewHolder> {
    /**
     * Read during binding, so rows bound while this is null get no click handler until they are
     * bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private List<RecommendedEntity> recommendedEntities;
    private LayoutInflater mInflater;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public DetailsRecommendedAdapter(Context context, List<RecommendedEntity> recommendedEntities) {
        mInflater = LayoutInflater.from(context);
        this.recommendedEntities = recommendedEntities;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return recommendedEntities == null ? 0 : recommendedEntities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the grid item's layout params apply
        // while RecyclerView handles the attaching.
        View view = mInflater.inflate(R.layout.recommended_grid_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.recommended_rc_img = (ImageView) view.findViewById(R.id.recommended_rc_img);
        viewHolder.recommended_rc_name = (TextView) view.findViewById(R.id.recommended_rc_name);
        viewHolder.recommended_rc_author = (TextView) view.findViewById(R.id.recommended_rc_author);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        GlideClientManager.getInstance().intoImage(recommendedEntities.get(position).getBook_img(),viewHolder.recommended_rc_img);
        viewHolder.recommended_rc_name.setText(recommendedEntities.get(position).getBook_name());
        // With no listener set, any click handler the row got in an earlier binding is left as it
        // was.
        if(mOnItemClickLitener!=null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView recommended_rc_img;
        TextView recommended_rc_name;
        TextView recommended_rc_author;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}

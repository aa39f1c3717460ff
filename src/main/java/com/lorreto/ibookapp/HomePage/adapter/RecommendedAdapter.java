/*
 * Renders a home-page list of recommendation sections. Each row is either a titled three-column
 * grid of items or a single advertising image. The row kind comes from the entry's pack_type: "5"
 * gives an advertising row and any other value a recommended grid. getItemViewType and
 * onBindViewHolder make the same test, so the holder created matches the binder called. Taps on a
 * grid's more label or on an advertising image go through one RouterService built in the
 * constructor, and the destination is picked from pack_type or pack_name.
 */
package com.lorreto.ibookapp.HomePage.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.GridSpacingItemDecoration;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.ibookapp.HomePage.entity.RecommendedContentEntity;
import com.lorreto.ibookapp.HomePage.entity.RecommendedTitleEntity;
import com.lorreto.ibookapp.R;

import java.util.List;

public class RecommendedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecommendedTitleEntity> recommendedTitleEntityList;
    private Context context;

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private int RecommendedType = 0;
    private int AdvertisingType = 1;
    private RouterService routerService;

    /**
     * The list is stored, not copied. A null list gives zero rows through getItemCount.
     */
    public RecommendedAdapter(Context context, List<RecommendedTitleEntity> recommendedTitleEntity, FragmentManager fragmentManager) {
        this.recommendedTitleEntityList = recommendedTitleEntity;
        this.context = context;

        // One router proxy is built here and reused by every click listener this adapter sets.
        routerService = new Router(context).create(RouterService.class);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == AdvertisingType){
            AdvertisingViewHolder adviewHolder = new AdvertisingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.advertising_item, parent, false));
            return adviewHolder;
        }else{
            RecommendedViewHolder viewHolder = new RecommendedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_item, parent, false));
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // pack_type must be non-null here, since equals is called on it. The instanceof checks
        // skip a holder of the other kind, in which case the row is left unbound.
        if(recommendedTitleEntityList.get(position).getPack_type().equals("5")){
            if (holder instanceof AdvertisingViewHolder) {
                AdvertisingInit((AdvertisingViewHolder)holder, position);
            }
        }else{
            if (holder instanceof RecommendedViewHolder) {
                RecommendedInit((RecommendedViewHolder)holder, position);
            }
        }
    }

    /**
     * 界面渲染个数
     * @return
     */
    @Override
    public int getItemCount() {
        return recommendedTitleEntityList!=null?recommendedTitleEntityList.size():0;
    }

    /**
     * 设置不同的布局
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
            // Must keep the same "5" test as onBindViewHolder. For example, pack_type "5" gives
            // type 1 and an AdvertisingViewHolder, while "0" gives type 0 and a
            // RecommendedViewHolder.
            if(recommendedTitleEntityList.get(position).getPack_type().toString().equals("5")){
                return  AdvertisingType;
            }else{
                return  RecommendedType;
            }
    }

    /**
     * 推荐类型布局
     */
    public class RecommendedViewHolder extends RecyclerView.ViewHolder{
        TextView recommended_name;
        RecyclerView recommended_rc;
        TextView advertising_more_tv;

        public RecommendedViewHolder(View itemview){
            super(itemview);
            recommended_name = (TextView)itemview.findViewById(R.id.recommended_name);
            recommended_rc = (RecyclerView)itemview.findViewById(R.id.recommended_rc);
            advertising_more_tv = (TextView)itemview.findViewById(R.id.advertising_more_tv);

            // The grid, its spacing decoration and the fixed-size flag are set once per holder.
            // Rebinding a recycled holder therefore does not stack another decoration.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            recommended_rc.setLayoutManager(layoutManager);
            recommended_rc.addItemDecoration(new GridSpacingItemDecoration(3, context.getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
            recommended_rc.setHasFixedSize(true);
        }
    }

    public void RecommendedInit(final RecommendedViewHolder viewHolder, final int position){

            viewHolder.recommended_name.setText(recommendedTitleEntityList.get(position).getPack_name());

            // detail_list must be non-null. An empty list takes the else branch, which clears the
            // adapter and listener left by an earlier bind of this recycled holder, so the row
            // shows no stale grid and a dead more label.
            if(recommendedTitleEntityList.get(position).getDetail_list().size()!=0 ){

                HomeCotentAdapter homeCotentAdapter = new HomeCotentAdapter(context,recommendedTitleEntityList.get(position).getDetail_list());
                viewHolder.recommended_rc.setAdapter(homeCotentAdapter);
                viewHolder.advertising_more_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry at the bind-time position is read when the tap happens. Type 0
                        // opens the book package screen, and types 2, 3 and 4 open the learn
                        // package screen with "10", "11" and "12". Any other type does nothing.
                        switch (recommendedTitleEntityList.get(position).getPack_type()) {
                            case "0":
                                routerService.startBookPackageActivity(recommendedTitleEntityList.get(position).getTjurl());
                                break;
                            case "2": routerService.startLearnPackageActivity(recommendedTitleEntityList.get(position).getTjurl(),"10");
                                break;
                            case "3": routerService.startLearnPackageActivity(recommendedTitleEntityList.get(position).getTjurl(),"11");
                                break;
                            case "4": routerService.startLearnPackageActivity(recommendedTitleEntityList.get(position).getTjurl(),"12");
                                break;
                        }
                    }
                });
            } else {
                viewHolder.recommended_rc.setAdapter(null);
                viewHolder.advertising_more_tv.setOnClickListener(null);
            }
    }

    public class AdvertisingViewHolder extends RecyclerView.ViewHolder{
        TextView advertising_name;
        ImageView advertising_iv;

        public AdvertisingViewHolder(View itemview){
            super(itemview);
            advertising_name = (TextView)itemview.findViewById(R.id.advertising_name);
            advertising_iv = (ImageView)itemview.findViewById(R.id.advertising_iv);
        }
    }

    public void AdvertisingInit(AdvertisingViewHolder viewHolder, final int position){

            viewHolder.advertising_name.setText(recommendedTitleEntityList.get(position).getPack_name());
            // Only the first detail entry's image is shown, with its con_image appended to
            // IPUtils.Image_IP. With no entries the image is cleared, so a recycled holder does
            // not keep an old picture.
            if(recommendedTitleEntityList.get(position).getDetail_list().size()!=0) {
                GlideClientManager.getInstance().intoImage(IPUtils.Image_IP+recommendedTitleEntityList.get(position).getDetail_list().get(0).getCon_image(),viewHolder.advertising_iv);
            } else {
                viewHolder.advertising_iv.setImageDrawable(null);
            }
            // Unlike grid rows, this listener is set on every bind. It matches the exact
            // pack_name: one of the two names opens the learn package with "11", the other with
            // "10", and any other name does nothing.
            viewHolder.advertising_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (recommendedTitleEntityList.get(position).getPack_name()) {
                        case "用耳倾听":
                            routerService.startLearnPackageActivity(recommendedTitleEntityList.get(position).getTjurl(),"11");
                            break;
                        case "动漫推荐":
                            routerService.startLearnPackageActivity(recommendedTitleEntityList.get(position).getTjurl(),"10");
                            break;
                    }
                }
            });
    }

}

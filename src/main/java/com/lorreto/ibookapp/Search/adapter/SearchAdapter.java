/*
 * Binds search results to rows whose layout, fields and click target depend on a mode fixed when
 * the adapter is built: LEARN, LISTEN or EBOOK. onCreateViewHolder inflates that mode's layout and
 * MyViewHolder finds its views. onBindViewHolder fills them from the entity getters, and a tap on
 * a row opens the matching details screen through RouterService. All three steps switch on the
 * same flg, so a new mode needs a case in each. The list passed in is used directly, not copied.
 */
package com.lorreto.ibookapp.Search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Search.entity.SearchBaseEntity;

import java.util.List;

/**
 * Describe:搜索三个页面展示不同
 */

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values that flg may take; any other value leaves the row view unset.
     */
    public static final int LEARN=1;
    public static final int LISTEN=2;
    public static final int EBOOK=3;
    private Context context;
    private LayoutInflater inflater;
    private List<SearchBaseEntity> datas;
    /**
     * Holds the row most recently inflated; it is only read inside onCreateViewHolder.
     */
    private View view;
    private int flg;


    public SearchAdapter(Context mContext, List<SearchBaseEntity> datas,int flg) {
        this.context=mContext;
        this.datas=datas;
        inflater = LayoutInflater.from(mContext);
        this.flg=flg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (flg){
            case LEARN:
                // Inflating with a null parent means the item root's layout attributes are not
                // applied, and RecyclerView gives the row its default layout parameters.
                view=inflater.inflate(R.layout.item_learnsearch,null);
                break;
            case LISTEN:
                view=inflater.inflate(R.layout.item_listenbooksearch,null);
                break;
            case EBOOK:
                view=inflater.inflate(R.layout.item_booksearch,null);
                break;
        }

        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder=(MyViewHolder)holder;

        // Each case sets only the views that MyViewHolder found for the same mode; author and
        // price exist in EBOOK mode alone and are null in the others.
        switch (flg){
            case LEARN:
                viewHolder.search_name.setText(datas.get(position).getVod_name());
                // For example, a vod_size of 3 shows as "共3级".
                viewHolder.search_introduce.setText("共"+datas.get(position).getVod_size()+"级");
                GlideClientManager.getInstance().intoImage(datas.get(position).getVod_img(),viewHolder.search_img);
                break;
            case LISTEN:
                viewHolder.search_name.setText(datas.get(position).getListen_name());
                viewHolder.search_introduce.setText(datas.get(position).getLis_introduce());
                GlideClientManager.getInstance().intoImage(datas.get(position).getLis_img(),viewHolder.search_img);
                break;
            case EBOOK:
                viewHolder.search_name.setText(datas.get(position).getBook_name());
                viewHolder.search_introduce.setText(datas.get(position).getBook_introduce());
                viewHolder.search_author.setText("作者:"+datas.get(position).getBook_author());
                // For example, a book_price of 12.5 shows as "￥12.5".
                viewHolder.search_price.setText("￥"+datas.get(position).getBook_price());
                GlideClientManager.getInstance().intoImage(datas.get(position).getBook_img(),viewHolder.search_img);
                break;
        }

        // The listener is set again on each bind and keeps that bind's position, reading the row's
        // ids from datas at the moment of the tap.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterService routerService=new Router(context).create(RouterService.class);
                switch (flg){
                    case LEARN:
                        routerService.startLearnDetailsActivity(datas.get(position).getVod_id(),datas.get(position).getVod_img());
                        break;
                    case LISTEN:
                        routerService.startListenBookDetailsActivity(datas.get(position).getListen_id(),datas.get(position).getListen_name(),datas.get(position).getLis_img());
                        break;
                    case EBOOK:
                        routerService.startBookDetailsActivity(datas.get(position).getTjurl(),datas.get(position).getBook_img());
                        break;
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    //清除数据
    public void clear(){
        // Empties the same list object the caller passed in; datas must not be null here.
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * An inner class, so the constructor can read the adapter's flg to pick which view ids to look
     * up.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView search_img;
        private TextView search_name,search_introduce,search_author,search_price;
        /**
         * Hides the base class's itemView field but is set to the same view.
         */
        private View itemView;

        public MyViewHolder(View view){
            super(view);
            switch (flg){
                case LEARN:
                    search_img=view.findViewById(R.id.learn_search_img);
                    search_name=view.findViewById(R.id.learn_search_name);
                    search_introduce=view.findViewById(R.id.learn_search_series);
                    break;
                case LISTEN:
                    search_img=view.findViewById(R.id.listenbook_search_img);
                    search_name=view.findViewById(R.id.listenbook_search_name);
                    search_introduce=view.findViewById(R.id.listenbook_search_introduce);
                    break;
                case EBOOK:
                    search_img=view.findViewById(R.id.book_search_img);
                    search_name=view.findViewById(R.id.book_search_name);
                    search_author=view.findViewById(R.id.book_search_author);
                    search_introduce=view.findViewById(R.id.book_search_introduce);
                    search_price=view.findViewById(R.id.book_search_price);
                    break;
            }
            this.itemView=view;
        }
    }
}

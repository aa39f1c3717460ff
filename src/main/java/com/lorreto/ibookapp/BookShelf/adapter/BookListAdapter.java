/*
 * Feeds a RecyclerView with one row per book entry followed by a single load-more footer, so the
 * item count is the list size plus one. getItemViewType picks the footer for any position at or
 * past the end of the list. onCreateViewHolder builds a BooKShelfLoadMoreHolder or a MyHolder from
 * that type, and onBindViewHolder fills only MyHolder rows. Both listeners are kept in fields and
 * copied into each holder when it is created, so they need to be set before the list first lays
 * out.
 */
package com.lorreto.ibookapp.BookShelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.bookmodule.UtilsPackage.BookShopIP;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.BookShelf.entity.BookShelfEntity;
import com.lorreto.ibookapp.R;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ids returned by getItemViewType. onCreateViewHolder treats every type other than 1 as a
     * normal row.
     */
    private final int LOADMORETYPE = 1;// 加载更多
    private final int NORMALTYPE = 2;// 正常Item的type

    private Context context;
    private List<BookShelfEntity.BasicInfoBean> data;


    /**
     * Keeps the caller's list itself, not a copy, so rows follow later changes to it once the
     * adapter is notified.
     */
    public BookListAdapter(Context context, ArrayList<BookShelfEntity.BasicInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnLoadMoreItemClickListener(BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener onLoadMoreItemClickListener) {
        this.onLoadMoreItemClickListener = onLoadMoreItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The listener fields are read only here, when a holder is created. A listener set later
        // never reaches holders that already exist, because holders are reused rather than
        // rebuilt.
        if (viewType == LOADMORETYPE) {
            BooKShelfLoadMoreHolder booKShelfLoadMoreHolder = new BooKShelfLoadMoreHolder(context);
            holder = booKShelfLoadMoreHolder;
            booKShelfLoadMoreHolder.setOnLoadMoreItemClickListener(onLoadMoreItemClickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bookshelf_fragment_list_item, parent, false);
            MyHolder myHolder = new MyHolder(view, context);
            // The outer class may write the nested holder's private field. The same listener
            // receives both taps and long presses.
            myHolder.itemClickListener = onItemLongClickListener;
            holder = myHolder;
        }

        return holder;
    }

    public void setOnItemLongClickListener(MyHolder.OnItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind. data.get is reached only for positions that
        // getItemViewType marked as rows, so the index is inside the list.
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).setData(data.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 entries, positions 0 to 2 are rows and position 3 is the footer. With a
        // null list, the only position, 0, is the footer.
        if (data != null && position < data.size()) {
            //表示是Item
            return NORMALTYPE;
        }
        return LOADMORETYPE;
    }


    @Override
    public int getItemCount() {
        // The extra item is the load-more footer, so even a null list shows one item.
        return data == null ? 1 : data.size() + 1;
    }


    //自定义Holder
    public static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * bean and position are replaced on every bind, so the click handlers report the entry
         * this row last showed.
         */
        private BookShelfEntity.BasicInfoBean bean;
        private Context context;
        private int position;
        private OnItemClickListener itemClickListener;
        private TextView book_shelf_tv_title_name;
        private ImageView book_shelf_iv_icon;
        private ImageView book_shelf_iv_isbuy;
        private ImageView book_shelf_iv_select;
        /**
         * Read once, when the holder is constructed, so holders already made do not see a user id
         * stored later.
         */
        String UserId = SharedPreferencesUtil.getInstance().getString("USER_ID");

        public MyHolder(View view, Context context) {
            super(view);
            book_shelf_tv_title_name = view.findViewById(R.id.book_shelf_tv_title_name);
            book_shelf_iv_icon = view.findViewById(R.id.book_shelf_iv_icon);
            book_shelf_iv_isbuy = view.findViewById(R.id.book_shelf_iv_isbuy);
            book_shelf_iv_select = view.findViewById(R.id.book_shelf_iv_select);
            this.context = context;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Asks the server whether the bound book is bought by this user. The address is
         * QueryPay_IP followed by the book id, the user id and a trailing 0, joined by slashes. In
         * the reply, the first object in basic_info has result 0 for not bought and any other
         * value for bought; the outcome is only logged. Nothing is sent without a stored user id.
         * setData must have run first, since this reads bean.
         */
        private void QueryBuy() {
            if (UserId != null) {
                final String CollectValidation_IP = BookShopIP.QueryPay_IP + bean.getBook_id() + "/" + UserId + "/" + 0;
                OkHttpClientManager.postAsyn(CollectValidation_IP, context, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request is logged the same way as a not-bought answer.
                        Log.e("log", "onResponse: 没有购买");
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject json_basic = new JSONObject(response.toString());
                            JSONObject basic = json_basic.getJSONArray("basic_info").getJSONObject(0);
                            if (basic.getInt("result") == 0) {
                                Log.e("log", "onResponse: 没有购买");
                            } else {
                                Log.e("log", "onResponse: 已购买");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        public void setData(BookShelfEntity.BasicInfoBean basicInfoBean, int position) {
            this.bean = basicInfoBean;
            this.position = position;
            // The cover address is Image_IP plus the entry's image path. The placeholder shows
            // while the image loads and the error drawable shows if loading fails.
            Glide.with(context)
                    .load(IPUtils.Image_IP + bean.getBook_img())
                    .fitCenter()
                    .error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(book_shelf_iv_icon);
            // The icon and its visibility are both set on every bind, because a recycled holder
            // may still show the previous entry's state.
            if (bean.getSelected()) {
                book_shelf_iv_select.setImageResource(R.drawable.buy_menber_select_selected);
            } else {
                book_shelf_iv_select.setImageResource(R.drawable.buy_member_select_normal);
            }
            // INVISIBLE keeps the marker's space, so the row layout does not shift when
            // isShowSelect changes.
            if (bean.isShowSelect()) {
                book_shelf_iv_select.setVisibility(View.VISIBLE);
            } else {
                book_shelf_iv_select.setVisibility(View.INVISIBLE);
            }
            book_shelf_tv_title_name.setText(bean.getBook_name());
        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, bean);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so no ordinary click is delivered for it.
            return true;

        }

        public interface OnItemClickListener {
            void onItemClick(int position, BookShelfEntity.BasicInfoBean bean);

            void onItemLongClick(int position);

        }
    }

    //--------------------------LoadMore的Item的Click的回调接口-------------------------------------------

    private MyHolder.OnItemClickListener onItemLongClickListener;
    /**
     * Both fields are set through the setters above and read only in onCreateViewHolder.
     */
    private BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener onLoadMoreItemClickListener;


}

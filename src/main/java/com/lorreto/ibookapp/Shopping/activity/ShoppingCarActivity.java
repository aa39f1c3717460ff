/*
 * Runs a shopping cart screen that shows physical books and e-books in two separate lists, each
 * with its own header and footer for select-all, delete-selected, a running total and checkout.
 * Every onResume fetches the cart from the server, refills bookData and eBookData, and rebuilds an
 * adapter plus header and footer views for each non-empty list. Row events from the adapters
 * arrive in onChildClick, and header and footer taps arrive in onClick. Both update the shared
 * lists, the isBookSelect and isEBookSelect flags, the select icons and the totals. A list's
 * header and footer views exist only after its init method has run, so the select and price
 * helpers can run only for a list that has been built. Deletions change the local list first and
 * then post to the server, and a failed request reloads the whole cart.
 */
package com.lorreto.ibookapp.Shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.adapter.ShoppingCarRecyclerAdapter;
import com.lorreto.ibookapp.Shopping.entity.AddShopCarEntity;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Shopping.entity.ShoppingListEntitry;
import com.lorreto.ibookapp.Shopping.utils.MyItemAnimator;
import com.lorreto.ibookapp.Shopping.view.ChangeGoodsNumView;
import com.lorreto.ibookapp.Shopping.view.MyRecyclerView;
import com.lorreto.ibookapp.Utils.ShoppingIP;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function:购物车.
 */
public class ShoppingCarActivity extends BaseActivity implements ShoppingCarRecyclerAdapter.OnChildClickListener, View.OnClickListener {

    private MyRecyclerView listview_book;
    private MyRecyclerView listview_ebook;

    private LayoutInflater inflater;

    private ShoppingCarRecyclerAdapter bookAdapter;
    private ShoppingCarRecyclerAdapter ebookAdapter;

    private View bookHeader;
    private View bookFooter;
    private View ebookHeader;
    private View ebookFooter;

    private LinearLayout book_select_all_up;
    private ImageView book_img_select_up;
    private ImageView book_delete_all_up;
    private LinearLayout book_select_all_down;
    private ImageView book_img_select_down;
    private TextView book_pay;
    private TextView book_price;

    private LinearLayout ebook_select_all_up;
    private ImageView ebook_img_select_up;
    private ImageView ebook_delete_all_up;
    private LinearLayout ebook_select_all_down;
    private ImageView ebook_img_select_down;
    private TextView ebook_pay;
    private TextView ebook_price;

    private RelativeLayout empty;
    private RelativeLayout loaddata;

    /**
     * Reused by both checkout buttons: it is cleared and refilled with the selected rows of one
     * list before being sent to the payment screen.
     */
    private ArrayList<ShopItemEntitiry> selectList = new ArrayList<>();

    /**
     * Select-all state for each list, kept in step with the header and footer icons; the
     * select-all methods read it to decide whether to select or clear, then flip it.
     */
    private boolean isBookSelect = false;
    private boolean isEBookSelect = false;

    private List<ShopItemEntitiry> basic_list;//电书
    private List<ShopItemEntitiry> detail_list;//实书

    private ArrayList<ShopItemEntitiry> eBookData = new ArrayList<ShopItemEntitiry>();
    private ArrayList<ShopItemEntitiry> bookData = new ArrayList<ShopItemEntitiry>();
    /**
     * Read from SharedPreferences once, when the activity object is created; it is appended to the
     * cart query URL and sent as userId with every delete request.
     */
    private String UserID = SharedPreferencesUtil.getInstance().getString("USER_ID");

    private View item_empty;

    public static final String BOOKTYPE = "book";
    public static final String EBOOKTYPE = "ebook";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcar);
        TopBarinit();
        findView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cart is reloaded each time the screen comes to the front, so it also refreshes after
        // returning from a payment screen.
        initData();
    }

    /**
     * 获取购物车数据
     */
    private void initData() {
        String url = ShoppingIP.SHOPCAR_FINDIP + UserID;
        Log.e("initdata", "initData: " + url);

        OkHttpClientManager.postAsyn(url, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(ShoppingCarActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e("initData", "onResponse: " + response.toString());
                // If parsing gives null, nothing below runs and every view keeps its previous
                // state.
                ShoppingListEntitry arrResEntity = JSON.parseObject(response.toString(), ShoppingListEntitry.class);
                if (arrResEntity != null) {
                    basic_list = arrResEntity.getBasic_list();
                    detail_list = arrResEntity.getDetail_list();

                    // The lists are cleared and refilled in place rather than replaced, because
                    // each adapter was built on these same list objects.
                    eBookData.clear();
                    if (basic_list != null && basic_list.size() > 0) {
                        eBookData.addAll(basic_list);

                    }
                    bookData.clear();
                    if (detail_list != null && detail_list.size() > 0) {
                        bookData.addAll(detail_list);
                    }

                    // A non-empty list gets a new adapter, header and footer, and its select-all
                    // flag is reset, since freshly loaded rows start from the server's state. An
                    // empty list keeps its old adapter, which is only notified so that it shows
                    // the now-empty data.
                    if (bookData.size() > 0) {
                        isBookSelect = false;
                        initBookView();
                    } else if (bookAdapter != null) {
                        bookAdapter.notifyDataSetChanged();
                    }
                    if (eBookData.size() > 0) {
                        isEBookSelect = false;
                        initEBookView();
                    } else if (ebookAdapter != null) {
                        ebookAdapter.notifyDataSetChanged();
                    }

                    // The "empty" layout shows only when both lists have no rows; otherwise the
                    // content layout shows. setLayout applies the same rule after local deletions.
                    if (bookData.size() <= 0 && eBookData.size() <= 0) {
                        Log.e("log", "onResponse: empty1");
                        empty.setVisibility(View.VISIBLE);
                        loaddata.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        loaddata.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }


    /**
     * Builds the top bar over the window's decor view, sets the cart title, and makes the back
     * icon close this screen.
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("购物车");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingCarActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findView() {
        // Both layout managers turn off vertical scrolling, so neither list scrolls on its own.
        LinearLayoutManager bLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager eLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        empty = (RelativeLayout) findViewById(R.id.empty);
        loaddata = (RelativeLayout) findViewById(R.id.loaddata);
        listview_book = (MyRecyclerView) findViewById(R.id.listview_book);
        listview_book.setLayoutManager(bLayoutManager);

        listview_ebook = (MyRecyclerView) findViewById(R.id.listview_ebook);
        listview_ebook.setLayoutManager(eLayoutManager);
        // Only the e-book list gets the custom item animator; the book list keeps the default.
        listview_ebook.setItemAnimator(new MyItemAnimator());

        inflater = LayoutInflater.from(this);
        // A single inflated empty view is handed to both lists as their empty view.
        item_empty = inflater.inflate(R.layout.item_empty, null);
    }

    /**
     * Runs on every load that returns physical books. It inflates a new header and footer each
     * time and rebinds every control field and click listener to the new views, so the fields
     * always point at the views currently attached to the adapter.
     */
    private void initBookView() {

        bookAdapter = new ShoppingCarRecyclerAdapter(this, bookData, BOOKTYPE);
        bookAdapter.setOnChildClickListener(this);

        bookHeader = inflater.inflate(R.layout.item_bookheader, null);
        bookFooter = inflater.inflate(R.layout.item_bookfoot, null);

        book_select_all_up = (LinearLayout) bookHeader.findViewById(R.id.book_select_all_up);
        book_img_select_up = (ImageView) bookHeader.findViewById(R.id.book_img_select_up);
        // The header's delete icon has id book_delete_all, which is the id that onClick matches
        // for deleting the selected physical books.
        book_delete_all_up = (ImageView) bookHeader.findViewById(R.id.book_delete_all);

        book_select_all_down = (LinearLayout) bookFooter.findViewById(R.id.book_select_all_down);
        book_img_select_down = (ImageView) bookFooter.findViewById(R.id.book_img_select_down);

        book_pay = (TextView) bookFooter.findViewById(R.id.book_pay);
        book_price = (TextView) bookFooter.findViewById(R.id.book_price);

        book_select_all_up.setOnClickListener(this);
        book_delete_all_up.setOnClickListener(this);

        book_select_all_down.setOnClickListener(this);
        book_pay.setOnClickListener(this);

        bookAdapter.setHeaderView(bookHeader);
        bookAdapter.setFooterView(bookFooter);
        listview_book.setAdapter(bookAdapter);
        listview_book.setEmptyView(item_empty);

    }

    /**
     * Mirrors initBookView for e-books, using the e-book header and footer layouts and the
     * EBOOKTYPE tag that the adapter passes back in onChildClick.
     */
    private void initEBookView() {

        ebookAdapter = new ShoppingCarRecyclerAdapter(this, eBookData, EBOOKTYPE);
        ebookAdapter.setOnChildClickListener(this);

        ebookHeader = inflater.inflate(R.layout.item_ebookheader, null);
        ebookFooter = inflater.inflate(R.layout.item_ebookfoot, null);

        ebook_select_all_up = (LinearLayout) ebookHeader.findViewById(R.id.ebook_select_all_up);
        ebook_img_select_up = (ImageView) ebookHeader.findViewById(R.id.ebook_img_select_up);
        ebook_delete_all_up = (ImageView) ebookHeader.findViewById(R.id.ebook_delete_all);

        ebook_select_all_down = (LinearLayout) ebookFooter.findViewById(R.id.ebook_select_all_down);
        ebook_img_select_down = (ImageView) ebookFooter.findViewById(R.id.ebook_img_select_down);

        ebook_pay = (TextView) ebookFooter.findViewById(R.id.ebook_pay);
        ebook_price = (TextView) ebookFooter.findViewById(R.id.ebook_price);

        ebook_select_all_up.setOnClickListener(this);
        ebook_delete_all_up.setOnClickListener(this);

        ebook_select_all_down.setOnClickListener(this);
        ebook_pay.setOnClickListener(this);

        ebookAdapter.setHeaderView(ebookHeader);
        ebookAdapter.setFooterView(ebookFooter);
        listview_ebook.setAdapter(ebookAdapter);
        listview_ebook.setEmptyView(item_empty);
    }


    /**
     * Counts the selected rows of one list and sets its flag and both icons to "selected" only
     * when every row is selected. An empty list counts 0 of 0, so it also shows as all selected.
     * Example: 2 of 3 selected gives num=2, which is not 3, so the flag becomes false and the
     * icons show "normal".
     */
    public void isSelectAll(String type) {
        int num = 0;
        if (type.equals(BOOKTYPE)) {
            for (ShopItemEntitiry bookItem : bookData) {
                if (bookItem.isSelect()) {
                    num++;
                }
            }

            if (num == bookData.size()) {
                isBookSelect = true;
                book_img_select_up.setImageResource(R.drawable.buy_menber_select_selected);
                book_img_select_down.setImageResource(R.drawable.buy_menber_select_selected);
            } else {
                isBookSelect = false;
                book_img_select_up.setImageResource(R.drawable.buy_member_select_normal);
                book_img_select_down.setImageResource(R.drawable.buy_member_select_normal);
            }
        } else {
            for (ShopItemEntitiry eBookItem : eBookData) {
                if (eBookItem.isSelect()) {
                    num++;
                }
            }

            if (num == eBookData.size()) {
                isEBookSelect = true;
                ebook_img_select_up.setImageResource(R.drawable.buy_menber_select_selected);
                ebook_img_select_down.setImageResource(R.drawable.buy_menber_select_selected);
            } else {
                isEBookSelect = false;
                ebook_img_select_up.setImageResource(R.drawable.buy_member_select_normal);
                ebook_img_select_down.setImageResource(R.drawable.buy_member_select_normal);
            }
        }


    }

    /**
     * Sums price times count over the selected rows of one list and writes the total with two
     * decimals. The pay button's number is the count of selected rows, not the number of copies.
     * Example: selected rows at 12.5 x 2 and 3.0 x 1 give 28.0, shown as "¥28.00", and the
     * physical-book button reads "实书结算（2）".
     */
    public void setAllPrices(String type) {
        double allPrice = 0;
        int allNum = 0;
        if (type.equals(BOOKTYPE)) {
            for (ShopItemEntitiry bookItem : bookData) {
                if (bookItem.isSelect()) {
                    allPrice = allPrice + (bookItem.getBook_price() * bookItem.getBook_count());
                    allNum++;
                }
            }
            book_price.setText("¥" + String.format("%.2f", allPrice));
            book_pay.setText("实书结算（" + allNum + "）");
        } else {
            for (ShopItemEntitiry bookItem : eBookData) {
                if (bookItem.isSelect()) {
                    allPrice = allPrice + (bookItem.getBook_price() * bookItem.getBook_count());
                    allNum++;
                }

            }
            ebook_price.setText("¥" + String.format("%.2f", allPrice));
            ebook_pay.setText("电书结算（" + allNum + "）");
        }

    }

    /**
     * Called after local deletions so the empty layout appears as soon as the last row in both
     * lists is gone, without waiting for a reload.
     */
    public void setLayout() {
        if (bookData.size() <= 0 && eBookData.size() <= 0) {
            Log.e("log", "onResponse: empty2");
            empty.setVisibility(View.VISIBLE);
            loaddata.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            loaddata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChildClick(int id, int position, String data, View v) {
        switch (id) {
            case 1://按钮勾选事件

                if (data.equals(BOOKTYPE)) {
                    ShopItemEntitiry bookItem = bookData.get(position);
                    // The selection flips before isSelectAll runs, so the select-all icons reflect
                    // the new state. Prices are recomputed after the adapter is notified.
                    bookItem.setSelect(bookItem.isSelect() ? false : true);


                    //判断是否全选了
                    isSelectAll(data);
                    bookAdapter.notifyDataSetChanged();
                } else {
                    ShopItemEntitiry bookItem = eBookData.get(position);
                    bookItem.setSelect(bookItem.isSelect() ? false : true);
                    //判断是否全选了
                    isSelectAll(data);
                    ebookAdapter.notifyDataSetChanged();
                }
                //计算价格
                setAllPrices(data);
                break;
            case 2://删除事件

                if (data.equals(BOOKTYPE)) {
                    // The ID is read before remove(position), as in the e-book branch.
                    ebookCancelAddShopCar(bookData.get(position).getBook_id() + "", "1");
                    // The row is removed locally before the server answers. A failed delete calls
                    // initData, which restores the row from the server. Physical books are sent
                    // with type "1" and e-books with type "0".
                    bookData.remove(position);
                    bookAdapter.notifyDataSetChanged();
                } else {
                    ebookCancelAddShopCar(eBookData.get(position).getBook_id()+"", "0");
                    eBookData.remove(position);
                    ebookAdapter.notifyDataSetChanged();
                }

                // Recomputes the total from what remains, since a deleted row may have been
                // selected, and then updates the empty layout.
                setAllPrices(data);
                setLayout();
                break;

            case 3://商品数量发生变化了

                if (data.equals(BOOKTYPE)) {
                    // v is cast to ChangeGoodsNumView to read the new quantity. Only the
                    // physical-book list stores it; for both types the totals are then recomputed.
                    bookData.get(position).setBook_count(((ChangeGoodsNumView) v).getNumber());
                }
                setAllPrices(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_select_all_down:
                // The header and footer select-all controls for the same list run the same toggle,
                // and that toggle updates both icons.
                bookSelsectAll();
                break;
            case R.id.book_select_all_up:
                bookSelsectAll();
                break;
            case R.id.book_delete_all://全部删除

                //删除数据
                List<ShopItemEntitiry> deleteList = new ArrayList<>();
                for (ShopItemEntitiry shopItemEntitiry : bookData) {
                    if (shopItemEntitiry.isSelect()) {
                        deleteList.add(shopItemEntitiry);
                    }
                }
                for (ShopItemEntitiry shopItemEntitiry : deleteList) {
                    bookData.remove(shopItemEntitiry);
                    // Physical books are deleted with one request per removed row. Each response
                    // is handled separately, so any failed request triggers its own reload.
                    ebookCancelAddShopCar(shopItemEntitiry.getBook_id() + "", "1");
                }

                //更新价格
                setAllPrices(BOOKTYPE);
                setLayout();
                bookAdapter.notifyDataSetChanged();
                break;
            case R.id.ebook_select_all_down:
                eBookSelsectAll();
                break;
            case R.id.ebook_select_all_up:

                eBookSelsectAll();
                break;
            case R.id.ebook_delete_all://全部删除


                //删除数据
                List<ShopItemEntitiry> deleteListE = new ArrayList<>();
                for (ShopItemEntitiry shopItemEntitiry : eBookData) {
                    if (shopItemEntitiry.isSelect()) {
                        deleteListE.add(shopItemEntitiry);
                    }
                }
                // E-book IDs are joined with commas into one request, with no comma after the last
                // one. Example: selected IDs 5, 9 and 12 give "5,9,12". When nothing is selected,
                // the whole branch is skipped, with no request and no refresh.
                String bookId = "";
                if (deleteListE.size() != 0) {
                    for (int i = 0; i < deleteListE.size(); i++) {
                        if (i == deleteListE.size() - 1) {
                            bookId = bookId + deleteListE.get(i).getBook_id();
                        } else {
                            bookId = bookId + deleteListE.get(i).getBook_id() + ",";
                        }
                        eBookData.remove(deleteListE.get(i));
                    }
                    ebookCancelAddShopCar(bookId, "0");

                    //更新价格
                    setAllPrices(EBOOKTYPE);
                    setLayout();
                    ebookAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.book_pay:

                // The amount is taken from the displayed total minus the "¥" sign, so "¥28.00" is
                // sent as "28.00". It is therefore only as current as the last price update.
                String money = book_price.getText().toString().replace("¥", "");
                selectList.clear();
                for (ShopItemEntitiry boobean : bookData) {
                    if (boobean.isSelect()) {
                        selectList.add(boobean);
                    }
                }
                // With no row selected, a toast is shown and the method returns before any Intent
                // is created.
                if (selectList.size() < 1) {
                    Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(ShoppingCarActivity.this, BookPayActivity.class);
                // The ArrayList goes through the Serializable overload of putExtra, so every
                // element must be serializable when the Intent is delivered.
                intent.putExtra("data", selectList);
                intent.putExtra("price", money);
                startActivity(intent);
                break;
            case R.id.ebook_pay:

                String emoney = ebook_price.getText().toString().replace("¥", "");
                selectList.clear();
                for (ShopItemEntitiry eboobean : eBookData) {
                    if (eboobean.isSelect()) {
                        selectList.add(eboobean);
                    }
                }
                if (selectList.size() < 1) {
                    Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent eintent = new Intent(ShoppingCarActivity.this, EBookPayActivity.class);
                eintent.putExtra("data", selectList);
                eintent.putExtra("price", emoney);
                startActivity(eintent);
                break;

        }
    }

    //电书全选全不选
    private void eBookSelsectAll() {
        // If the list is currently all selected, every row is cleared and the price and pay labels
        // are set straight to zero. Otherwise every row is selected and setAllPrices runs for each
        // row, so the label after the last row holds the full total.
        if (isEBookSelect) {
            ebook_img_select_down.setImageResource(R.drawable.buy_member_select_normal);
            ebook_img_select_up.setImageResource(R.drawable.buy_member_select_normal);
            for (ShopItemEntitiry eBookItem : eBookData) {
                eBookItem.setSelect(false);
                ebook_price.setText("¥0.00");
            }
            ebook_pay.setText("电书结算（0）");
        } else {
            ebook_img_select_down.setImageResource(R.drawable.buy_menber_select_selected);
            ebook_img_select_up.setImageResource(R.drawable.buy_menber_select_selected);

            for (ShopItemEntitiry eBookItem : eBookData) {
                eBookItem.setSelect(true);
                setAllPrices(EBOOKTYPE);
            }
        }
        // The flag flips only after the rows are updated, and the adapter is then notified so each
        // row redraws its checkbox.
        isEBookSelect = !isEBookSelect;
        ebookAdapter.notifyDataSetChanged();
    }

    //实书全选全不选
    private void bookSelsectAll() {

        // Same toggle as the e-book version, applied to bookData and the physical-book header,
        // footer and labels.
        if (isBookSelect) {
            book_img_select_down.setImageResource(R.drawable.buy_member_select_normal);
            book_img_select_up.setImageResource(R.drawable.buy_member_select_normal);
            for (ShopItemEntitiry bookItem : bookData) {
                bookItem.setSelect(false);
                book_price.setText("¥0.00");
            }
            book_pay.setText("实书结算（0）");
        } else {
            book_img_select_down.setImageResource(R.drawable.buy_menber_select_selected);
            book_img_select_up.setImageResource(R.drawable.buy_menber_select_selected);
            for (ShopItemEntitiry bookItem : bookData) {
                bookItem.setSelect(true);
                setAllPrices(BOOKTYPE);
            }
        }
        isBookSelect = !isBookSelect;
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * 电子书删除（实现从购物车中删除功能）
     */
    public void ebookCancelAddShopCar(String book_id, String book_type) {

        // The same fixed count and num values are sent for every removal. bookId may hold
        // one ID or a comma-joined list from the e-book delete-all action.
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", book_id);
        map.put("bookCount", "1");
        map.put("bookType", book_type);
        map.put("userId", UserID);
        map.put("num", "1");

        Log.e("initData", "ebookCancelAddShopCar: " + map.toString());

        OkHttpClientManager.postAsyn(ShoppingIP.SHOPCAR_EBOOK_CANCEL_IP, this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(ShoppingCarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                // A network error also reloads the cart, so any rows that were already removed
                // locally come back from the server.
                initData();
            }

            @Override
            public void onResponse(Object response) {
                Log.e("initData", "onResponse: " + response.toString());
                // The response is parsed as AddShopCarEntity. A null result falls into the failure
                // branch below, as does any code other than "0".
                AddShopCarEntity arrResEntity = JSON.parseObject(response.toString(), AddShopCarEntity.class);

                // The local list is changed before this request is sent. An error or a non-"0"
                // code reloads the cart from the server so the view matches it again.
                if (arrResEntity != null && "0".equals(arrResEntity.getCode())) {
                } else {
                    Toast.makeText(ShoppingCarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    initData();
                }
            }
        });
    }

    public void bookCancelAddShopCar() {
    }

}

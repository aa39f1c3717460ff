/*
 * Shows a store book's detail page. onCreate reads the details query and an optional image URL
 * from the launch Uri, binds the views and tab toggles, then InitContent fetches the book details.
 * Only when that response arrives are bookId, bookName and Pricel set and the purchase,
 * recommendation, collection and cart queries started, since their URLs embed those fields.
 * CollectResult and the cart button state are written both by those queries and by the user
 * actions CollectRequest, BookCarRequest and BookPay. BookRead opens the book through a LitePal
 * record and creates it first when none matches; onRestart reloads the user id and re-queries
 * collection and cart state.
 */
package com.lorreto.bookmodule.BookShopPackage.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.GridSpacingItemDecoration;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.BookCommonBusines.utils.TimeUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.bookmodule.BookShopPackage.adapter.DetailsRecommendedAdapter;
import com.lorreto.bookmodule.BookShopPackage.entity.BookBannerImageEntity;
import com.lorreto.bookmodule.BookShopPackage.entity.DetailsEntity;
import com.lorreto.bookmodule.BookShopPackage.entity.DetailsList;
import com.lorreto.bookmodule.BookShopPackage.entity.RecommendedEntity;
import com.lorreto.bookmodule.BookShopPackage.entity.RecommendedList;
import com.lorreto.bookmodule.BookShopPackage.utils.BookShopIP;
import com.lorreto.bookmodule.R;
import com.lorreto.booksdkmodule.alipay.AliPayUtils;
import com.lorreto.booksdkmodule.bookRead.activity.BookReadActivity;
import com.lorreto.booksdkmodule.bookRead.entity.BookList;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class BookDetailsActivity extends BaseActivity {

    private RecyclerView details_recommended_rv;
    private TextView shop_details_bookname, shop_details, shop_bookauthor, shop_translator, read_tv;
    private TextView shop_details_money, recommended_click, shop_details_click, shop_press;
    private LinearLayout shop_details_rl, pay_ll;
    private ImageView collect_start_iv, addBookCar_iv, book_details_img;
    /**
     * Pricel is the price id from the details, sent to AliPayUtils and as totalPrice in order
     * URLs; CollectResult is 0 when not collected and non-zero otherwise, and is sent back in the
     * collect URLs.
     */
    private int Pricel, bookId, CollectResult = 0;
    /**
     * A null UserId means no user is logged in; every user-specific request checks it, and
     * onRestart re-reads it so a login made elsewhere takes effect on return.
     */
    private String OrderNumber, bookName, Content_Ip, UserId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    private List<DetailsEntity> detailsEntity;
    private List<RecommendedEntity> recommendedEntity, randomRecommedEntity;
    private DetailsRecommendedAdapter recommendedAdapter;
    private List<BookList> bookLists;
    /**
     * Image for the header; when empty, the first basic_info background image from the details
     * response is used instead.
     */
    private String imageUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_details_layout);
        // The activity must be launched with a data Uri; its Content_Ip query value is appended to
        // QUERY_IP to form the details URL.
        Content_Ip = IPUtils.QUERY_IP + getIntent().getData().getQueryParameter("Content_Ip");
         imageUrl=getIntent().getData().getQueryParameter("image_url");
        // Relative paths get the image host prefix, e.g. "a/b.jpg" becomes Image_IP + "a/b.jpg";
        // values starting with "http", including https, are kept as given.
        if(!TextUtils.isEmpty(imageUrl)&&!imageUrl.startsWith("http")){
            imageUrl=IPUtils.Image_IP+imageUrl;
        }
        // Views must be found before InitEvent attaches listeners and before any InitContent
        // callback writes into them.
        initViews();
        InitEvent();
        InitContent();
    }

    public void initViews() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("详情");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        book_details_img = (ImageView) findViewById(R.id.book_details_img);
        shop_details_bookname = (TextView) findViewById(R.id.shop_details_bookname);
        shop_details_money = (TextView) findViewById(R.id.shop_details_money);
        shop_details = (TextView) findViewById(R.id.shop_details);
        shop_bookauthor = (TextView) findViewById(R.id.shop_bookauthor);
        shop_translator = (TextView) findViewById(R.id.shop_translator);
        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        shop_details_rl = (LinearLayout) findViewById(R.id.shop_details_rl);
        details_recommended_rv = (RecyclerView) findViewById(R.id.details_recommended_rv);
        collect_start_iv = (ImageView) findViewById(R.id.collect_start_iv);
        addBookCar_iv = (ImageView) findViewById(R.id.addBookCar_iv);
        recommended_click = (TextView) findViewById(R.id.recommended_click);
        shop_details_click = (TextView) findViewById(R.id.shop_details_click);
        shop_press = (TextView) findViewById(R.id.shop_press);
        read_tv = (TextView) findViewById(R.id.read_tv);
        // Keeps the recommendation grid from dispatching nested scroll events to a scrolling
        // parent.
        details_recommended_rv.setNestedScrollingEnabled(false);
    }

    private void InitContent() {
        // On failure only a toast is shown; none of the follow-up queries run, so bookId stays 0
        // and the page stays unfilled.
        OkHttpClientManager.postAsyn(Content_Ip, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(BookDetailsActivity.this, "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.i("====r=====", "====q====" + response.toString());
                // Only element 0 of detail_list is read, so the response must hold at least one
                // entry; basic_info must too when no imageUrl was passed.
                DetailsList detailsList = JSON.parseObject(response.toString(), DetailsList.class);
                detailsEntity = detailsList.getDetail_list();
                List<BookBannerImageEntity> bookBannerImageEntities = detailsList.getBasic_info();
                if (TextUtils.isEmpty(imageUrl)) {
                    GlideClientManager.getInstance().intoImage(IPUtils.Image_IP + bookBannerImageEntities.get(0).getBg_img(), book_details_img);
                }else {
                    GlideClientManager.getInstance().intoImage(imageUrl, book_details_img);
                }

                shop_details_bookname.setText(detailsEntity.get(0).getBook_name());
                shop_bookauthor.setText("作者:" + detailsEntity.get(0).getBook_author());
                shop_press.setText("出版社:" + detailsEntity.get(0).getAudit_address());
                Spanned txt;
                // The two-argument Html.fromHtml exists from API 24; older devices use the
                // one-argument form. The introduction is prefixed with a large red label.
                if (Build.VERSION.SDK_INT>=24){
                  txt = Html.fromHtml("<font color=\"#FF0000\"><big>内容简介:</big></font>" + detailsEntity.get(0).getBook_introduce(),Html.FROM_HTML_MODE_LEGACY);
                } else {
                  txt = Html.fromHtml("<font color=\"#FF0000\"><big>内容简介:</big></font>" + detailsEntity.get(0).getBook_introduce());
                }
                shop_details.setText(txt);
                // These three fields must be set before the four calls below, because each of
                // those builds its request URL or payment data from them.
                bookId = detailsEntity.get(0).getBook_id();
                bookName = detailsEntity.get(0).getBook_name();
                Pricel = detailsEntity.get(0).getPrice_id();
                // The four requests are asynchronous and may complete in any order; each updates
                // its own views.
                QueryBuy();
                InitRecommended();
                CollectValidation();
                BookCarEnquiries();
            }
        });
    }

    private void InitRecommended() {
        OkHttpClientManager.postAsyn(BookShopIP.Recommended_IP, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                Log.i("===4====", "====3==" + response.toString());
                RecommendedList recommendedList = JSON.parseObject(response.toString(), RecommendedList.class);
                recommendedEntity = recommendedList.getDetail_list();
                // A fresh list is built even when detail_list is null, so the adapter always
                // receives a non-null, possibly empty, list.
                randomRecommedEntity = new ArrayList<>();
                if (recommendedEntity != null) {
                    // 去重后最多取6本与当前书不同的推荐
                    HashSet<RecommendedEntity> recommendedEntities = new HashSet<>();
                    // Duplicate removal relies on RecommendedEntity's equals and hashCode; HashSet
                    // iteration order is unspecified, so which books are kept need not follow the
                    // server order.
                    recommendedEntities.addAll(recommendedEntity);
                    for (RecommendedEntity recommendedEntity : recommendedEntities) {
                        // The size check comes before adding, so the loop stops once six are held;
                        // e.g. ten distinct entries, one named like this book, give six of the
                        // other nine.
                        if (randomRecommedEntity.size() > 5)
                            break;
                        // The current book is excluded by name rather than id; getBook_name must
                        // be non-null for each entry.
                        if (!recommendedEntity.getBook_name().equals(bookName))
                            randomRecommedEntity.add(recommendedEntity);
                    }
                }
                recommendedAdapter = new DetailsRecommendedAdapter(BookDetailsActivity.this, randomRecommedEntity);
                // Three columns, so up to six items fill two rows.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(BookDetailsActivity.this, 3, GridLayoutManager.VERTICAL, false);
                details_recommended_rv.setLayoutManager(gridLayoutManager);
                details_recommended_rv.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
                details_recommended_rv.setHasFixedSize(true);
                details_recommended_rv.setAdapter(recommendedAdapter);

                recommendedAdapter.setOnItemClickLitener(new DetailsRecommendedAdapter.OnItemClickLitener() {
                                                             @Override
                                                             public void onItemClick(View view, int position) {
                                                                 // A tapped recommendation opens another details page
                                                                 // through the Router-built RouterService, passing
                                                                 // that item's tjurl and book_img.
                                                                 RouterService routerService = new Router(BookDetailsActivity.this).create(RouterService.class);
                                                                 routerService.startBookDetailsActivity(randomRecommedEntity.get(position).getTjurl(), randomRecommedEntity.get(position).getBook_img());
                                                             }
                                                         }
                );
            }
        });
    }

    private void CollectValidation() {
        if (UserId != null) {
            // Path is UserId/bookId/0; the result field of basic_info[0] becomes CollectResult and
            // selects the plain or filled collection icon. Nothing runs when no user is logged in.
            String CollectValidation_IP = BookShopIP.CollectValidation_IP + UserId + "/" + bookId + "/0";
            OkHttpClientManager.postAsyn(CollectValidation_IP, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonobject1 = new JSONObject(response.toString());
                        JSONObject jsonObject = jsonobject1.getJSONArray("basic_info").getJSONObject(0);
                        CollectResult = jsonObject.getInt("result");
                        if (CollectResult == 0) {
                            collect_start_iv.setBackgroundResource(R.mipmap.shop_collection);
                        } else {
                            collect_start_iv.setBackgroundResource(R.mipmap.shop_collection_true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void CollectRequest(View view) {
        if (UserId != null) {
            // The current CollectResult is sent as the first parameter; a status of "1" means the
            // book is now collected and anything else means it was removed, and the local flag is
            // set to match. E.g. CollectResult 0, status "1" → filled icon, CollectResult 1.
            // Uri.encode keeps spaces and Chinese titles from breaking the query.
            String CollectValidation_IP = BookShopIP.CollectRequest_IP + CollectResult + "&bookId=" + bookId + "&bookName=" + Uri.encode(bookName) + "&bookType=0&smart=" + UserId;
            OkHttpClientManager.postAsyn(CollectValidation_IP, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonobject = new JSONObject(response.toString());
                        if (jsonobject.getString("status").equals("1")) {
                            CollectResult = 1;
                            collect_start_iv.setBackgroundResource(R.mipmap.shop_collection_true);
                            Toast.makeText(BookDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            CollectResult = 0;
                            collect_start_iv.setBackgroundResource(R.mipmap.shop_collection);
                            Toast.makeText(BookDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a logged-in user no request is sent; the login dialog is shown instead.
            new DialogControlUtils(getFragmentManager()).LoginDialogShow();
        }
    }

    public void BookCarEnquiries() {
        if (UserId != null) {
            String BookCarEnquiries_IP = BookShopIP.BookCarEnquiries_IP + UserId + "/" + bookId;
            OkHttpClientManager.postAsyn(BookCarEnquiries_IP, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonobject = new JSONObject(response.toString());
                        JSONObject jsonObject = jsonobject.getJSONArray("basic_list").getJSONObject(0);
                        // statuz arrives as a string and is parsed to int; bookCarBackground maps
                        // 0 to in-cart and 1 to addable.
                        bookCarBackground(Integer.parseInt(jsonObject.getString("statuz")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void BookCarRequest(View view) {
        if (UserId != null) {
            // Adds one copy; only code "0" changes the UI, marking the book as in the cart, and
            // other codes are ignored without a message.
            String BookCar_IP = BookShopIP.BookCarRequest_IP + "bookId=" + bookId + "&bookName=" + Uri.encode(bookName) + "&bookCount=1&bookType=0&userId=" + UserId + "&num=0";
            OkHttpClientManager.postAsyn(BookCar_IP, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonobject = new JSONObject(response.toString());
                        if (jsonobject.getString("code").equals("0")) {
                            bookCarBackground(0);
                            Toast.makeText(BookDetailsActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            new DialogControlUtils(getFragmentManager()).LoginDialogShow();
        }
    }

    private void InitEvent() {
        // Starts on the recommendations tab; the two listeners swap backgrounds, text colours and
        // visibility so one panel shows at a time.
        details_recommended_rv.setVisibility(View.VISIBLE);
        shop_details_rl.setVisibility(View.GONE);
        recommended_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommended_click.setBackgroundResource(R.drawable.book_details_bt);
                recommended_click.setTextColor(getResources().getColor(R.color.recommended_click));
                shop_details_click.setBackgroundResource(R.drawable.book_details_bt_false);
                shop_details_click.setTextColor(getResources().getColor(R.color.recommend_click_false));
                details_recommended_rv.setVisibility(View.VISIBLE);
                shop_details_rl.setVisibility(View.GONE);
            }
        });
        shop_details_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shop_details_click.setTextColor(getResources().getColor(R.color.recommended_click));
                shop_details_click.setBackgroundResource(R.drawable.book_details_bt);
                recommended_click.setTextColor(getResources().getColor(R.color.recommend_click_false));
                recommended_click.setBackgroundResource(R.drawable.book_details_bt_false);
                details_recommended_rv.setVisibility(View.GONE);
                shop_details_rl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bookCarBackground(int statuz) {
        // 0 shows the in-cart icon and makes the button unclickable; 1 restores the cart icon and
        // clickability; any other value leaves both unchanged.
        if (statuz == 0) {
          addBookCar_iv.setBackgroundResource(R.mipmap.bookcar_true);
          addBookCar_iv.setClickable(false);
        } else if (statuz == 1) {
            addBookCar_iv.setBackgroundResource(R.mipmap.shop_car);
          addBookCar_iv.setClickable(true);
        }
    }

    private void QueryBuy() {
        if (UserId != null) {
            // Path is bookId/UserId/0; result 0 means not bought and shows the pay bar, any other
            // value shows the read button.
            String CollectValidation_IP = BookShopIP.QueryPay_IP + bookId + "/" + UserId + "/0";
            OkHttpClientManager.postAsyn(CollectValidation_IP, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonobject1 = new JSONObject(response.toString());
                        JSONObject jsonObject = jsonobject1.getJSONArray("basic_info").getJSONObject(0);
                        int result = jsonObject.getInt("result");
                        if (result == 0) {
                            pay_ll.setVisibility(View.VISIBLE);
                        } else {
                            read_tv.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a logged-in user the pay bar is shown, so pressing pay leads to the login
            // dialog through BookPay.
            pay_ll.setVisibility(View.VISIBLE);
        }
    }

    public void BookPay(View view) {
        if (UserId != null) {
            TimeUtils timeUtils = new TimeUtils();
            // Timestamp string followed by the user id, e.g. "123" and "45" give "12345"; kept in
            // a field because addMyOrder and addMyOrderPay read it after the payment callback.
            OrderNumber = timeUtils.TimeStamp() + UserId;
            // On success the order and a shelf entry are recorded and the pay bar is swapped for
            // the read button; on error a pending-payment order is recorded with the same order
            // number and the UI is left as it was.
            new AliPayUtils(this).Pay(Pricel, bookName, OrderNumber, new AliPayUtils.ResultCallback() {
                @Override
                public void onResponse() {
                    addMyOrder();
                    addMyBookShelf();
                    read_tv.setVisibility(View.VISIBLE);
                    pay_ll.setVisibility(View.GONE);
                }

                @Override
                public void onError(String reason) {
                    addMyOrderPay();
                }
            });
        } else {
            new DialogControlUtils(getFragmentManager()).LoginDialogShow();
        }
    }

    public void addMyOrder() {
        // Records a paid order with fixed statuz, send, pay and address values; a network error
        // asks the user to contact support, and code "0" marks the book as in the cart.
        String BookCar_IP = BookShopIP.MyOrderAdd_IP + "totalPrice=" + Pricel + "&statuz=0&bookId=" + bookId + "&bookName=" + Uri.encode(bookName) + "&bookCount=1&bookType=0&userId=" + UserId + "&orderNumber=" + OrderNumber + "&sendType=0&payType=0&addressId=1";
        OkHttpClientManager.postAsyn(BookCar_IP, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(BookDetailsActivity.this, "订单状态更新失败，请联系客服", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonobject = new JSONObject(response.toString());
                    if (jsonobject.getString("code").equals("0")) {
                        bookCarBackground(0);
                        Toast.makeText(BookDetailsActivity.this, "已添加到我的订单中", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addMyOrderPay() {
        // Same order fields without the send, pay and address values, sent to the pending-payment
        // endpoint.
        String BookCar_IP = BookShopIP.MyOrderAddPay_IP + "totalPrice=" + Pricel + "&statuz=0&bookId=" + bookId + "&bookName=" + Uri.encode(bookName) + "&bookCount=1&bookType=0&userId=" + UserId + "&orderNumber=" + OrderNumber;
        OkHttpClientManager.postAsyn(BookCar_IP, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonobject = new JSONObject(response.toString());
                    if (jsonobject.getString("code").equals("0")) {
                        bookCarBackground(0);
                        Toast.makeText(BookDetailsActivity.this, "已添加到我的订单代付款中", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void BookRead(View view) {

        // Local books are keyed by bookpath = bookName + book id, e.g. "Sea" and 12 give "Sea12";
        // requires detailsEntity to be loaded. A matching record is reused as stored.
        List<BookList> bookList = DataSupport.where("bookpath = ?", bookName + detailsEntity.get(0).getBook_id()).find(BookList.class);
        if (bookList.size() > 0) {
            BookReadActivity.openBook(bookList.get(0), BookDetailsActivity.this, 0);
        } else {
            // A new record starts at chapter page 0 and offset 0 and is saved before opening, so
            // the next call finds it through the query above.
            bookLists = new ArrayList<>();
            BookList books = new BookList();
            books.setBookname(bookName);
            books.setId(detailsEntity.get(0).getBook_id());
            books.setBookpath(bookName + detailsEntity.get(0).getBook_id());
            // The download URL is the book host plus the details entry's tjurl.
            books.setBookUrl(IPUtils.BookIP + detailsEntity.get(0).getTjurl());
            books.setChapterpage(0);
            books.setBegin(0L);
            bookLists.add(books);
            DataSupport.saveAll(bookLists);
            BookReadActivity.openBook(bookLists.get(0), BookDetailsActivity.this, 0);
        }
    }

    public void addMyBookShelf() {
        // Reuses the collect endpoint with bookType=1 and the current CollectResult to place the
        // bought book on the shelf; the response is ignored.
        String CollectValidation_IP = BookShopIP.CollectRequest_IP + CollectResult + "&bookId=" + bookId + "&bookName=" + Uri.encode(bookName) + "&bookType=1&smart=" + UserId;
        OkHttpClientManager.postAsyn(CollectValidation_IP, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {

            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Purchase state is not re-queried here, so the pay bar or read button keeps whatever
        // state it already had.
        UserId = SharedPreferencesUtil.getInstance().getString("USER_ID");
        CollectValidation();
        BookCarEnquiries();

    }
}

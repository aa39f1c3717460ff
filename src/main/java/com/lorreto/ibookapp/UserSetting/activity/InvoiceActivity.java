/*
 * Lets the user choose between no invoice and an invoice, and between an individual and a company
 * title, keeping the choice in an InvoiceCurrentBean. selectChangeClick switches each pair of
 * radio-style images and shows or hides the title input area. toSave checks the title only when an
 * invoice is wanted and reports the result in a toast. initData must run before any click, since
 * both handlers read the bean.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.entity.InvoiceCurrentBean;

public class InvoiceActivity extends AppCompatActivity {

    ImageView invoiceIvUninvoice;
    ImageView invoiceIvInvoice;
    ImageView invoiceIvIndividual;
    ImageView invoiceIvEnterprise;
    EditText etProblem;
    LinearLayout invoice_ll_open;
    //当前发票选择状态
    private InvoiceCurrentBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initView();
        initData();
        TopBarinit();
    }

    private void initView() {
        invoiceIvUninvoice = (ImageView) findViewById(R.id.invoice_iv_uninvoice);
        invoiceIvInvoice = (ImageView) findViewById(R.id.invoice_iv_invoice);
        invoiceIvIndividual = (ImageView) findViewById(R.id.invoice_iv_individual);
        invoiceIvEnterprise = (ImageView) findViewById(R.id.invoice_iv_enterprise);
        etProblem = (EditText) findViewById(R.id.et_problem);
        invoice_ll_open = (LinearLayout) findViewById(R.id.invoice_ll_open);

    }

    private void initData() {
        bean = new InvoiceCurrentBean();
        // The defaults are an individual title and no invoice.
        bean.isIndividual = true;
        bean.isInvoice = false;
    }

    /**
     * 设置头部
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("发票信息");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvoiceActivity.this.finish();
            }
        });

    }

    /**
     * Receives the clicked view but does not use it.
     */
    public void toSave(View view) {
        // The title is required only when an invoice is requested.
        if (bean.isInvoice) {
            String s = etProblem.getText().toString().trim();
            if(TextUtils.isEmpty(s)){
                Toast.makeText(InvoiceActivity.this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
            }else {
                // The toast shows the title followed by the individual flag, e.g. "保存" + title +
                // "true".
                Toast.makeText(InvoiceActivity.this, "保存" + s +bean.isIndividual, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(InvoiceActivity.this, "保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One handler serves four images; each case acts only when the choice actually changes, so
     * tapping the option already selected does nothing.
     */
    public void selectChangeClick(View view) {
        switch (view.getId()){
            case R.id.invoice_iv_uninvoice:
                if(bean.isInvoice){
                    // Clears the typed title so that a later switch back to an invoice starts
                    // empty.
                    etProblem.setText("");
                    bean.isInvoice = false;
                    // GONE hides the title area and frees its space in the layout.
                    invoice_ll_open.setVisibility(View.GONE);
                    invoiceIvInvoice.setImageResource(R.drawable.buy_member_select_normal);
                    invoiceIvUninvoice.setImageResource(R.drawable.buy_menber_select_selected);
                }
                break;
            case R.id.invoice_iv_invoice:
                if(!bean.isInvoice){
                    invoice_ll_open.setVisibility(View.VISIBLE);
                    bean.isInvoice = true;
                    invoiceIvInvoice.setImageResource(R.drawable.buy_menber_select_selected);
                    invoiceIvUninvoice.setImageResource(R.drawable.buy_member_select_normal);
                }
                break;
            // The individual and company cases change only the title-type images and leave the
            // invoice choice alone.
            case R.id.invoice_iv_individual:
                if(!bean.isIndividual ){
                    bean.isIndividual = true;
                    invoiceIvIndividual.setImageResource(R.drawable.buy_menber_select_selected);
                    invoiceIvEnterprise.setImageResource(R.drawable.buy_member_select_normal);
                }
                break;
            case R.id.invoice_iv_enterprise:
                if(bean.isIndividual){
                    bean.isIndividual = false;
                    invoiceIvIndividual.setImageResource(R.drawable.buy_member_select_normal);
                    invoiceIvEnterprise.setImageResource(R.drawable.buy_menber_select_selected);
                }
                break;
        }
    }

}

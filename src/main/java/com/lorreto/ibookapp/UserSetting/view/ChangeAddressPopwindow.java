package com.lorreto.ibookapp.UserSetting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.lorreto.ibookapp.R;

/**
 * 选择省、市、区的底部弹窗
 */
public class ChangeAddressPopwindow extends PopupWindow {
    private static final String[] PROVINCES = {"北京市", "上海市", "广东省"};
    private static final String[][] CITIES = {{"北京市"}, {"上海市"}, {"广州市", "深圳市"}};
    private static final String[][][] AREAS = {
            {{"东城区", "西城区", "海淀区", "朝阳区"}},
            {{"黄浦区", "徐汇区", "浦东新区"}},
            {{"天河区", "越秀区", "海珠区"}, {"福田区", "罗湖区", "南山区"}}};

    private final NumberPicker province, city, area;
    private OnAddressCListener listener;

    public ChangeAddressPopwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.change_address_popwindow, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View view = getContentView();
        province = (NumberPicker) view.findViewById(R.id.address_province);
        city = (NumberPicker) view.findViewById(R.id.address_city);
        area = (NumberPicker) view.findViewById(R.id.address_area);
        province.setDisplayedValues(null);
        province.setMinValue(0);
        province.setMaxValue(PROVINCES.length - 1);
        province.setDisplayedValues(PROVINCES);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(city, CITIES[newVal], 0);
                fill(area, AREAS[newVal][0], 0);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(area, AREAS[province.getValue()][newVal], 0);
            }
        });
        fill(city, CITIES[0], 0);
        fill(area, AREAS[0][0], 0);
        view.findViewById(R.id.address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.address_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int p = province.getValue(), c = city.getValue();
                    listener.onClick(PROVINCES[p], CITIES[p][c], AREAS[p][c][area.getValue()]);
                }
                dismiss();
            }
        });
    }

    private static void fill(NumberPicker picker, String[] values, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(value);
    }

    /**
     * 预选的省市区；名字两端的空白和控制字符不算
     */
    public void setAddress(String provinceName, String cityName, String areaName) {
        int p = indexOf(PROVINCES, provinceName);
        if (p < 0) {
            return;
        }
        province.setValue(p);
        int c = Math.max(0, indexOf(CITIES[p], cityName));
        fill(city, CITIES[p], c);
        fill(area, AREAS[p][c], Math.max(0, indexOf(AREAS[p][c], areaName)));
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name.trim())) {
                return i;
            }
        }
        return -1;
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }
}

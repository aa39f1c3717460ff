/*
 * Gives out one lazily created shared factory that caches one MyOrderPagerFragment per tab
 * position, so asking twice for the same position returns the same fragment object.
 */
package com.lorreto.ibookapp.MyOrder.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class MyOrderFragmentFactory {
    private static MyOrderFragmentFactory myOrderFragmentFactory;
    private MyOrderFragmentFactory(){}
    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static MyOrderFragmentFactory getInstance(){
        if (myOrderFragmentFactory == null){
            synchronized (MyOrderFragmentFactory.class){
                if (myOrderFragmentFactory == null){
                    myOrderFragmentFactory = new MyOrderFragmentFactory();
                }
            }
        }
        return myOrderFragmentFactory;
    }
    public HashMap<Integer,MyOrderPagerFragment> hashMap = new HashMap<>();
    /**
     * A new fragment gets the zero-based position under the key "position"; the fragment reads it
     * at view creation and adds 1.
     */
    public MyOrderPagerFragment getPagerFragment(int position){
        //首先判断hashMap中有没有
        if (!hashMap.containsKey(position)){
            //说明在hashMap中没有，就需要新建
            MyOrderPagerFragment myOrderPagerFragment = new MyOrderPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            myOrderPagerFragment.setArguments(bundle);
            //该hashMap来记录当前的position
            hashMap.put(position,myOrderPagerFragment);
        }
        // Returns the cached fragment, either freshly stored or kept from an earlier call.
        return hashMap.get(position);
    }
}

/*
 * Pairs two int values for one home item, fixed at construction but replaceable through setters;
 * unlike the Base subclasses, it is not declared Serializable.
 */
package com.jalmeza.android.teacher.bean;

public class HomeItemsBean {

    private int home_item_iv_res;
    private int home_item_name_res;

    public HomeItemsBean(int home_item_iv_res, int home_item_name_res) {
        this.home_item_iv_res = home_item_iv_res;
        this.home_item_name_res = home_item_name_res;
    }

    public int getHome_item_iv_res() {
        return home_item_iv_res;
    }

    public void setHome_item_iv_res(int home_item_iv_res) {
        this.home_item_iv_res = home_item_iv_res;
    }

    public int getHome_item_name_res() {
        return home_item_name_res;
    }

    public void setHome_item_name_res(int home_item_name_res) {
        this.home_item_name_res = home_item_name_res;
    }

    /**
     * Prints both ints, e.g. HomeItemsBean{home_item_iv_res=5, home_item_name_res=7}.
     */
    @Override
    public String toString() {
        return "HomeItemsBean{" +
                "home_item_iv_res=" + home_item_iv_res +
                ", home_item_name_res=" + home_item_name_res +
                '}';
    }
}

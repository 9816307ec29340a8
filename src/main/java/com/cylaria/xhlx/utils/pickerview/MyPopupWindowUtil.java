/*
 * Shows option pickers from the pickerview library with one shared style and reports the pick
 * through PopupWindowChooseItemBody. A one-level list answers through getItem, and a linked
 * three-level list answers through getLocation. Each picker opens on the first entry. The
 * selection callback turns the returned indices back into text by indexing the same lists that
 * were passed in, so those lists must not change while a picker is open.
 */
package com.cylaria.xhlx.utils.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class MyPopupWindowUtil {
    /**
     * 弹出选择条件框
     */
    public static void showConditionPopupWindow(Context context, String title,
                                                final ArrayList<String> options1Items, final PopupWindowChooseItemBody mPopupWindowChooseItemBody) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String item = options1Items.get(options1);
                // Only getItem is called on this path; getLocation is left untouched.
                mPopupWindowChooseItemBody.getItem(item);
            }
        })
                .setTitleText(title)
                .setSubCalSize(13)
                .setTitleSize(15)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setPicker(options1Items);//一级选择器
        // Opens on index 0. With an empty options1Items there is no entry for the callback's get
        // to return.
        pvOptions.setSelectOptions(0);
        pvOptions.show();
    }


    /**
     * 弹出联动选择器
     */
    public static void showConditionThreePopupWindow(Context context, String title,
                                                     final ArrayList<JsonBean> options1Items,
                                                     final ArrayList<ArrayList<String>> options2Items,
                                                     final ArrayList<ArrayList<ArrayList<String>>> options3Items,
                                                     final PopupWindowChooseItemBody mPopupWindowChooseItemBody) {
        //条件选择器
        OptionsPickerView pvOptions =
                new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1).getName();
                        // The lists nest by parent index. options2Items.get(i) holds the
                        // second-level choices under first-level entry i, and
                        // options3Items.get(i).get(j) holds those under second-level entry j. For
                        // example, indices 1, 0, 2 read entry 1's name, its first child, and that
                        // child's third child.
                        String tx_two = options2Items.get(options1).get(option2);
                        String tx_three = options3Items.get(options1).get(option2).get(options3);
                        mPopupWindowChooseItemBody.getLocation(tx, tx_two, tx_three);
                    }
                })
                        .setTitleText(title)
                        .setSubCalSize(13)
                        .setTitleSize(15)
                        .setSubmitColor(Color.BLUE)
                        .setCancelColor(Color.BLUE)
                        .setTextColorCenter(Color.BLACK)
                        .build();
        // The three lists must have matching shapes, or the linked wheels and the lookups in the
        // callback index different entries.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.setSelectOptions(0);
        pvOptions.show();
    }
    /**
     * One interface serves both pickers, so every implementer supplies both methods even when only
     * one picker kind is used.
     */
    public interface PopupWindowChooseItemBody {
          void getItem(String item);
        void getLocation(String p,String c,String d);
    }

}

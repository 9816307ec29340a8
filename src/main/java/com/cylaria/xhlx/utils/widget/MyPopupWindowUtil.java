/*
 * Shows a single-column option picker with a title and passes the chosen string back through a
 * callback interface. The wheel starts on the first entry.
 */
package com.cylaria.xhlx.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class MyPopupWindowUtil {
    public static void showConditionPopupWindow(Context mContext , String title, final ArrayList<String> options1Items, final PopupWindowChooseItemBody mPopupWindowChooseItemBody){
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String item = options1Items.get(options1);
                // Only the first-level index is used. It indexes the same list given to setPicker,
                // so item is the text the user saw selected.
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

        pvOptions.setPicker(options1Items);
        pvOptions.setSelectOptions(0);
        pvOptions.show();
    }

    public interface PopupWindowChooseItemBody{
        void getItem(String item);
    }

}

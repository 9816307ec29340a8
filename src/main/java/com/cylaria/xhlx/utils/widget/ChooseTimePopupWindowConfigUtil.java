/*
 * Opens a year-month-day picker dialog preset to the current day. When the user confirms, the
 * chosen date goes to the caller's listener as a yyyy-MM-dd string. The listener is reached only
 * through the picker's select callback, so nothing is returned from chooseTime itself.
 */
package com.cylaria.xhlx.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChooseTimePopupWindowConfigUtil {

    public static void chooseTime(Context mContext , final ChooseTimeListener mListener){

        TimePickerView mTimePickerView = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The pattern gives a zero-padded year, month and day, such as 2020-01-09 for the
                // ninth of January 2020. Any time of day in the Date is dropped, which matches the
                // YEAR_MONTH_DAY wheel type set below.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                mListener.getChooseTime(time);
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                //取消按钮文字
                .setCancelText("取消")
                //确认按钮文字
                .setSubmitText("确定")
                //滚轮文字大小
                .setContentSize(15)
                //标题文字大小
                .setTitleSize(18)
                //标题文字
                .setTitleText("请选择时间")
                //是否点击屏幕外隐藏弹窗
                .setOutSideCancelable(true)
                //是否循环滚动
                .isCyclic(true)
                //选中项文字颜色
                .setTextColorCenter(Color.BLACK)
                // 标题文字颜色
                .setTitleColor(Color.BLACK)
                // 确定按钮文字颜色
                .setSubmitColor(Color.BLUE)
                // 取消按钮文字颜色
                .setCancelColor(Color.BLUE)
                //是否只显示中间选中项的标签
                .isCenterLabel(true)
                .build();

        // The date is set after build and before show, so the wheels open on today's date.
        mTimePickerView.setDate(Calendar.getInstance());//默认选中当前时间
        mTimePickerView.show();
    }

    /**
     * Callers receive the picked date already formatted as yyyy-MM-dd, not a Date object.
     */
    public interface ChooseTimeListener{
        void getChooseTime(String time);
    }

}

/*
 * A compound input row with a label on the left, an edit field in the centre and a button on the
 * right, all inflated from one layout into this LinearLayout. The constructor reads the styled
 * attributes into fields, then looks up the child views and applies those values through the same
 * public setters callers use later. The centre field reports enter-key releases to an
 * OnEnterListener, and swaps the row background when its focus changes. A lock flag set by
 * setCenterIsHaveFocus makes clicks on the label stop moving focus into the field.
 */
package com.landetro.utilslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetro.utilslibs.R;

public class ScanEditText extends LinearLayout {
    /**
     * These attribute fields only carry the values from initRes to initData; the setters change
     * the views directly and never write back here.
     */
    private String leftText;
    private int leftSize,leftColor;
    private boolean leftVisibility;

    private String centerText;

    private int centerColor;

    private int centerSize;

    private String centerHintText;

    private int centerHintColor;

    private String rightText;

    private int rightColor;

    private boolean rightVisibility;

    private TextView tvScanLeft;
    private EditText etScanCenter;
    private Button btScanRight;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view; setCenterGetFocus uses it for its delayed focus request.
     */
    private Handler handler=new Handler();
    private LinearLayout llScan;
    /**
     * Time in milliseconds of the last enter release; starting at 0 lets the first press through.
     */
    private long enterTime = 0;
    /**
     * True after setCenterIsHaveFocus(false), which makes clicks on the label do nothing.
     */
    private boolean isLock = false;
    public ScanEditText(Context context) {
        this(context, null);
    }

    public ScanEditText(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public ScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the layout to this view is what lets the later findViewById calls find the
        // children.
        View.inflate(context, R.layout.widget_scan_edittext, this);
        initRes(context, attrs);
        // The child views are inflated above, so the lookups and the initial attribute values are
        // applied here, whether the view comes from a layout or from code.
        initView();
    }

    private void initRes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScanEditText);

        leftText = ta.getString(R.styleable.ScanEditText_left_text);
        // The sizes are kept in sp, as setLeftSize and setCenterSize pass them to setTextSize; the
        // fallback is 16sp.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        // Worked example: an attribute of 24sp at a scaledDensity of 2 gives 48px from
        // getDimension, and 48 / 2 rounds back to 24.
        leftSize = Math.round(ta.getDimension(R.styleable.ScanEditText_left_size, 16 * sp) / sp);
        leftColor = ta.getColor(R.styleable.ScanEditText_left_color,Color.BLACK);
        // The label is shown by default and the button hidden by default.
        leftVisibility = ta.getBoolean(R.styleable.ScanEditText_left_visibility, true);

        centerText = ta.getString(R.styleable.ScanEditText_center_text);
        centerColor  = ta.getColor(R.styleable.ScanEditText_center_color,Color.BLACK);
        centerSize = Math.round(ta.getDimension(R.styleable.ScanEditText_center_size, 16 * sp) / sp);
        centerHintText = ta.getString(R.styleable.ScanEditText_center_hint_text);
        centerHintColor = ta.getColor(R.styleable.ScanEditText_center_hint_color,Color.GRAY);

        rightText = ta.getString(R.styleable.ScanEditText_right_text);
        rightColor = ta.getColor(R.styleable.ScanEditText_right_color,Color.WHITE);
        rightVisibility = ta.getBoolean(R.styleable.ScanEditText_right_visibility,false);
        // Every attribute must be read before the array is recycled.
        ta.recycle();
    }

    private void initView() {
        tvScanLeft = (TextView) findViewById(R.id.tv_scan_left);
        etScanCenter = (EditText) findViewById(R.id.et_scan_center);
        btScanRight = (Button) findViewById(R.id.bt_scan_right);
        llScan = (LinearLayout) findViewById(R.id.ll_scan);
        // Must follow the lookups, since each setter writes straight to a child view.
        initData();

        tvScanLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLock){
                   return;
                }
                setCenterGetFocus();
            }
        });
        etScanCenter.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeBackground(hasFocus);
            }
        });
    }

    private void initData() {
        setLeftText(leftText);
        setLeftSize(leftSize);
        setLeftColor(leftColor);
        setLeftVisibility(leftVisibility);

        setCenterText(centerText);
        setCenterSize(centerSize);
        setCenterColor(centerColor);
        setCenterHintText(centerHintText);
        setCenterHintColor(centerHintColor);

        setRightText(rightText);
        setRightColor(rightColor);
        setRightVisibility(rightVisibility);
    }

    public void setLeftText(String leftText) {
        if (TextUtils.isEmpty(leftText)) {
            return;
        }
        tvScanLeft.setText(leftText);
    }

    public void setLeftSize(float size) {
        tvScanLeft.setTextSize(size);
    }

    public void setLeftColor(int color) {
        tvScanLeft.setTextColor(color);
    }

    public void setLeftVisibility(boolean leftVisibility) {
        if (leftVisibility) {
            tvScanLeft.setVisibility(VISIBLE);
        } else {
            tvScanLeft.setVisibility(GONE);
        }
    }

    public void setCenterText(String centerText) {
        etScanCenter.setText(centerText);
    }

    public void setCenterSize(float centerSize) {
        etScanCenter.setTextSize(centerSize);
    }

    public void setCenterColor(int color) {
        etScanCenter.setTextColor(color);
    }

    /**
     * As with the label and button text, null or empty is ignored, so these setters cannot clear
     * text the layout already sets; setCenterText has no such check and does clear.
     */
    public void setCenterHintText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        etScanCenter.setHint(text);
    }

    public void setCenterHintColor(int color) {
        etScanCenter.setHintTextColor(color);
    }

    public void setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        btScanRight.setText(rightText);
    }

    public void setRightColor(int color) {
        btScanRight.setTextColor(color);
    }

    public void setRightVisibility(boolean rightVisibility) {
        if (rightVisibility) {
            btScanRight.setVisibility(VISIBLE);
        } else {
            btScanRight.setVisibility(GONE);
        }
    }

    public void setRightOnClickListener(@NonNull OnClickListener onClickListener) {
        btScanRight.setOnClickListener(onClickListener);
    }

    /**
     * Replaces any key listener set before. Returning false lets the EditText still handle the
     * enter key itself.
     */
    public void setCenterOnEnterListener(@NonNull final OnEnterListener listener) {
        etScanCenter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the release counts, so a press and release give one callback.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    long currentTime = System.currentTimeMillis();
                    // ignore repeated enter presses within 200 ms
                    if ((currentTime - enterTime) > 200) {
                        getCenterText();
                        // The listener receives this whole widget, not the inner EditText.
                        listener.onEnter(ScanEditText.this);
                    }
                    enterTime = currentTime;
                }
                return false;
            }
        });
    }

    /**
     * Upper-cases with the default locale after trimming, so " ab12 " gives "AB12";
     * getCenterTextForOriginal keeps the case.
     */
    public String getCenterText() {
        return etScanCenter.getText().toString().trim().toUpperCase();
    }

    public String getCenterTextForOriginal(){
        return etScanCenter.getText().toString().trim();
    }

    /**
     * moveCursorToEnd is unboxed, so it must not be null; when it is true, centerText must be
     * non-null too, because its length places the cursor.
     */
    public void setCenterText(String centerText, Boolean moveCursorToEnd) {
        setCenterText(centerText);
        if (moveCursorToEnd){
            etScanCenter.setSelection(centerText.length());
        }

    }

    public void setCenterGetFocus(){
       // Focus is taken 200 ms later on the handler's thread. It also makes the field focusable
       // again without clearing isLock.
       handler.postDelayed(new Runnable() {
           @Override
           public void run() {
               etScanCenter.setFocusable(true);
               etScanCenter.setFocusableInTouchMode(true);
               etScanCenter.requestFocus();
               String centerText = getCenterText();
               // The whole text is selected, whatever spaces surround it.
               if (!TextUtils.isEmpty(centerText)) {etScanCenter.setSelection(0, etScanCenter.getText().length());
               }
           }
       },200);
    }

    public void setCenterIsHaveFocus(boolean isHaveFocus){
        // Locking is the inverse of focusability: a field that cannot take focus also stops the
        // label click from trying.
        isLock = !isHaveFocus;
        if (isHaveFocus){
            etScanCenter.setFocusable(true);
            etScanCenter.setFocusableInTouchMode(true);
        }else{
            etScanCenter.setFocusable(false);
            etScanCenter.setFocusableInTouchMode(false);
        }
    }

    public void setCenterInputNumber(boolean isInputNumber){
        if (isInputNumber){
            // The decimal flag allows a decimal point as well as digits.
            etScanCenter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }else{
            etScanCenter.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * These getters hand out the children themselves, so changes made through them are not
     * reflected in any field.
     */
    public TextView getLeftTextView() {
        return tvScanLeft;
    }

    public EditText getCenterEditText() {
        return etScanCenter;
    }

    public Button getRightButton() {
        return btScanRight;
    }

    public interface OnEnterListener {
        void onEnter(View v);
    }

    /**
     * Setting a background can replace padding with the drawable's own, so the 10dp left padding
     * is applied again in both branches.
     */
    private void changeBackground(boolean hasFocus){
        if (hasFocus){
            llScan.setBackgroundResource(R.drawable.scan_et_bg_active);
            llScan.setPadding(dipToPx(10), 0, 0, 0);
        }else{
            llScan.setBackgroundResource(R.drawable.scan_et_bg_normal);
            llScan.setPadding(dipToPx(10), 0, 0, 0);
        }
    }
    /**
     * dip转换px
     */
    private int dipToPx( float dip) {
        // The sign makes negative values round the same way as positive ones: at density 2.625,
        // 10dip gives (int) 26.75 = 26, and -10dip gives (int) -26.75 = -26.
        int sign = (dip >= 0 ? 1 : -1);
        final float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dip + sign * 0.5f);
    }
}

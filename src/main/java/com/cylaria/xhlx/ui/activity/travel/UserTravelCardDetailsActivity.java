/*
 * Shows one of the user's travel vouchers: its image, title, text, date, a list of codes and a
 * contact line. initView binds the views, initIntent reads the voucher id from the travelCardCode
 * extra, and initData sends that id with the stored uid to UserTravelCardDetailsPresenter. The
 * public update method fills the views from a UserTravelCardDetailsBean and closes the loading
 * dialog on every path.
 */
package com.cylaria.xhlx.ui.activity.travel;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.squareup.picasso.Picasso;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserTravelCardDetailsBean;
import com.cylaria.xhlx.presenter.activity.travel.UserTravelCardDetailsPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.adapter.listview.UserTravelCardCodeAdapter;
import com.cylaria.xhlx.utils.StringUtil;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 用户旅行卡详情
 */
public class UserTravelCardDetailsActivity extends BaseActivity {
    //旅行券信息展示
    private ImageView mPlaceImageView;
    private TextView mPlaceTitleTextView;
    private TextView mPlaceBodyTextView;
    private TextView mPlaceDateTextView;
    /**
     * Backs the codes list; built in initListView and fed bean.getTravel() in update.
     */
    private UserTravelCardCodeAdapter mAdapter;

    private TextView mPlaceCompanyTextView;
    private TextView mPlaceCompanyTellTextView;
    private TextView mPlacePromptTextView;

    //旅行卡id
    private String travelCardID;

    private UserTravelCardDetailsPresenter mPresenter;

    @Override
    public int getLayout() {
        //状态栏配置
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        return R.layout.activity_user_travel_card_details;
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserTravelCardDetailsPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("我的旅行券");

        mPlaceImageView = (ImageView) findViewById(R.id.user_travel_card_details_iv);
        mPlaceTitleTextView = (TextView) findViewById(R.id.user_travel_card_details_title_tv);
        mPlaceBodyTextView = (TextView) findViewById(R.id.user_travel_card_details_body_tv);
        mPlaceDateTextView = (TextView) findViewById(R.id.user_travel_card_details_date_tv);
        initListView((ListView) findViewById(R.id.user_travel_card_details_lv));

        mPlaceCompanyTextView = (TextView) findViewById(R.id.user_travel_card_details_travel_company_tv);
        mPlaceCompanyTellTextView = (TextView) findViewById(R.id.user_travel_card_details_travel_company_tell_tv);
        mPlacePromptTextView = (TextView) findViewById(R.id.user_travel_card_details_travel_prompt_tv);

        // initIntent must run before initData, because initData reads travelCardID.
        initIntent();
        initData();

    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        Intent intent = getIntent();
        String travelCardCode = intent.getStringExtra("travelCardCode");
        // A missing or empty extra leaves travelCardID at its null default.
        if(StringUtil.isEmpty(travelCardCode))return;
        travelCardID = travelCardCode;
    }

    /**
     * 初始化兑换码列表
     * @param listView
     */
    private void initListView(ListView listView){
        mAdapter = new UserTravelCardCodeAdapter(listView);
        listView.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        String uID = SPUtil.getString(this, "uid");
        // With no stored uid there is no loading dialog and no request, so the views keep the
        // layout's default contents.
        if(StringUtil.isEmpty(uID))return;
        loadingDialogShow();
        mPresenter.getTravelCardDetails(uID,travelCardID);
    }

    /**
     * 刷新数据
     * @param bean
     */
    public void update(UserTravelCardDetailsBean bean){
        // A null bean still closes the loading dialog opened in initData and leaves the views
        // unchanged.
        if(bean == null){
            loadingDialogSuccess();
            return;
        }
        String imgurl = bean.getImgurl();
        if (!StringUtil.isEmpty(imgurl)) {
            // The image path from the bean is appended to a fixed image host; with no path the
            // image view keeps its current content.
            Picasso.with(this).load("http://image-upload.example/" + imgurl).into(mPlaceImageView);
        }
        // String.valueOf turns a null field into the text "null" instead of throwing.
        mPlaceTitleTextView.setText(String.valueOf(bean.getTitle()));
        mPlaceBodyTextView.setText(String.valueOf(bean.getMsg()));
        mPlaceDateTextView.setText(String.valueOf(bean.getAddtime()));

        // The company label is fixed text; only the phone number comes from the bean.
        mPlaceCompanyTextView.setText("畅游旅行热线：");
        mAdapter.update(bean.getTravel());
        mPlaceCompanyTellTextView.setText(String.valueOf(bean.getTel()));
        // The prompt shows the same getMsg text as the body view.
        mPlacePromptTextView.setText(String.valueOf(bean.getMsg()));

        loadingDialogSuccess();
    }

    @Override
    public void loadingDialogShow() {
        showLoading();
    }

    @Override
    public void loadingDialogSuccess() {
        dismissLoadingSuccess();
    }

    @Override
    public void loadingDialogFailure() {
        dismissLoadingFailure();
    }

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }
}

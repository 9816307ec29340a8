/*
 * Shows the signed-in user's order list with pull-to-refresh, an empty-state view and a screen to
 * open for each order status. On view creation it builds an OrderPresenter bound to this fragment,
 * wires the refresh layout and the list, then loads data. Each load reads the stored "uid" and,
 * only when one exists, shows the loading dialog and asks the presenter for the orders. Results
 * come back through the public upDataOrderList and upDataOrderListNull methods, which switch
 * between the list and the empty view, dismiss the loading dialog and end any refresh in progress.
 */
package com.cylaria.xhlx.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaria.xhlx.MainActivity;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.OrderDetails;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.presenter.fragment.OrderPresenter;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.contract.ContractSignSuccessActivity;
import com.cylaria.xhlx.ui.activity.examine.ExamineAuditActivity;
import com.cylaria.xhlx.ui.activity.examine.ExamineResultActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.activity.other.AgainLoanActivity;
import com.cylaria.xhlx.ui.adapter.recycle.OrderAdapter;
import com.cylaria.xhlx.ui.fragment.BaseFragment;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;

import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mNullOrderView;
    private RecyclerView mRecyclerView;

    private OrderAdapter mAdapter;

    private OrderPresenter mPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initView runs, because initView ends by calling
        // initData, which uses mPresenter; swapping these two lines would throw a
        // NullPointerException on first load.
        mPresenter = new OrderPresenter(this);
        initView(view);
    }

    private void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fr_order_srl);
        initSmartRefreshLayout();

        mNullOrderView = view.findViewById(R.id.fr_order_is_null);
        view.findViewById(R.id.fr_order_is_null_submit_bt).setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.fr_order_rcv);
        initRecyclerView(mRecyclerView);
        // The list stays hidden until a non-empty result arrives; the empty view starts in
        // whatever state the layout gives it.
        mRecyclerView.setVisibility(View.GONE);

        initData();
    }

    /**
     * With no stored uid nothing is requested and no loading dialog is shown; a pull-to-refresh in
     * that state is ended here.
     */
    private void initData() {
        String uid = SPUtil.getString(getActivity(), "uid");
        if (!StringUtil.isEmpty(uid)) {
            // The dialog is shown before the request so that the result methods, which all call
            // loadingDialogSuccess, have something to dismiss.
            loadingDialogShow();
            mPresenter.getOrderList(uid);
        } else {
            pushFailed();
        }
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        // Applies the shared list setup with a vertical linear layout and the gray background
        // color.
        RecycleViewConfigUtil.setRecycleViewConfig(
                getActivity(),
                recyclerView,
                new LinearLayoutManager(getActivity()),
                0,
                15,
                getActivity().getResources().getColor(R.color.gray_bg)
        );
        // mListener is an instance field initialised when the fragment is constructed, so it is
        // already non-null here even though it is declared further down.
        mAdapter = new OrderAdapter(getActivity(), mListener);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化SmartRefreshLayout刷新框架
     */
    private void initSmartRefreshLayout() {
        // Only pull-down refresh is used; the whole list comes from one request, so there is no
        // load-more footer.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reruns the first-load path, so with a uid it also shows the loading
                // dialog, and without one the refresh is ended as failed.
                initData();
            }
        });
    }

    /**
     * A null or empty list shows the empty view, and a list of, say, three orders shows the list
     * and hands it to the adapter; both branches dismiss the dialog and end the refresh as a
     * success.
     */
    public void upDataOrderList(List<OrderDetails> list) {
        if (list != null && list.size() > 0) {
            mNullOrderView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.update(list);
            loadingDialogSuccess();
            pushSuccess();
        } else {
            mNullOrderView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            loadingDialogSuccess();
            pushSuccess();
        }
    }

    /**
     * Same outcome as the empty branch of upDataOrderList, for when no list object is available at
     * all.
     */
    public void upDataOrderListNull() {
        mNullOrderView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        loadingDialogSuccess();
        pushSuccess();
    }

    /**
     * Maps an order's status code to the screen it opens: 2 and 7 both go to the examine result, 4
     * and 13 open the same repayment page, and 6 passes the status itself, not the order ID, as
     * the authentication type. Codes with no case, such as 8, leave intent null, so the tap does
     * nothing.
     */
    private RecycleItemCheckInterface.OnLoadMoreIDListener mListener = new RecycleItemCheckInterface.OnLoadMoreIDListener() {
        @Override
        public void onItemClick(int position, String orderID, int statusInt) {
            Intent intent = null;
            // The uid is read again on every tap; the three web-page cases return early when it is
            // null.
            String uid = SPUtil.getString(getActivity(), "uid");
            switch (statusInt) {
                case 1:
                    intent = new Intent(getActivity(), ExamineAuditActivity.class);
                    intent.putExtra("orderID", orderID);
                    break;
                case 2:
                    intent = new Intent(getActivity(), ExamineResultActivity.class);
                    intent.putExtra("orderID", orderID);
                    break;
                case 3:
                    //去签约
                    intent = new Intent(getActivity(), ContractSignSuccessActivity.class);
                    intent.putExtra("orderID", orderID);
                    break;
                case 4:
                    //待还
                    if (uid == null) {
                        return;
                    }
                    intent = new Intent(getActivity(), LoadWebViewActivity.class);
                    // The repayment page address carries the uid and order ID as path segments
                    // after their keys.
                    intent.putExtra("htmlUrl", "https://m.app.example/Repayment/normal/uid/" + uid + "/order_id/" + orderID + "/source/1");
                    break;
                case 5:
                    intent = new Intent(getActivity(), AgainLoanActivity.class);
                    intent.putExtra("orderID", orderID);
                    break;
                case 6:
                    //认证
                    intent = new Intent(getActivity(), AuthenticationColumnActivity.class);
                    intent.putExtra("authenticationType", statusInt);
                    break;
                case 7:
                    intent = new Intent(getActivity(), ExamineResultActivity.class);
                    intent.putExtra("orderID", orderID);
                    break;
                case 12:
                    //查看还款计划
                    if (uid == null) {
                        return;
                    }
                    intent = new Intent(getActivity(), LoadWebViewActivity.class);
                    // In this page address the order ID segment comes before the uid, unlike the
                    // repayment address.
                    intent.putExtra("htmlUrl", "https://m.app.example/Bill/order_detail_zc/id/" + orderID + "/uid/" + uid + "/source/1");
                    break;
                case 13:
                    //待还
                    if (uid == null) {
                        return;
                    }
                    intent = new Intent(getActivity(), LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl", "https://m.app.example/Repayment/normal/uid/" + uid + "/order_id/" + orderID + "/source/1");
                    break;
            }
            // Guards the codes that matched no case.
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_order_is_null_submit_bt:
                // The empty-state button selects the first tab of the host's radio group; this
                // requires the host activity to be MainActivity, or the cast throws.
                RadioButton radioButton = (RadioButton) ((MainActivity) getActivity()).mRadioGroup.getChildAt(0);
                radioButton.setChecked(true);
                break;
        }
    }

    public void pushSuccess() {
        // Ends the pull-to-refresh animation and marks it successful.
        mSmartRefreshLayout.finishRefresh(true);
    }

    public void pushFailed() {
        // Ends the pull-to-refresh animation and marks it failed.
        mSmartRefreshLayout.finishRefresh(false);
    }

    /**
     * These three overrides route the loading-dialog hooks to BaseFragment's loading helpers.
     */
    @Override
    public void loadingDialogShow() {
        super.loadingShowing();
    }

    @Override
    public void loadingDialogSuccess() {
        super.loadingDismissSuccess();
    }

    @Override
    public void loadingDialogFailure() {
        super.loadingDismissFailure();
    }

    @Override
    public int getResourceLayout() {
        return R.layout.fragment_order;
    }
}

/*
 * Declares the view and presenter pair for a commodity detail screen. The view receives the
 * commodity, its collect state, prices, report summary, button text, seckill text, standard and
 * evaluations in one call. Separate calls then toggle the buttons, the collect state and the
 * buy-button states, update the seckill view, and open the share or parameter dialogs. The
 * presenter loads data through initData and handles each user action, from collecting to opening
 * the issue list.
 */
package com.ralnodor.youji.presenter.commodity;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.data.model.report.ReportSummaryModel;
import com.ralnodor.youji.data.model.share.ShareModel;

import java.util.List;
import java.util.Map;

public class DetailCommodityContract {

	/**
	 * 视图接口
	 */
	interface View extends BaseView<Presenter> {

		/**
		 * All first-screen data arrives in a single call so the view can render it at once; both
		 * prices are passed as strings, not numbers.
		 */
		public void onInitData(CommodityModel commodity, boolean isCollect, String price, String oldPrice, ReportSummaryModel reportSummaryModel, String buttonText, String seckill, CommodityStandardModel standard, List<EvaluationModel> evaluationList);

		public void onLoading(boolean isOpen);

        void onErrorDate(boolean isEmpty, String msg);

		public void onSetAllButtonEnable(boolean isEnable);

		public void onSetCollectActivated(boolean activated);

		public void onSetBuyButtonTime(boolean inTime);

		public void onSetBuyButtonSellOut(boolean isSell);

		/**
		 * Receives both a millisecond value and the server's time, so the seckill view does not
		 * depend on the device clock alone.
		 */
		public void onUpdateSeckillView(int millis, long serverTime);

		void onShowShareDialog(ShareModel shareModel);

		/**
		 * Parameters come grouped: each map key holds its own list of key-value pairs.
		 */
		void onShowParameterDialog(Map<String, List<SimpleKeyValueModel>> parameters);
	}

	/**
	 * 控制接口
	 */
	interface Presenter extends BasePresenter {

		public void initData();

		public void toCollect(boolean collect);

		void toService();

		void toGenerateOrder();

		void toEvaluationList();

		void toReportDetail();

		void toDegreeStandard();

		void toServiceProtocol();

		void toParameter();

		void toShare();

		void toIssueList();
	}
}

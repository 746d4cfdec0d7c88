/*
 * Serves business-card screens: card info by accountId, two dictionary lists through the shared
 * Sys_GetSystemDefineDataNet with null as the third value, a praise action and share counting.
 * Each call wraps the caller's view in a new request object and starts it with the user token
 * first. The presenter holds no state.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.Visiting_GeneralModel;
import me.galrivel.abyty.data.net.Sys_GetSystemDefineDataNet;
import me.galrivel.abyty.data.net.Travel_VisitCardInfoNet;
import me.galrivel.abyty.data.net.Travel_VisitCardPraiseNet;
import me.galrivel.abyty.data.net.User_ShareCntRecordNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 名片 相关数据处理
 * 
 */
public class Travel_VisitCardPresenter {

	public void getVisitCardInfo(IViewBase<Visiting_GeneralModel> viewBase, String user_token, String accountId) {
		new Travel_VisitCardInfoNet(viewBase).beginRequest(user_token, accountId);
	}

	public void getSystemDefineLanguages(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_LANGUAGE, null);
	}

	public void getSystemDefineBranched(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_BRANCHED, null);
	}

	/**
	 * 功能 : 处理点赞用Result Bean
	 */
	public class PraiseResult {
		// 点赞总数
		public String praisedCnt;
		// 点赞状态
		public String praisedState;
	}

	/**
	 * PraiseResult is a non-static inner class, so code that builds one needs an enclosing
	 * presenter instance; its count and state are kept as Strings, not numbers.
	 */
	public void praiseVisitCard(IViewBase<PraiseResult> viewBase, String user_token, String accountId) {
		new Travel_VisitCardPraiseNet(viewBase).beginRequest(user_token, accountId);
	}

	/**
	 * 添加shared 次数
	 */
	public void shareCntRecord(IViewBase<String> viewBase, String user_token, String account_id,
			String share_content_type, String share_channel) {
		// The three share fields are forwarded as raw Strings in the order given.
		new User_ShareCntRecordNet(viewBase).beginRequest(user_token, account_id, share_content_type, share_channel);
	}

}

/*
 * Supplies the dictionary lists that forms draw on, nearly all through one request class. Each
 * such method starts a new Sys_GetSystemDefineDataNet with the user token, a data-type key and a
 * third value, which getSysClearGrade exposes as the parent code. The fixed-type methods hard-code
 * the key and pass null as the third value, so each one equals getSysClearGrade with the same key
 * and null. The exceptions are getCpSType, which forwards dicValue; two methods that use string
 * literals instead of constants; and the tag, city and province lookups, which use their own
 * request classes. Nothing is cached; every call builds a new request object.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.data.model.SysProvinceModel;
import me.galrivel.abyty.data.net.City_GetByIdNet;
import me.galrivel.abyty.data.net.Province_GetAllNet;
import me.galrivel.abyty.data.net.SYS_GetSysytemDefineCpTagNet;
import me.galrivel.abyty.data.net.Sys_GetSystemDefineDataNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class SystemDefineDataPresenter {

	/**
	 * 目标市場 cp_stype
	 */
	public void getDefineCpStype(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		// DATATYPE_cpStype differs only in letter case from DATATYPE_CpStype, used by getCpSType.
		// Java treats them as separate constants, so swapping them changes the key that is sent.
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_cpStype, null);
	}

	/**
	 * 集合pro
	 */
	public void getDefineGroupPro(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_groupPro, null);
	}

	/**
	 * 交通方式
	 */
	public void getDefineTrafficType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_trafficType, null);
	}

	/**
	 * 门票类型
	 */
	public void getDefineTicTicketType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_ticketType, null);
	}

	/**
	 * clearType 定义数据
	 */
	public void getDefineClearType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_clearType, null);
	}

	/**
	 * overplusType 定义数据
	 */
	public void getDefineOverPlusType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		// This key constant lacks the DATATYPE_ prefix that most of its neighbours use, so it is
		// easy to miss when searching for the type keys.
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.OVERPLUS_TYPE, null);
	}
	
	public void getDefineTagType(IViewBase<List<String>> viewBase, String user_token,String cpBtype,String tagType) {
		// Results are plain Strings rather than DefineDataModel, and the lookup is keyed by
		// cpBtype and tagType through a separate request class.
		new SYS_GetSysytemDefineCpTagNet(viewBase).beginRequest(user_token, cpBtype, tagType);
	}
	
	/**
	 * 宣传类型
	 */
	public void getSpreadType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_spreadType, null);
	}

	/**
	 * 公司主分类
	 */
	public void getCpBType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_CpBtype, null);
	}

	/**
	 * 公司分類
	 */
	public void getCpSType(IViewBase<List<DefineDataModel>> viewBase, String user_token, String dicValue) {
		// dicValue takes the place of the null that the other fixed-type methods send, so the list
		// returned depends on the value the caller supplies.
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_CpStype, dicValue);
	}

	/**
	 * 宣传对象
	 */
	public void getSpreadTarget(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.DATATYPE_spreadTarget, null);
	}

	/**
	 * 地级市
	 */
	public void getSysCity(IViewBase<List<SysCityModel>> view, String user_token, String provinceId) {
		new City_GetByIdNet(view).beginRequest(user_token, provinceId);
	}

	/**
	 * 省级
	 */
	public void getSysProvince(IViewBase<List<SysProvinceModel>> view, String user_token, String type) {
		// type is forwarded untouched and is not checked here.
		new Province_GetAllNet(view).beginRequest(user_token, type);
	}

	/**
	 * 按数据类型和上级值取得定义数据
	 */
	public void getSysClearGrade(IViewBase<List<DefineDataModel>> viewBase, String user_token, String dataType,
			String codeDicPvalue) {
		// General form of this class's Sys_GetSystemDefineDataNet methods: passing one of that
		// class's key constants and null reproduces the matching fixed method.
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, dataType, codeDicPvalue);
	}
	/**
	 * 团队类型
	 */
	public void getSysProduct_GroupType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.PRODUCT_GROUP_TYPE, null);
	} 
	/**
	 *  线路类型
	 */
	public void getSysProduct_LineType(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.PRODUCT_LINE_TYPE, null);
	} 
	
	/**
	 *  价格阶段
	 */
	public void getSysProduct_Price(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.PRODUCT_PRICE, null);
	}
	
	
	/**
	 *  游玩天数
	 */
	public void getSysProduct_Days(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.PRODUCT_DAYS, null);
	}
	
	
	/**
	 *  关键词
	 */
	public void getSysProduct_KeyWords(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new Sys_GetSystemDefineDataNet(viewBase).beginRequest(user_token, Sys_GetSystemDefineDataNet.PRODUCT_KEYWORDS, null);
	}
	
	
	public void getSysyReportReason(IViewBase<List<DefineDataModel>> view, String user_token){
		new Sys_GetSystemDefineDataNet(view).beginRequest(user_token, Sys_GetSystemDefineDataNet.REPOTREASONTYPE, null);
	}
	
	//查询条件类型
	public void getSysySelectType(IViewBase<List<DefineDataModel>> view, String user_token){
		new Sys_GetSystemDefineDataNet(view).beginRequest(user_token, Sys_GetSystemDefineDataNet.SELECT_TYPE, null);
	}
	
	//lineQuality
	public void getLineGroupQuality(IViewBase<List<DefineDataModel>> view, String user_token){
		new Sys_GetSystemDefineDataNet(view).beginRequest(user_token, Sys_GetSystemDefineDataNet.LINE_GROUP_QUALITY, null);
	}
	
	//景区星级
	public void getScenicStarlevel(IViewBase<List<DefineDataModel>> view, String user_token) {
		// Uses a string literal for the key instead of a Sys_GetSystemDefineDataNet constant, so
		// renaming keys in that class will not update this call.
		new Sys_GetSystemDefineDataNet(view).beginRequest(user_token, "sStarlevel", null);
	}
	
	public void getSFaceNameList(IViewBase<List<DefineDataModel>> view, String user_token) {
		new Sys_GetSystemDefineDataNet(view).beginRequest(user_token, "sFacName", null);
	}
	
}

/*
 * Defines String constants whose names end in ACTIVITY. Each value is the package name, then
 * ".action.", then a name ending in Activity. The file has no logic, types or shared state beyond
 * these values. Any class can read them as Actions.NAME or by implementing the interface. Every
 * value in the file is distinct, so a string picks out exactly one constant.
 */
package zwc.com.cloverstudio.app.rongzhi.consts;

/**
 * Interface fields are implicitly public, static and final, and these String literals are
 * compile-time constants. The compiler therefore copies each value into every class that reads it.
 * After changing a value, rebuild every class that uses it, or those classes keep the old string.
 */
public interface Actions {

    /**
     * Each new entry should keep the shared prefix and a value no other constant uses. If two
     * constants held the same string, an equals check could no longer tell them apart.
     */
    String WELCOME_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.WelcomeActivity";

    String GUIDE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.GuideActivity";

    String LOGIN_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.LoginActivity";

    /**
     * The value repeats the JRJG segment of the constant name. HOME_JRJG_ACTIVITY below pairs with
     * HOME_ACTIVITY the same way, and each pair is two separate strings.
     */
    String LOGIN_JRJG_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity";

    String FORGET_PWD_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.ForgetPwdActivity";

    String REGISTER_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.RegisterActivity";

    String HOME_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.HomeActivity";

    String HOME_JRJG_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.HomeJRJGActivity";

    String MESSAGE_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MessageDetailActivity";

    String DEMAND_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.DemandDetailActivity";

    String APPRAISE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AppraiseActivity";

    String DEVELOPING_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity";

    String APP_SHARE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity";

    String SCAN_CODE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.ScanCodeActivity";

    String APPLY_TRY_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.ApplyTryActivity";

    String MY_TODO_LIST_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MyTodoListActivity";

    String MY_FUNCTION_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity";

    String COMPANY_INFO_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CompanyInfoActivity";

    String PERSONAL_INFORMATION_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationActivity";

    String MESSAGE_CENTER_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MessageCenterActivity";

    String MEMBER_CENTER_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MemberCenterActivity";

    String ACCOUNT_SETTING_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AccountSettingActivity";

    String SUGGESTION_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.SuggestionActivity";

    String COACH_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CoachActivity";

    String COACH_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CoachDetailActivity";

    String SUGGESTION_HANDLE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.SuggestionHandleActivity";

    String PERSONAL_INFORMATION_EDIT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditActivity";

    /**
     * This value differs from PERSONAL_INFORMATION_EDIT_ACTIVITY only by the Zy segment before
     * Activity. Compare whole strings so the two never get mixed up.
     */
    String PERSONAL_INFORMATION_EDIT_ZY_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditZyActivity";

    String FILE_PREVIEW_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity";

    String VERSION_LIST_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.VersionListActivity";

    String VERSION_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.VersionDetailActivity";

    String ABOUT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AboutActivity";

    String NOTICE_SETTING_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.NoticeSettingActivity";

    String CHANGE_PHONE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.ChangePhoneActivity";

    String PWD_SETTING_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.PwdSettingActivity";

    String MONITOR_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MonitorDetailActivity";

    String ADD_COACH_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AddCoachActivity";

    String CHANGE_PHONE_FIRST_STEP_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.ChangePhoneFirstStepActivity";

    /**
     * The two step values differ only in FirstStep and SecondStep. CHANGE_PHONE_ACTIVITY above is
     * a third, separate string.
     */
    String CHANGE_PHONE_SECOND_STEP_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.ChangePhoneSecondStepActivity";

    String MY_MEMBER_CENTER_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MyMemberCenterActivity";

    /**
     * The value ends in AccountCloseActivity, with the words in the opposite order from the
     * constant name. When tracing uses, search for the value as well as the name.
     */
    String CLOSE_ACCOUNT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AccountCloseActivity";

    String WIN_CUSTOMER_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.WinCustomerActivity";

    String EVENT_NEWS_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EventNewsDetailActivity";

    String COMMON_WEB_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity";

    String EVENT_SIGN_UP_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EventSignUpActivity";

    String EVENT_SIGN_UP_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EventSignUpDetailActivity";

    String EVENT_SIGN_UP_LIST_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EventSignUpListActivity";

    String MINE_FOLLOW_ENTERPRISE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MineFollowEnterpriseActivity";

    String MINE_AUTHORIZED_ENTERPRISE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.MineAuthorizedEnterpriseActivity";

    String COMPANY_SEARCH_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CompanySearchActivity";

    String INTEGRAL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.IntegralActivity";

    String ORDER_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.OrderActivity";

    /**
     * The DEMAND_DETAIL_* variants add Follow, Audit, Credit or Loan to DEMAND_DETAIL_ACTIVITY's
     * value, and each is its own string. A match on DEMAND_DETAIL_ACTIVITY covers none of them.
     * They are named like the AUDIT, CREDIT and LOAN constants of Consts.DemandTypeEnum.
     */
    String DEMAND_DETAIL_FOLLOW_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.DemandDetailFollowActivity";

    String DEMAND_DETAIL_AUDIT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.DemandDetailAuditActivity";

    String DEMAND_DETAIL_CREDIT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.DemandDetailCreditActivity";

    String DEMAND_DETAIL_LOAN_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.DemandDetailLoanActivity";

    String COUNSELLOR_TEAM_APPRAISE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CounsellorTeamAppraiseActivity";

    String COUNSELLOR_TEAM_APPRAISE_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CounsellorTeamAppraiseDetailActivity";

    String ADD_COUNSELLOR_TEAM_APPRAISE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AddCounsellorTeamAppraiseActivity";

    String INVOICE_TITLE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.InvoiceTitleActivity";

    String INVOICE_TITLE_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.InvoiceTitleDetailActivity";

    String ADD_INVOICE_TITLE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AddInvoiceTitleActivity";

    String INVOICE_MANAGE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.InvoiceManageActivity";

    String LOCATION_SELECT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity";

    String ACCOUNT_SELECT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.AccountSelectActivity";

    String RISK_SEARCH_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.RiskSearchActivity";

    String RISK_SEARCH_WEB_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity";

    String JRJG_COACH_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachActivity";

    String JRJG_COACH_DEMAND_LIST_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachDemandListActivity";

    String JRJG_COACH_DEMAND_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachDemandDetailActivity";

    String JRJG_COACH_FILLIN_LIST_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillinListActivity";

    /**
     * The casing differs across these values: this one reads FillInAdd, while the list, detail and
     * help values read Fillin. String equality is case-sensitive, so copy each value exactly as
     * written.
     */
    String JRJG_COACH_FILLIN_ADD_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillInAddActivity";

    String JRJG_COACH_FILLIN_DETAIL_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillinDetailActivity";

    String JRJG_HELP_FILLIN_ADD_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.JRJGHelpFillinAddActivity";

    /**
     * The three CREDIT_REPORT_* values share the CreditReport segment but differ in Info,
     * SubmitResult and Download. ENTERPRISE_CREDIT_REPORT_ACTIVITY further down is a separate
     * string.
     */
    String CREDIT_REPORT_INFO_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CreditReportInfoActivity";

    String CREDIT_REPORT_SUBMIT_RESULT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CreditReportSubmitResultActivity";

    String CREDIT_REPORT_DOWNLOAD_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.CreditReportDownloadActivity";

    String ENTERPRISE_CREDIT_REPORT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpriseCreditReportActivity";

    String ENTERPRISE_GROUP_MANAGE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpeiseGroupManageActivity";

    String ENTERPRISE_GROUP_SELECT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpriseGroupSelectActivity";

    String ENTERPRISE_ADD_GROUP_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpriseAddGroupActivity";

    String GUIDE_LOCATION_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.GuideLocationActivity";

    String LONG_PICTURE_SHARE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.LongPictureShareActivity";

    String REDEEM_CODE_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.RedeemCodeActivity";

    String USER_ROLE_SELECT_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.UserRoleSelectActivity";

    /**
     * These last three values are named like the SHAREHOLDER_INFO, INVEST_INFO and BUSINESS_INFO
     * constants of Consts.EnterpriseCreditReportOperateTypeEnum.
     */
    String ENTERPRISE_SHAREHOLDER_INFO_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpriseShareholderInfoActivity";

    String ENTERPRISE_INVEST_INFO_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpriseInvestInfoActivity";

    String ENTERPRISE_BUSINESS_INFO_ACTIVITY = "zwc.com.cloverstudio.app.rongzhi.action.EnterpriseBusinessInfoActivity";
}

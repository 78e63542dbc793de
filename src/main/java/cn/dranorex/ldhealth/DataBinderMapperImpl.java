/*
 * Maps layout ids to data-binding objects for this module, and maps them back again, using static
 * tables that are filled once when their class is initialized. A call to getDataBinder turns the
 * R.layout value into a dense local code through layoutCodes and requires the root view to carry a
 * tag. It then sends the code to one of four helpers by bucket, and that helper builds the binding
 * only when the tag string is the exact one its layout expects. getLayoutId runs the other way,
 * from a tag string to the R.layout value, and convertBrIdToString turns a variable id into its
 * name. collectDependencies lists two further mappers, built fresh on each call.
 */
package cn.dranorex.ldhealth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.databinding.FeedbackBinding;
import cn.dranorex.ldhealth.databinding.LoginBinding;
import cn.dranorex.ldhealth.databinding.IncludeHeaderBinding;
import cn.dranorex.ldhealth.databinding.SimpleFrameBinding;
import cn.dranorex.ldhealth.databinding.ActivityChooseDateBinding;
import cn.dranorex.ldhealth.databinding.SettingsBinding;
import cn.dranorex.ldhealth.databinding.DialogButtonsBinding2;
import cn.dranorex.ldhealth.databinding.HeaderWebBinding;
import cn.dranorex.ldhealth.databinding.HeartRateDetailBinding;
import cn.dranorex.ldhealth.databinding.HeartRateShareBinding;
import cn.dranorex.ldhealth.databinding.FrameItemBinding;
import cn.dranorex.ldhealth.databinding.TabsBinding;
import cn.dranorex.ldhealth.databinding.ActivityEcgSettingBinding;
import cn.dranorex.ldhealth.databinding.ClickableItemBinding;
import cn.dranorex.ldhealth.databinding.FrameBindingImpl;
import cn.dranorex.ldhealth.databinding.FlyContentBinding;
import cn.dranorex.ldhealth.databinding.ActivityHealthStateBinding;
import cn.dranorex.ldhealth.databinding.HeaderRecyclerBinding;
import cn.dranorex.ldhealth.databinding.LoginFragmentBinding;
import cn.dranorex.ldhealth.databinding.DemoBinding;
import cn.dranorex.ldhealth.databinding.DetailSettingBinding;
import cn.dranorex.ldhealth.databinding.ChangePasswordBinding;
import cn.dranorex.ldhealth.databinding.FrameContainerBinding2;
import cn.dranorex.ldhealth.databinding.PhoneDetailBinding;
import cn.dranorex.ldhealth.databinding.SettingBinding;
import cn.dranorex.ldhealth.databinding.ActivityShowTheReportBinding;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding4;
import cn.dranorex.ldhealth.databinding.WebViewBindingImpl;
import cn.dranorex.ldhealth.databinding.WeChatUserBinding;
import cn.dranorex.ldhealth.databinding.DialogConnectDeviceConfirmBinding;
import cn.dranorex.ldhealth.databinding.LogoHeaderBinding;
import cn.dranorex.ldhealth.databinding.PurchaseInterpretationBindingImpl;
import cn.dranorex.ldhealth.databinding.HtmlTextBinding;
import cn.dranorex.ldhealth.databinding.PickerDialogBinding;
import cn.dranorex.ldhealth.databinding.PrivacyItemBinding;
import cn.dranorex.ldhealth.databinding.ItemTextBinding2;
import cn.dranorex.ldhealth.databinding.ButtonGroupBinding;
import cn.dranorex.ldhealth.databinding.FlyTimeBinding;
import cn.dranorex.ldhealth.databinding.DialogUpdateProgressBinding;
import cn.dranorex.ldhealth.databinding.UrgentItemBinding;
import cn.dranorex.ldhealth.databinding.AnalysisReportBinding;
import cn.dranorex.ldhealth.databinding.ViewPagerBindingImpl;
import cn.dranorex.ldhealth.databinding.EditFormBindingImpl;
import cn.dranorex.ldhealth.databinding.MainPageBinding;
import cn.dranorex.ldhealth.databinding.CalorieChartBinding2;
import cn.dranorex.ldhealth.databinding.EcgMonitorBinding;
import cn.dranorex.ldhealth.databinding.TabViewPagerBinding;
import cn.dranorex.ldhealth.databinding.HeaderRecyclerBinding2;
import cn.dranorex.ldhealth.databinding.EnergyChartBinding2;
import cn.dranorex.ldhealth.databinding.EditFormBinding2;
import cn.dranorex.ldhealth.databinding.RecyclerItemBinding;
import cn.dranorex.ldhealth.databinding.FragmentPressureBinding;
import cn.dranorex.ldhealth.databinding.TabPagerBinding2;
import cn.dranorex.ldhealth.databinding.RecoverabilityBindingImpl;
import cn.dranorex.ldhealth.databinding.SettingsFormBinding;
import cn.dranorex.ldhealth.databinding.FragmentStressBinding;
import cn.dranorex.ldhealth.databinding.TabStubBinding;
import cn.dranorex.ldhealth.databinding.InputFieldBinding2;
import cn.dranorex.ldhealth.databinding.FrameHolderBinding;
import cn.dranorex.ldhealth.databinding.ListLayoutBinding;
import cn.dranorex.ldhealth.databinding.HeightSelectorBinding2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding3;
import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.databinding.IncludeHrvPageBinding;
import cn.dranorex.ldhealth.databinding.StyledButtonBinding;
import cn.dranorex.ldhealth.databinding.RecyclerIncludeBindingImpl;
import cn.dranorex.ldhealth.databinding.RecyclerLayoutBinding;
import cn.dranorex.ldhealth.databinding.IncludeRecoverGraphBinding;
import cn.dranorex.ldhealth.databinding.EcgStubBinding;
import cn.dranorex.ldhealth.databinding.ItemContainerBinding;
import cn.dranorex.ldhealth.databinding.TabStripBinding;
import cn.dranorex.ldhealth.databinding.EmptyViewBinding;
import cn.dranorex.ldhealth.databinding.ViewPagerBinding3;
import cn.dranorex.ldhealth.databinding.WebViewBinding3;
import cn.dranorex.ldhealth.databinding.ItemAboutVersionBinding;
import cn.dranorex.ldhealth.databinding.SeekBarPanelBinding;
import cn.dranorex.ldhealth.databinding.ItemStatsBinding;
import cn.dranorex.ldhealth.databinding.HeartRateZoneBinding;
import cn.dranorex.ldhealth.databinding.HrGraphReportBinding;
import cn.dranorex.ldhealth.databinding.StressIndicatorBinding;
import cn.dranorex.ldhealth.databinding.HrvRecoveryBinding;
import cn.dranorex.ldhealth.databinding.RriDiffBinding;
import cn.dranorex.ldhealth.databinding.RriChartBinding;
import cn.dranorex.ldhealth.databinding.HintItemBinding;
import cn.dranorex.ldhealth.databinding.UpDownItemBinding;
import cn.dranorex.ldhealth.databinding.BalloonBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemBreatheStatusBinding;
import cn.dranorex.ldhealth.databinding.ItemBreatheTimerBinding;
import cn.dranorex.ldhealth.databinding.ButtonTextBinding;
import cn.dranorex.ldhealth.databinding.CalorieDetailBinding;
import cn.dranorex.ldhealth.databinding.CalorieItemsBinding;
import cn.dranorex.ldhealth.databinding.ItemActionBinding;
import cn.dranorex.ldhealth.databinding.DeviceItemBinding;
import cn.dranorex.ldhealth.databinding.DatePickerBinding;
import cn.dranorex.ldhealth.databinding.PhoneItemBinding;
import cn.dranorex.ldhealth.databinding.PictureItemBinding;
import cn.dranorex.ldhealth.databinding.ItemContainerBinding2;
import cn.dranorex.ldhealth.databinding.CheckableItemBinding;
import cn.dranorex.ldhealth.databinding.DeviceItemBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemDividerBinding;
import cn.dranorex.ldhealth.databinding.ItemEasyButtonBinding;
import cn.dranorex.ldhealth.databinding.CheckBoxBinding2;
import cn.dranorex.ldhealth.databinding.InputFieldBinding;
import cn.dranorex.ldhealth.databinding.EcgReportBinding;
import cn.dranorex.ldhealth.databinding.TextFieldBinding;
import cn.dranorex.ldhealth.databinding.ItemEcgListLoadMoreBinding;
import cn.dranorex.ldhealth.databinding.EmailItemBinding;
import cn.dranorex.ldhealth.databinding.EnergyBarBinding2;
import cn.dranorex.ldhealth.databinding.EnergyChartBinding;
import cn.dranorex.ldhealth.databinding.EnergyIngredientBindingImpl;
import cn.dranorex.ldhealth.databinding.ReportSummaryBinding;
import cn.dranorex.ldhealth.databinding.DeviceCardBindingImpl;
import cn.dranorex.ldhealth.databinding.StatusItemBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemHealthBinding;
import cn.dranorex.ldhealth.databinding.CheckBoxTextBinding;
import cn.dranorex.ldhealth.databinding.IconTextItemBinding;
import cn.dranorex.ldhealth.databinding.HeartZoneBinding;
import cn.dranorex.ldhealth.databinding.HeartRateReportBinding;
import cn.dranorex.ldhealth.databinding.ItemHrRingBinding;
import cn.dranorex.ldhealth.databinding.HeartRateChartBinding;
import cn.dranorex.ldhealth.databinding.CircleIndicatorBinding;
import cn.dranorex.ldhealth.databinding.RriDiffBinding2;
import cn.dranorex.ldhealth.databinding.RriChartBindingImpl;
import cn.dranorex.ldhealth.databinding.CircleIndicatorBinding3;
import cn.dranorex.ldhealth.databinding.ImageItemBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemIconBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemMeDeviceBinding;
import cn.dranorex.ldhealth.databinding.ItemCardBinding;
import cn.dranorex.ldhealth.databinding.ItemBinding2;
import cn.dranorex.ldhealth.databinding.ProfileItemBinding;
import cn.dranorex.ldhealth.databinding.OptionItemBinding;
import cn.dranorex.ldhealth.databinding.TextPairBinding;
import cn.dranorex.ldhealth.databinding.ActionItemBinding;
import cn.dranorex.ldhealth.databinding.PickerItemBinding;
import cn.dranorex.ldhealth.databinding.ScatterChartBindingImpl;
import cn.dranorex.ldhealth.databinding.ReportSeekBarBinding3;
import cn.dranorex.ldhealth.databinding.PressureBindingImpl;
import cn.dranorex.ldhealth.databinding.ArrhythmiaItemBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemRecoverLevelBarBinding;
import cn.dranorex.ldhealth.databinding.RecyclerContainerBinding;
import cn.dranorex.ldhealth.databinding.SeekBarItemBinding;
import cn.dranorex.ldhealth.databinding.TimesMusicBinding;
import cn.dranorex.ldhealth.databinding.CheckItemBinding;
import cn.dranorex.ldhealth.databinding.ItemSearchBinding;
import cn.dranorex.ldhealth.databinding.ItemIconBinding;
import cn.dranorex.ldhealth.databinding.TitleItemBinding;
import cn.dranorex.ldhealth.databinding.TachycardiaTimeBinding;
import cn.dranorex.ldhealth.databinding.DetailTextBindingImpl;
import cn.dranorex.ldhealth.databinding.ActionRowBindingImpl;
import cn.dranorex.ldhealth.databinding.MetricItemBinding;
import cn.dranorex.ldhealth.databinding.RecoverChartBinding;
import cn.dranorex.ldhealth.databinding.ChartFragmentBindingImpl;
import cn.dranorex.ldhealth.databinding.ItemSwitchBinding;
import cn.dranorex.ldhealth.databinding.ItemLineBinding;
import cn.dranorex.ldhealth.databinding.TextItemBinding;
import cn.dranorex.ldhealth.databinding.IconTextBinding;
import cn.dranorex.ldhealth.databinding.ItemTextBinding;
import cn.dranorex.ldhealth.databinding.ItemTimeReportBinding;
import cn.dranorex.ldhealth.databinding.ColoredTextBinding;
import cn.dranorex.ldhealth.databinding.BalloonItemBinding;
import cn.dranorex.ldhealth.databinding.ClickableTextBinding;
import cn.dranorex.ldhealth.databinding.AttenItemBinding;
import cn.dranorex.ldhealth.databinding.ArrhythmiaTimeBinding;
import cn.dranorex.ldhealth.databinding.WeightSelectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every table is static, so all instances share the same lookups and
 * need no setup or teardown order. Four places describe one layout: its code constant, its
 * layoutCodes entry, its switch case and its tag entry in InnerLayoutIdLookup. They must all
 * agree, so adding a layout means touching all four. Leaving one out makes getDataBinder return
 * null for that layout or makes getLayoutId return 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 upward with no gaps, and the bucket arithmetic in getDataBinder depends
   * on that. Zero is never used as a code because SparseIntArray.get returns 0 for a key it does
   * not hold, and getDataBinder reads 0 as an id this mapper does not know. Code 1 goes to bucket
   * (1 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACTIVITYADVICEFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYBINDTHEPHONE = 2;

  private static final int LAYOUT_ACTIVITYBINDTHEWECHAT = 3;

  private static final int LAYOUT_ACTIVITYCHANGEINFO = 4;

  private static final int LAYOUT_ACTIVITYCHOOSEDATE = 5;

  private static final int LAYOUT_ACTIVITYDATAUPLOAD = 6;

  private static final int LAYOUT_ACTIVITYDELETEACCOUNT = 7;

  private static final int LAYOUT_ACTIVITYDETAILHELP = 8;

  private static final int LAYOUT_ACTIVITYDETAILURGENTMESSGAE = 9;

  private static final int LAYOUT_ACTIVITYDEVICECONNECT = 10;

  private static final int LAYOUT_ACTIVITYDOCTORMAIN = 11;

  private static final int LAYOUT_ACTIVITYECGSETTING = 12;

  private static final int LAYOUT_ACTIVITYEXIT = 13;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 14;

  private static final int LAYOUT_ACTIVITYHEALTHDATA = 15;

  private static final int LAYOUT_ACTIVITYHEALTHSTATE = 16;

  private static final int LAYOUT_ACTIVITYHELP = 17;

  private static final int LAYOUT_ACTIVITYLOGIN = 18;

  private static final int LAYOUT_ACTIVITYMAIN = 19;

  private static final int LAYOUT_ACTIVITYMESSAGETYPE = 20;

  private static final int LAYOUT_ACTIVITYPASSWORDSETTING = 21;

  private static final int LAYOUT_ACTIVITYREGISTER = 22;

  private static final int LAYOUT_ACTIVITYSELFTSTARTPERMISSION = 23;

  private static final int LAYOUT_ACTIVITYSETTING = 24;

  private static final int LAYOUT_ACTIVITYSHOWTHEREPORT = 25;

  private static final int LAYOUT_ACTIVITYSYSTEMPERSSION = 26;

  private static final int LAYOUT_ACTIVITYTERMS = 27;

  private static final int LAYOUT_ACTIVITYUNBINDTHEWECHAT = 28;

  /**
   * Dialog layouts take codes 29 to 39, all still inside the first bucket, since (39 - 1) / 50 =
   * 38 / 50 = 0 with integer division.
   */
  private static final int LAYOUT_DIALOGCONNECTDEVICECONFIMCONFIRM = 29;

  private static final int LAYOUT_DIALOGDEVICEDROP = 30;

  private static final int LAYOUT_DIALOGENTERTRAINING = 31;

  private static final int LAYOUT_DIALOGPHOTOPICKER = 32;

  private static final int LAYOUT_DIALOGPRIVACY = 33;

  private static final int LAYOUT_DIALOGREQUESTBACKGROUNDPERMISSION = 34;

  private static final int LAYOUT_DIALOGSHARE = 35;

  private static final int LAYOUT_DIALOGSIMPLE = 36;

  private static final int LAYOUT_DIALOGTRAININGFINISH = 37;

  private static final int LAYOUT_DIALOGUPDATEPROGRESS = 38;

  private static final int LAYOUT_DIALOGURGENT = 39;

  /**
   * Fragment layouts take codes 40 to 55, which straddle the first bucket boundary. Codes 40
   * through 50 are built in createBindingFirst and 51 through 55 in createBindingSecond, so the
   * fragment cases are split across two helpers.
   */
  private static final int LAYOUT_FRAGMENTANALYSISREPORT = 40;

  private static final int LAYOUT_FRAGMENTANALYSISREPORTHR = 41;

  private static final int LAYOUT_FRAGMENTBREATHTRAINING = 42;

  private static final int LAYOUT_FRAGMENTBREATHE = 43;

  private static final int LAYOUT_FRAGMENTCALORIE = 44;

  private static final int LAYOUT_FRAGMENTECG = 45;

  private static final int LAYOUT_FRAGMENTECGROOT = 46;

  private static final int LAYOUT_FRAGMENTENERGY = 47;

  private static final int LAYOUT_FRAGMENTFORGETRESETPSW = 48;

  private static final int LAYOUT_FRAGMENTHR = 49;

  /**
   * Code 50 is the highest code that createBindingFirst is given, and fragment_hrv is the last
   * case in its switch.
   */
  private static final int LAYOUT_FRAGMENTHRV = 50;

  /**
   * Code 51 opens the second bucket. Renumbering any constant below this point would shift later
   * codes and move layouts between helpers. Appending after the highest code, as 168 is, keeps
   * every existing case in its current helper.
   */
  private static final int LAYOUT_FRAGMENTPRESSURE = 51;

  private static final int LAYOUT_FRAGMENTRATE = 52;

  private static final int LAYOUT_FRAGMENTRECUPERABILITY = 53;

  private static final int LAYOUT_FRAGMENTREGISTER = 54;

  private static final int LAYOUT_FRAGMENTSTRESS = 55;

  /**
   * Include layouts take codes 56 to 75. All of them sit in the second bucket, since (56 - 1) / 50
   * = 1 and (75 - 1) / 50 = 1.
   */
  private static final int LAYOUT_INCLUDEBASEBOTTOMTABVIEWMODEL = 56;

  private static final int LAYOUT_INCLUDEECGGRAPH = 57;

  private static final int LAYOUT_INCLUDEEDITTEXTVIEWMODEL = 58;

  private static final int LAYOUT_INCLUDEFRAMELAYOUT = 59;

  private static final int LAYOUT_INCLUDEHEADER = 60;

  private static final int LAYOUT_INCLUDEHEIGHTSCROLLER = 61;

  private static final int LAYOUT_INCLUDEHFRECYCLER = 62;

  private static final int LAYOUT_INCLUDEHFSWIPERECYCLER = 63;

  private static final int LAYOUT_INCLUDEHRVPAGE = 64;

  private static final int LAYOUT_INCLUDELINEARTEXT = 65;

  private static final int LAYOUT_INCLUDEMELIST = 66;

  private static final int LAYOUT_INCLUDEMONTH = 67;

  private static final int LAYOUT_INCLUDERECOVERGRAPH = 68;

  private static final int LAYOUT_INCLUDESIMPLELOGINVIEWMODEL = 69;

  private static final int LAYOUT_INCLUDESTUBVIEWMODEL = 70;

  private static final int LAYOUT_INCLUDETABITEMVIEWMODEL = 71;

  private static final int LAYOUT_INCLUDETABLAYOUTVIEWMODEL = 72;

  private static final int LAYOUT_INCLUDETESTEMPTY = 73;

  private static final int LAYOUT_INCLUDEVIEWPAGER = 74;

  private static final int LAYOUT_INCLUDEWEBVIEWMODEL = 75;

  /**
   * Item layouts take codes 76 to 167 in alphabetical order of layout name, and they cross two
   * bucket boundaries. Items 76 to 100 are built in the second helper, 101 to 150 in the third and
   * 151 to 167 in the fourth.
   */
  private static final int LAYOUT_ITEMABOUTVERSION = 76;

  private static final int LAYOUT_ITEMAIHEADERREPORT = 77;

  private static final int LAYOUT_ITEMALARMTHRESHOLD = 78;

  private static final int LAYOUT_ITEMANALYSISREPORTHRCONFIG = 79;

  private static final int LAYOUT_ITEMANALYSISREPORTHRGRAPH = 80;

  private static final int LAYOUT_ITEMANALYSISREPORTHRHISTORY = 81;

  private static final int LAYOUT_ITEMANALYSISREPORTPRESSURE = 82;

  private static final int LAYOUT_ITEMANALYSISREPORTRECOVERY = 83;

  private static final int LAYOUT_ITEMANALYSISREPORTRRIDIFFHISTOGRAM = 84;

  private static final int LAYOUT_ITEMANALYSISREPORTRRIHISTOGRAM = 85;

  private static final int LAYOUT_ITEMBACKGROUNDPERMISSIONCOURSE = 86;

  private static final int LAYOUT_ITEMBLOODREPORT = 87;

  private static final int LAYOUT_ITEMBREATHTRAINBALLOON = 88;

  private static final int LAYOUT_ITEMBREATHESTATUS = 89;

  private static final int LAYOUT_ITEMBREATHETIMER = 90;

  private static final int LAYOUT_ITEMBUTTON = 91;

  private static final int LAYOUT_ITEMCALORIEDETAIL = 92;

  private static final int LAYOUT_ITEMCALORIEGRAPH = 93;

  private static final int LAYOUT_ITEMCHANGEGENDER = 94;

  private static final int LAYOUT_ITEMCHECKDEVICE = 95;

  private static final int LAYOUT_ITEMCHOOSEBIRTH = 96;

  private static final int LAYOUT_ITEMCHOOSEPHONEOS = 97;

  private static final int LAYOUT_ITEMCHOOSEPICTURE = 98;

  private static final int LAYOUT_ITEMCUSTOMTAB = 99;

  /**
   * Code 100 gives (100 - 1) / 50 = 99 / 50 = 1, so item_data_upload is the last case in
   * createBindingSecond.
   */
  private static final int LAYOUT_ITEMDATAUPLOAD = 100;

  /**
   * Code 101 gives 100 / 50 = 2, so item_device is the first case in createBindingThird.
   */
  private static final int LAYOUT_ITEMDEVICE = 101;

  private static final int LAYOUT_ITEMDIVIDER = 102;

  private static final int LAYOUT_ITEMEASYBUTTON = 103;

  private static final int LAYOUT_ITEMEASYCHECKBOX = 104;

  private static final int LAYOUT_ITEMEASYEDITTEXT = 105;

  private static final int LAYOUT_ITEMECGANALYSIS = 106;

  private static final int LAYOUT_ITEMECGLISTGROUPDIVIDER = 107;

  private static final int LAYOUT_ITEMECGLISTLOADMORE = 108;

  private static final int LAYOUT_ITEMEMAIL = 109;

  private static final int LAYOUT_ITEMENERGYBARCHART = 110;

  private static final int LAYOUT_ITEMENERGYGRAPH = 111;

  private static final int LAYOUT_ITEMENERGYINGREDIENTBAR = 112;

  private static final int LAYOUT_ITEMFILTERDATA = 113;

  private static final int LAYOUT_ITEMGENDER = 114;

  private static final int LAYOUT_ITEMHEADER = 115;

  private static final int LAYOUT_ITEMHEALTH = 116;

  private static final int LAYOUT_ITEMHEALTHOPTION = 117;

  private static final int LAYOUT_ITEMHEIGHT = 118;

  private static final int LAYOUT_ITEMHRGRAPH = 119;

  private static final int LAYOUT_ITEMHRREPORT = 120;

  private static final int LAYOUT_ITEMHRRING = 121;

  private static final int LAYOUT_ITEMHRVHRDETAIL = 122;

  private static final int LAYOUT_ITEMHRVRECOVERYINDICATOR = 123;

  private static final int LAYOUT_ITEMHRVRRIDIFFHISTOGRAM = 124;

  private static final int LAYOUT_ITEMHRVRRIHISTOGRAM = 125;

  private static final int LAYOUT_ITEMHRVSTRESSINDICATOR = 126;

  private static final int LAYOUT_ITEMIMAGEVIEWMODEL = 127;

  private static final int LAYOUT_ITEMME = 128;

  private static final int LAYOUT_ITEMMEDEVICE = 129;

  private static final int LAYOUT_ITEMMEPROFILE = 130;

  private static final int LAYOUT_ITEMMESSAGETYPE = 131;

  private static final int LAYOUT_ITEMMSG = 132;

  private static final int LAYOUT_ITEMMSGFOOTER = 133;

  private static final int LAYOUT_ITEMNOENOUGHTIMEREPORT = 134;

  private static final int LAYOUT_ITEMPATIENTLIST = 135;

  private static final int LAYOUT_ITEMPERSONINFO = 136;

  private static final int LAYOUT_ITEMPICKER = 137;

  private static final int LAYOUT_ITEMPRESSUREGRAPH = 138;

  private static final int LAYOUT_ITEMPRESSUREREPORT = 139;

  private static final int LAYOUT_ITEMPRESSURESEEKBAR = 140;

  private static final int LAYOUT_ITEMPULSATEREPORT = 141;

  private static final int LAYOUT_ITEMRECOVERLEVELBAR = 142;

  private static final int LAYOUT_ITEMRECUPERABILITYGRAPH = 143;

  private static final int LAYOUT_ITEMREOVERREPORT = 144;

  private static final int LAYOUT_ITEMRESTRAINFOOTER = 145;

  private static final int LAYOUT_ITEMRESPIRATION = 146;

  private static final int LAYOUT_ITEMSEARCH = 147;

  private static final int LAYOUT_ITEMSETTING = 148;

  private static final int LAYOUT_ITEMSHARE = 149;

  /**
   * Code 150 gives 149 / 50 = 2, so item_speed_report is the last case in createBindingThird.
   */
  private static final int LAYOUT_ITEMSPEEDREPORT = 150;

  /**
   * Code 151 gives 150 / 50 = 3, so it is the first code of the fourth bucket, which holds the 18
   * codes from 151 to 168.
   */
  private static final int LAYOUT_ITEMSPORTREPORT = 151;

  private static final int LAYOUT_ITEMSPORTREPORTHEADER = 152;

  private static final int LAYOUT_ITEMSTRESSRECOVERGRAPH = 153;

  private static final int LAYOUT_ITEMSTRESSSTRESSGRAPH = 154;

  private static final int LAYOUT_ITEMSWITCH = 155;

  private static final int LAYOUT_ITEMSYSTEMPERMISSION = 156;

  private static final int LAYOUT_ITEMTAB = 157;

  private static final int LAYOUT_ITEMTABICON = 158;

  private static final int LAYOUT_ITEMTEXTVIEWMODEL = 159;

  private static final int LAYOUT_ITEMTIMEREPORT = 160;

  private static final int LAYOUT_ITEMTIMEREPORTHEADER = 161;

  private static final int LAYOUT_ITEMTRAINING = 162;

  private static final int LAYOUT_ITEMTWOBTN = 163;

  private static final int LAYOUT_ITEMURGENTCONTACT = 164;

  private static final int LAYOUT_ITEMURGENTMSG = 165;

  private static final int LAYOUT_ITEMVIBRATEREPORT = 166;

  private static final int LAYOUT_ITEMWEIGHT = 167;

  /**
   * Sits after the item codes rather than among the activity codes where its name would sort, so
   * none of the codes 1 to 167 changed. Its value gives (168 - 1) / 50 = 3, so its case lives in
   * createBindingFourth even though it names an activity layout.
   */
  private static final int LAYOUT_ACTIVITYPURCHASEINTERPRETATION = 168;

  /**
   * Keys are the R.layout values and values are the local codes. The initial capacity of 168
   * equals the number of puts in the static block, so the backing arrays never grow while it runs.
   * Each lookup is a binary search over the sorted keys, and any key that was never put returns 0.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(168);

  static {
    // Runs once, when the class is first initialized, so layoutCodes is full before any method can
    // read it. Each line pairs one R.layout value with its code; for example
    // activity_advice_feedback becomes 1, which getDataBinder routes to bucket 0. A second put for
    // the same R.layout value would replace the first, and the earlier code's case could then
    // never be reached.
    layoutCodes.put(R.layout.activity_advice_feedback, LAYOUT_ACTIVITYADVICEFEEDBACK);
    // SparseIntArray keeps its keys sorted internally, so the order of these puts has no effect on
    // lookups. What matters is that the constant on the right is the one whose switch case builds
    // the binding for the layout on the left.
    layoutCodes.put(R.layout.activity_bind_the_phone, LAYOUT_ACTIVITYBINDTHEPHONE);
    layoutCodes.put(R.layout.activity_bind_the_we_chat, LAYOUT_ACTIVITYBINDTHEWECHAT);
    layoutCodes.put(R.layout.activity_change_info, LAYOUT_ACTIVITYCHANGEINFO);
    layoutCodes.put(R.layout.activity_choose_date, LAYOUT_ACTIVITYCHOOSEDATE);
    layoutCodes.put(R.layout.activity_data_upload, LAYOUT_ACTIVITYDATAUPLOAD);
    layoutCodes.put(R.layout.activity_delete_account, LAYOUT_ACTIVITYDELETEACCOUNT);
    layoutCodes.put(R.layout.activity_detail_help, LAYOUT_ACTIVITYDETAILHELP);
    layoutCodes.put(R.layout.activity_detail_urgent_messgae, LAYOUT_ACTIVITYDETAILURGENTMESSGAE);
    layoutCodes.put(R.layout.activity_device_connect, LAYOUT_ACTIVITYDEVICECONNECT);
    layoutCodes.put(R.layout.activity_doctor_main, LAYOUT_ACTIVITYDOCTORMAIN);
    layoutCodes.put(R.layout.activity_ecg_setting, LAYOUT_ACTIVITYECGSETTING);
    layoutCodes.put(R.layout.activity_exit, LAYOUT_ACTIVITYEXIT);
    layoutCodes.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    layoutCodes.put(R.layout.activity_health_data, LAYOUT_ACTIVITYHEALTHDATA);
    layoutCodes.put(R.layout.activity_health_state, LAYOUT_ACTIVITYHEALTHSTATE);
    layoutCodes.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    layoutCodes.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutCodes.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutCodes.put(R.layout.activity_message_type, LAYOUT_ACTIVITYMESSAGETYPE);
    layoutCodes.put(R.layout.activity_password_setting, LAYOUT_ACTIVITYPASSWORDSETTING);
    layoutCodes.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    layoutCodes.put(R.layout.activity_selft_start_permission, LAYOUT_ACTIVITYSELFTSTARTPERMISSION);
    layoutCodes.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    layoutCodes.put(R.layout.activity_show_the_report, LAYOUT_ACTIVITYSHOWTHEREPORT);
    layoutCodes.put(R.layout.activity_system_perssion, LAYOUT_ACTIVITYSYSTEMPERSSION);
    layoutCodes.put(R.layout.activity_terms, LAYOUT_ACTIVITYTERMS);
    layoutCodes.put(R.layout.activity_un_bind_the_we_chat, LAYOUT_ACTIVITYUNBINDTHEWECHAT);
    // The layout name ends in confim while the constant ends in CONFIMCONFIRM. The names do not
    // have to match, because only the int value 29 links this entry to its switch case in
    // createBindingFirst.
    layoutCodes.put(R.layout.dialog_connect_device_confim, LAYOUT_DIALOGCONNECTDEVICECONFIMCONFIRM);
    layoutCodes.put(R.layout.dialog_device_drop, LAYOUT_DIALOGDEVICEDROP);
    layoutCodes.put(R.layout.dialog_enter_training, LAYOUT_DIALOGENTERTRAINING);
    layoutCodes.put(R.layout.dialog_photo_picker, LAYOUT_DIALOGPHOTOPICKER);
    layoutCodes.put(R.layout.dialog_privacy, LAYOUT_DIALOGPRIVACY);
    layoutCodes.put(R.layout.dialog_request_background_permission, LAYOUT_DIALOGREQUESTBACKGROUNDPERMISSION);
    layoutCodes.put(R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    layoutCodes.put(R.layout.dialog_simple, LAYOUT_DIALOGSIMPLE);
    layoutCodes.put(R.layout.dialog_training_finish, LAYOUT_DIALOGTRAININGFINISH);
    layoutCodes.put(R.layout.dialog_update_progress, LAYOUT_DIALOGUPDATEPROGRESS);
    layoutCodes.put(R.layout.dialog_urgent, LAYOUT_DIALOGURGENT);
    layoutCodes.put(R.layout.fragment_analysis_report, LAYOUT_FRAGMENTANALYSISREPORT);
    layoutCodes.put(R.layout.fragment_analysis_report_hr, LAYOUT_FRAGMENTANALYSISREPORTHR);
    layoutCodes.put(R.layout.fragment_breath_training, LAYOUT_FRAGMENTBREATHTRAINING);
    layoutCodes.put(R.layout.fragment_breathe, LAYOUT_FRAGMENTBREATHE);
    layoutCodes.put(R.layout.fragment_calorie, LAYOUT_FRAGMENTCALORIE);
    layoutCodes.put(R.layout.fragment_ecg, LAYOUT_FRAGMENTECG);
    layoutCodes.put(R.layout.fragment_ecg_root, LAYOUT_FRAGMENTECGROOT);
    layoutCodes.put(R.layout.fragment_energy, LAYOUT_FRAGMENTENERGY);
    layoutCodes.put(R.layout.fragment_forget_reset_psw, LAYOUT_FRAGMENTFORGETRESETPSW);
    layoutCodes.put(R.layout.fragment_hr, LAYOUT_FRAGMENTHR);
    // fragment_hrv gets code 50. Every put after this line maps to code 51 or higher and is sent
    // to a helper past createBindingFirst.
    layoutCodes.put(R.layout.fragment_hrv, LAYOUT_FRAGMENTHRV);
    layoutCodes.put(R.layout.fragment_pressure, LAYOUT_FRAGMENTPRESSURE);
    layoutCodes.put(R.layout.fragment_rate, LAYOUT_FRAGMENTRATE);
    layoutCodes.put(R.layout.fragment_recuperability, LAYOUT_FRAGMENTRECUPERABILITY);
    layoutCodes.put(R.layout.fragment_register, LAYOUT_FRAGMENTREGISTER);
    layoutCodes.put(R.layout.fragment_stress, LAYOUT_FRAGMENTSTRESS);
    layoutCodes.put(R.layout.include_base_bottom_tab_view_model, LAYOUT_INCLUDEBASEBOTTOMTABVIEWMODEL);
    layoutCodes.put(R.layout.include_ecg_graph, LAYOUT_INCLUDEECGGRAPH);
    layoutCodes.put(R.layout.include_edittext_view_model, LAYOUT_INCLUDEEDITTEXTVIEWMODEL);
    layoutCodes.put(R.layout.include_frame_layout, LAYOUT_INCLUDEFRAMELAYOUT);
    layoutCodes.put(R.layout.include_header, LAYOUT_INCLUDEHEADER);
    layoutCodes.put(R.layout.include_height_scroller, LAYOUT_INCLUDEHEIGHTSCROLLER);
    layoutCodes.put(R.layout.include_hf_recycler, LAYOUT_INCLUDEHFRECYCLER);
    layoutCodes.put(R.layout.include_hf_swipe_recycler, LAYOUT_INCLUDEHFSWIPERECYCLER);
    layoutCodes.put(R.layout.include_hrv_page, LAYOUT_INCLUDEHRVPAGE);
    layoutCodes.put(R.layout.include_linear_text, LAYOUT_INCLUDELINEARTEXT);
    layoutCodes.put(R.layout.include_me_list, LAYOUT_INCLUDEMELIST);
    layoutCodes.put(R.layout.include_month, LAYOUT_INCLUDEMONTH);
    layoutCodes.put(R.layout.include_recover_graph, LAYOUT_INCLUDERECOVERGRAPH);
    layoutCodes.put(R.layout.include_simple_login_view_model, LAYOUT_INCLUDESIMPLELOGINVIEWMODEL);
    layoutCodes.put(R.layout.include_stub_view_model, LAYOUT_INCLUDESTUBVIEWMODEL);
    layoutCodes.put(R.layout.include_tab_item_view_model, LAYOUT_INCLUDETABITEMVIEWMODEL);
    layoutCodes.put(R.layout.include_tablayout_view_model, LAYOUT_INCLUDETABLAYOUTVIEWMODEL);
    layoutCodes.put(R.layout.include_test_empty, LAYOUT_INCLUDETESTEMPTY);
    layoutCodes.put(R.layout.include_view_pager, LAYOUT_INCLUDEVIEWPAGER);
    layoutCodes.put(R.layout.include_web_view_model, LAYOUT_INCLUDEWEBVIEWMODEL);
    layoutCodes.put(R.layout.item_about_version, LAYOUT_ITEMABOUTVERSION);
    layoutCodes.put(R.layout.item_ai_header_report, LAYOUT_ITEMAIHEADERREPORT);
    layoutCodes.put(R.layout.item_alarm_threshold, LAYOUT_ITEMALARMTHRESHOLD);
    layoutCodes.put(R.layout.item_analysis_report_hr_config, LAYOUT_ITEMANALYSISREPORTHRCONFIG);
    layoutCodes.put(R.layout.item_analysis_report_hr_graph, LAYOUT_ITEMANALYSISREPORTHRGRAPH);
    layoutCodes.put(R.layout.item_analysis_report_hr_history, LAYOUT_ITEMANALYSISREPORTHRHISTORY);
    layoutCodes.put(R.layout.item_analysis_report_pressure, LAYOUT_ITEMANALYSISREPORTPRESSURE);
    layoutCodes.put(R.layout.item_analysis_report_recovery, LAYOUT_ITEMANALYSISREPORTRECOVERY);
    layoutCodes.put(R.layout.item_analysis_report_rri_diff_histogram, LAYOUT_ITEMANALYSISREPORTRRIDIFFHISTOGRAM);
    layoutCodes.put(R.layout.item_analysis_report_rri_histogram, LAYOUT_ITEMANALYSISREPORTRRIHISTOGRAM);
    layoutCodes.put(R.layout.item_background_permission_course, LAYOUT_ITEMBACKGROUNDPERMISSIONCOURSE);
    layoutCodes.put(R.layout.item_blood_report, LAYOUT_ITEMBLOODREPORT);
    layoutCodes.put(R.layout.item_breath_train_balloon, LAYOUT_ITEMBREATHTRAINBALLOON);
    layoutCodes.put(R.layout.item_breathe_status, LAYOUT_ITEMBREATHESTATUS);
    layoutCodes.put(R.layout.item_breathe_timer, LAYOUT_ITEMBREATHETIMER);
    layoutCodes.put(R.layout.item_button, LAYOUT_ITEMBUTTON);
    layoutCodes.put(R.layout.item_calorie_detail, LAYOUT_ITEMCALORIEDETAIL);
    layoutCodes.put(R.layout.item_calorie_graph, LAYOUT_ITEMCALORIEGRAPH);
    layoutCodes.put(R.layout.item_change_gender, LAYOUT_ITEMCHANGEGENDER);
    layoutCodes.put(R.layout.item_check_device, LAYOUT_ITEMCHECKDEVICE);
    layoutCodes.put(R.layout.item_choose_birth, LAYOUT_ITEMCHOOSEBIRTH);
    layoutCodes.put(R.layout.item_choose_phone_os, LAYOUT_ITEMCHOOSEPHONEOS);
    layoutCodes.put(R.layout.item_choose_picture, LAYOUT_ITEMCHOOSEPICTURE);
    layoutCodes.put(R.layout.item_custom_tab, LAYOUT_ITEMCUSTOMTAB);
    layoutCodes.put(R.layout.item_data_upload, LAYOUT_ITEMDATAUPLOAD);
    // item_device gets 101, the first code handled by createBindingThird, while the
    // item_data_upload entry just above, at 100, still belongs to createBindingSecond.
    layoutCodes.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    layoutCodes.put(R.layout.item_divider, LAYOUT_ITEMDIVIDER);
    layoutCodes.put(R.layout.item_easy_button, LAYOUT_ITEMEASYBUTTON);
    layoutCodes.put(R.layout.item_easy_check_box, LAYOUT_ITEMEASYCHECKBOX);
    layoutCodes.put(R.layout.item_easy_edit_text, LAYOUT_ITEMEASYEDITTEXT);
    layoutCodes.put(R.layout.item_ecg_analysis, LAYOUT_ITEMECGANALYSIS);
    layoutCodes.put(R.layout.item_ecg_list_group_divider, LAYOUT_ITEMECGLISTGROUPDIVIDER);
    layoutCodes.put(R.layout.item_ecg_list_load_more, LAYOUT_ITEMECGLISTLOADMORE);
    layoutCodes.put(R.layout.item_email, LAYOUT_ITEMEMAIL);
    layoutCodes.put(R.layout.item_energy_bar_chart, LAYOUT_ITEMENERGYBARCHART);
    layoutCodes.put(R.layout.item_energy_graph, LAYOUT_ITEMENERGYGRAPH);
    layoutCodes.put(R.layout.item_energy_ingredient_bar, LAYOUT_ITEMENERGYINGREDIENTBAR);
    layoutCodes.put(R.layout.item_filter_data, LAYOUT_ITEMFILTERDATA);
    layoutCodes.put(R.layout.item_gender, LAYOUT_ITEMGENDER);
    layoutCodes.put(R.layout.item_header, LAYOUT_ITEMHEADER);
    layoutCodes.put(R.layout.item_health, LAYOUT_ITEMHEALTH);
    layoutCodes.put(R.layout.item_health_option, LAYOUT_ITEMHEALTHOPTION);
    layoutCodes.put(R.layout.item_height, LAYOUT_ITEMHEIGHT);
    layoutCodes.put(R.layout.item_hr_graph, LAYOUT_ITEMHRGRAPH);
    layoutCodes.put(R.layout.item_hr_report, LAYOUT_ITEMHRREPORT);
    layoutCodes.put(R.layout.item_hr_ring, LAYOUT_ITEMHRRING);
    layoutCodes.put(R.layout.item_hrv_hr_detail, LAYOUT_ITEMHRVHRDETAIL);
    layoutCodes.put(R.layout.item_hrv_recovery_indicator, LAYOUT_ITEMHRVRECOVERYINDICATOR);
    layoutCodes.put(R.layout.item_hrv_rri_diff_histogram, LAYOUT_ITEMHRVRRIDIFFHISTOGRAM);
    layoutCodes.put(R.layout.item_hrv_rri_histogram, LAYOUT_ITEMHRVRRIHISTOGRAM);
    layoutCodes.put(R.layout.item_hrv_stress_indicator, LAYOUT_ITEMHRVSTRESSINDICATOR);
    layoutCodes.put(R.layout.item_image_view_model, LAYOUT_ITEMIMAGEVIEWMODEL);
    layoutCodes.put(R.layout.item_me, LAYOUT_ITEMME);
    layoutCodes.put(R.layout.item_me_device, LAYOUT_ITEMMEDEVICE);
    layoutCodes.put(R.layout.item_me_profile, LAYOUT_ITEMMEPROFILE);
    layoutCodes.put(R.layout.item_message_type, LAYOUT_ITEMMESSAGETYPE);
    layoutCodes.put(R.layout.item_msg, LAYOUT_ITEMMSG);
    layoutCodes.put(R.layout.item_msg_footer, LAYOUT_ITEMMSGFOOTER);
    layoutCodes.put(R.layout.item_no_enough_time_report, LAYOUT_ITEMNOENOUGHTIMEREPORT);
    layoutCodes.put(R.layout.item_patient_list, LAYOUT_ITEMPATIENTLIST);
    layoutCodes.put(R.layout.item_person_info, LAYOUT_ITEMPERSONINFO);
    layoutCodes.put(R.layout.item_picker, LAYOUT_ITEMPICKER);
    layoutCodes.put(R.layout.item_pressure_graph, LAYOUT_ITEMPRESSUREGRAPH);
    layoutCodes.put(R.layout.item_pressure_report, LAYOUT_ITEMPRESSUREREPORT);
    layoutCodes.put(R.layout.item_pressure_seekbar, LAYOUT_ITEMPRESSURESEEKBAR);
    layoutCodes.put(R.layout.item_pulsate_report, LAYOUT_ITEMPULSATEREPORT);
    layoutCodes.put(R.layout.item_recover_level_bar, LAYOUT_ITEMRECOVERLEVELBAR);
    layoutCodes.put(R.layout.item_recuperability_graph, LAYOUT_ITEMRECUPERABILITYGRAPH);
    layoutCodes.put(R.layout.item_reover_report, LAYOUT_ITEMREOVERREPORT);
    layoutCodes.put(R.layout.item_res_train_footer, LAYOUT_ITEMRESTRAINFOOTER);
    layoutCodes.put(R.layout.item_respiration, LAYOUT_ITEMRESPIRATION);
    layoutCodes.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    layoutCodes.put(R.layout.item_setting, LAYOUT_ITEMSETTING);
    layoutCodes.put(R.layout.item_share, LAYOUT_ITEMSHARE);
    layoutCodes.put(R.layout.item_speed_report, LAYOUT_ITEMSPEEDREPORT);
    // item_sport_report gets 151, the first code for createBindingFourth, and every put from here
    // to the end of the block maps into that helper.
    layoutCodes.put(R.layout.item_sport_report, LAYOUT_ITEMSPORTREPORT);
    layoutCodes.put(R.layout.item_sport_report_header, LAYOUT_ITEMSPORTREPORTHEADER);
    layoutCodes.put(R.layout.item_stress_recover_graph, LAYOUT_ITEMSTRESSRECOVERGRAPH);
    layoutCodes.put(R.layout.item_stress_stress_graph, LAYOUT_ITEMSTRESSSTRESSGRAPH);
    layoutCodes.put(R.layout.item_switch, LAYOUT_ITEMSWITCH);
    layoutCodes.put(R.layout.item_system_permission, LAYOUT_ITEMSYSTEMPERMISSION);
    layoutCodes.put(R.layout.item_tab, LAYOUT_ITEMTAB);
    layoutCodes.put(R.layout.item_tab_icon, LAYOUT_ITEMTABICON);
    layoutCodes.put(R.layout.item_text_view_model, LAYOUT_ITEMTEXTVIEWMODEL);
    layoutCodes.put(R.layout.item_time_report, LAYOUT_ITEMTIMEREPORT);
    layoutCodes.put(R.layout.item_time_report_header, LAYOUT_ITEMTIMEREPORTHEADER);
    layoutCodes.put(R.layout.item_training, LAYOUT_ITEMTRAINING);
    layoutCodes.put(R.layout.item_two_btn, LAYOUT_ITEMTWOBTN);
    layoutCodes.put(R.layout.item_urgent_contact, LAYOUT_ITEMURGENTCONTACT);
    layoutCodes.put(R.layout.item_urgent_msg, LAYOUT_ITEMURGENTMSG);
    layoutCodes.put(R.layout.item_vibrate_report, LAYOUT_ITEMVIBRATEREPORT);
    layoutCodes.put(R.layout.item_weight, LAYOUT_ITEMWEIGHT);
    // This is the 168th put, matching the capacity given to layoutCodes. A 169th layout would make
    // the array grow once, and its code, 169, gives 168 / 50 = 3, so its case would go in
    // createBindingFourth.
    layoutCodes.put(R.layout.activity_purchase_interpretation, LAYOUT_ACTIVITYPURCHASEINTERPRETATION);
  }

  /**
   * Returns a new list on each call, sized for its two entries and holding newly created instances
   * of two other mappers. Nothing is cached, so each call allocates three objects, and the list
   * keeps the order in which they are added. A caller that merges mappers can use this list to
   * reach layouts that are not in this class's tables.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.galvafen.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves one root view in three steps: translate layoutId to a local code, require a tag on
   * the view, then hand both to the helper for the code's bucket. An id this mapper does not know
   * returns null without reading the view, so the caller can try other mappers. A known id on an
   * untagged view throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and 0 is never a code, so an id from another
    // module, or any unknown int, skips the whole block.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed to the helper as an Object. The helper compares it with a
      // String literal, so a tag of another type fails there with IllegalArgumentException rather
      // than here.
      final Object tag = view.getTag();
      // A null tag throws RuntimeException for every known layout before the bucket is chosen, so
      // that message does not name the layout. A non-null tag that is wrong for the layout reaches
      // the helper, whose IllegalArgumentException names both the layout and the tag received.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The local codes are split into buckets of 50 by (code - 1) / 50, and each bucket has its
      // own helper. Codes 1 to 50 give 0 and go to createBindingFirst, 51 to 100 go to
      // createBindingSecond, 101 to 150 go to createBindingThird, and 151 to 168 go to
      // createBindingFourth. For example, code 50 gives 49 / 50 = 0, code 51 gives 50 / 50 = 1,
      // and code 167 gives 166 / 50 = 3. The subtraction of 1 keeps code 50 in the first bucket
      // and not the second. A code of 201 or more would give bucket 4, which has no case here, so
      // that binding would silently come back as null. If the table grows past 200 entries, add a
      // case and a fifth helper.
      switch((localizedLayoutId-1)/50) {
        case 0: {
          return createBindingFirst(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingSecond(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingThird(bindingComponent, view, localizedLayoutId, tag);
        }
        // Bucket 3 holds only the 18 codes from 151 to 168, so createBindingFourth has a shorter
        // switch than the other three helpers.
        case 3: {
          return createBindingFourth(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when layoutCodes has no entry for layoutId. Each known code from 1 to 168 lands
    // in a bucket from 0 to 3, and that bucket's helper has a case for the code that either
    // returns a binding or throws.
    return null;
  }

  /**
   * Overload for a binding with several root views. It checks the array first, then reads the tag
   * only from views[0]; the tags on the other views are never examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null array and a zero-length array both return null before layoutCodes is consulted, so
    // views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the id is not in this mapper's table, and
    // control goes straight to the final return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // Only the first view's tag is required. A null tag there throws, even though for a known
      // layout the switch below then builds nothing.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no case labels. For any known layout whose first view has a tag, control
      // drops through to return null, so none of the 168 layouts in this table is built through
      // the array form.
      switch((localizedLayoutId-1)/50) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup for a caller that has a tag string and wants the layout id it belongs to. A
   * null tag returns 0 without touching the map, and so does any string that is not a key in
   * InnerLayoutIdLookup. The first call also initializes that nested class and fills its 168-entry
   * map.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key. The result stays a boxed Integer so the next
    // line can turn that null into 0, where unboxing it directly would throw NullPointerException.
    // For example "layout/item_weight_0" yields R.layout.item_weight, while "layout/item_weight_1"
    // or "item_weight" yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name through InnerBrLookup. Ids 0 to 108 return a name; for
   * example 20 gives "checked". Any other id, including 109 or a negative value, returns null,
   * because SparseArray.get returns null for a missing key. The first call initializes the nested
   * lookup class.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds the binding for the first bucket's codes. Each case compares the tag with the single
   * string literal its layout should carry, and on a match constructs the binding from the
   * component and the view. On a mismatch it throws IllegalArgumentException quoting the tag
   * received, so a view inflated from one layout but looked up under another id fails at once.
   */
  private final ViewDataBinding createBindingFirst(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
      // Cases appear in ascending code order, from activity_advice_feedback at 1 to fragment_hrv
      // at 50, so the first and last cases show the bucket's edges.
      switch(localizedLayoutId) {
        // Worked case: R.layout.activity_advice_feedback maps to 1, and bucket 0 sends it here. A
        // root tagged "layout/activity_advice_feedback_0" yields a FeedbackBinding, while
        // "layout/activity_advice_feedback_1" or another layout's tag throws. String.equals is
        // called on the literal, so the check is also false for a tag that is not a String.
        case  LAYOUT_ACTIVITYADVICEFEEDBACK: {
          if ("layout/activity_advice_feedback_0".equals(tag)) {
            return new FeedbackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_advice_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDTHEPHONE: {
          if ("layout/activity_bind_the_phone_0".equals(tag)) {
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_the_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDTHEWECHAT: {
          if ("layout/activity_bind_the_we_chat_0".equals(tag)) {
            return new IncludeHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_the_we_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEINFO: {
          if ("layout/activity_change_info_0".equals(tag)) {
            return new SimpleFrameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEDATE: {
          if ("layout/activity_choose_date_0".equals(tag)) {
            return new ActivityChooseDateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDATAUPLOAD: {
          if ("layout/activity_data_upload_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_data_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEACCOUNT: {
          if ("layout/activity_delete_account_0".equals(tag)) {
            return new DialogButtonsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILHELP: {
          if ("layout/activity_detail_help_0".equals(tag)) {
            return new HeaderWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILURGENTMESSGAE: {
          if ("layout/activity_detail_urgent_messgae_0".equals(tag)) {
            return new HeartRateDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_urgent_messgae is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECONNECT: {
          if ("layout/activity_device_connect_0".equals(tag)) {
            return new FrameItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCTORMAIN: {
          if ("layout/activity_doctor_main_0".equals(tag)) {
            return new TabsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_doctor_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYECGSETTING: {
          if ("layout/activity_ecg_setting_0".equals(tag)) {
            return new ActivityEcgSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ecg_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXIT: {
          if ("layout/activity_exit_0".equals(tag)) {
            return new ClickableItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            // FrameBindingImpl is created for activity_forget_password. LoginBinding is created for
            // activity_bind_the_phone, and LoginFragmentBinding is created for activity_login.
            return new FrameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEALTHDATA: {
          if ("layout/activity_health_data_0".equals(tag)) {
            return new FlyContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_health_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEALTHSTATE: {
          if ("layout/activity_health_state_0".equals(tag)) {
            return new ActivityHealthStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_health_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELP: {
          if ("layout/activity_help_0".equals(tag)) {
            return new HeaderRecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new DemoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGETYPE: {
          if ("layout/activity_message_type_0".equals(tag)) {
            return new DetailSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDSETTING: {
          if ("layout/activity_password_setting_0".equals(tag)) {
            return new ChangePasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new FrameContainerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELFTSTARTPERMISSION: {
          if ("layout/activity_selft_start_permission_0".equals(tag)) {
            return new PhoneDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_selft_start_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWTHEREPORT: {
          if ("layout/activity_show_the_report_0".equals(tag)) {
            return new ActivityShowTheReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_the_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYSTEMPERSSION: {
          if ("layout/activity_system_perssion_0".equals(tag)) {
            return new RecyclerPageBinding4(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_perssion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMS: {
          if ("layout/activity_terms_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNBINDTHEWECHAT: {
          if ("layout/activity_un_bind_the_we_chat_0".equals(tag)) {
            return new WeChatUserBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_un_bind_the_we_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONNECTDEVICECONFIMCONFIRM: {
          if ("layout/dialog_connect_device_confim_0".equals(tag)) {
            return new DialogConnectDeviceConfirmBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_connect_device_confim is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICEDROP: {
          if ("layout/dialog_device_drop_0".equals(tag)) {
            return new LogoHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_device_drop is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGENTERTRAINING: {
          if ("layout/dialog_enter_training_0".equals(tag)) {
            return new HtmlTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_enter_training is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHOTOPICKER: {
          if ("layout/dialog_photo_picker_0".equals(tag)) {
            return new PickerDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_photo_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY: {
          if ("layout/dialog_privacy_0".equals(tag)) {
            return new PrivacyItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREQUESTBACKGROUNDPERMISSION: {
          if ("layout/dialog_request_background_permission_0".equals(tag)) {
            return new ItemTextBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_request_background_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHARE: {
          if ("layout/dialog_share_0".equals(tag)) {
            return new ButtonGroupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        }
        // PhoneItemBinding is also constructed for item_choose_phone_os in createBindingSecond.
        // The two layouts share one binding class, so any change to that class's constructor must
        // suit both of them.
        case  LAYOUT_DIALOGSIMPLE: {
          if ("layout/dialog_simple_0".equals(tag)) {
            return new PhoneItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTRAININGFINISH: {
          if ("layout/dialog_training_finish_0".equals(tag)) {
            return new FlyTimeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_training_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATEPROGRESS: {
          if ("layout/dialog_update_progress_0".equals(tag)) {
            return new DialogUpdateProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGURGENT: {
          if ("layout/dialog_urgent_0".equals(tag)) {
            return new UrgentItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_urgent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANALYSISREPORT: {
          if ("layout/fragment_analysis_report_0".equals(tag)) {
            return new ViewPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analysis_report is invalid. Received: " + tag);
        }
        // fragment_analysis_report on the previous case gets ViewPagerBindingImpl, while this
        // layout gets AnalysisReportBinding. The two tags differ only by the _hr part, so a root
        // carrying the other layout's tag throws here rather than building the other binding.
        case  LAYOUT_FRAGMENTANALYSISREPORTHR: {
          if ("layout/fragment_analysis_report_hr_0".equals(tag)) {
            return new AnalysisReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analysis_report_hr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBREATHTRAINING: {
          if ("layout/fragment_breath_training_0".equals(tag)) {
            return new EditFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_breath_training is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBREATHE: {
          if ("layout/fragment_breathe_0".equals(tag)) {
            return new MainPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_breathe is invalid. Received: " + tag);
        }
        // fragment_calorie gets CalorieChartBinding2 here, while item_calorie_graph and
        // item_calorie_detail in createBindingSecond get CalorieItemsBinding and
        // CalorieDetailBinding. Each tag selects exactly one class.
        case  LAYOUT_FRAGMENTCALORIE: {
          if ("layout/fragment_calorie_0".equals(tag)) {
            return new CalorieChartBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calorie is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTECG: {
          if ("layout/fragment_ecg_0".equals(tag)) {
            return new TabViewPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ecg is invalid. Received: " + tag);
        }
        // fragment_ecg on the previous case and fragment_ecg_root here carry distinct tags and
        // produce distinct classes: TabViewPagerBinding for the first and HeaderRecyclerBinding2
        // for this one.
        case  LAYOUT_FRAGMENTECGROOT: {
          if ("layout/fragment_ecg_root_0".equals(tag)) {
            return new HeaderRecyclerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ecg_root is invalid. Received: " + tag);
        }
        // EnergyChartBinding2 is built for fragment_energy, while the unsuffixed
        // EnergyChartBinding is built for item_energy_graph in createBindingThird. The suffix on
        // the class name, not the layout name, tells them apart.
        case  LAYOUT_FRAGMENTENERGY: {
          if ("layout/fragment_energy_0".equals(tag)) {
            return new EnergyChartBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_energy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGETRESETPSW: {
          if ("layout/fragment_forget_reset_psw_0".equals(tag)) {
            return new EditFormBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forget_reset_psw is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHR: {
          if ("layout/fragment_hr_0".equals(tag)) {
            return new HeartRateShareBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHRV: {
          if ("layout/fragment_hrv_0".equals(tag)) {
            return new RecyclerItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hrv is invalid. Received: " + tag);
        }
    }
    // Every code from 1 to 50 has a case above that returns or throws. getDataBinder only passes
    // codes from that range here, so it never reaches this line.
    return null;
  }

  /**
   * Same compare-then-construct pattern as createBindingFirst, covering the last fragment layouts,
   * all include layouts and the first item layouts. Several layouts here share binding classes
   * with layouts elsewhere: FrameHolderBinding, EmailItemBinding and PhoneItemBinding each appear
   * for more than one tag.
   */
  private final ViewDataBinding createBindingSecond(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
      // Cases run in ascending order from fragment_pressure at 51 to item_data_upload at 100.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPRESSURE: {
          if ("layout/fragment_pressure_0".equals(tag)) {
            return new FragmentPressureBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pressure is invalid. Received: " + tag);
        }
        // Worked case: fragment_rate maps to 52, and (52 - 1) / 50 = 1 selects this helper. Only
        // the tag "layout/fragment_rate_0" yields a TabPagerBinding2; any other tag throws with
        // that tag in the message.
        case  LAYOUT_FRAGMENTRATE: {
          if ("layout/fragment_rate_0".equals(tag)) {
            return new TabPagerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECUPERABILITY: {
          if ("layout/fragment_recuperability_0".equals(tag)) {
            return new RecoverabilityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recuperability is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTER: {
          if ("layout/fragment_register_0".equals(tag)) {
            return new SettingsFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTRESS: {
          if ("layout/fragment_stress_0".equals(tag)) {
            return new FragmentStressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stress is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEBASEBOTTOMTABVIEWMODEL: {
          if ("layout/include_base_bottom_tab_view_model_0".equals(tag)) {
            return new TabStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_base_bottom_tab_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEECGGRAPH: {
          if ("layout/include_ecg_graph_0".equals(tag)) {
            return new EcgMonitorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_ecg_graph is invalid. Received: " + tag);
        }
        // InputFieldBinding2 is built for include_edittext_view_model, while InputFieldBinding
        // without the suffix is built for item_easy_edit_text in createBindingThird.
        case  LAYOUT_INCLUDEEDITTEXTVIEWMODEL: {
          if ("layout/include_edittext_view_model_0".equals(tag)) {
            return new InputFieldBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_edittext_view_model is invalid. Received: " + tag);
        }
        // FrameHolderBinding is constructed here and also for item_ai_header_report and
        // item_no_enough_time_report. The three tags differ, so each layout still needs its own
        // case, but all three produce the same class.
        case  LAYOUT_INCLUDEFRAMELAYOUT: {
          if ("layout/include_frame_layout_0".equals(tag)) {
            return new FrameHolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_frame_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHEADER: {
          if ("layout/include_header_0".equals(tag)) {
            return new ListLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_header is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHEIGHTSCROLLER: {
          if ("layout/include_height_scroller_0".equals(tag)) {
            return new HeightSelectorBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_height_scroller is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHFRECYCLER: {
          if ("layout/include_hf_recycler_0".equals(tag)) {
            return new RecyclerPageBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_hf_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHFSWIPERECYCLER: {
          if ("layout/include_hf_swipe_recycler_0".equals(tag)) {
            return new IncludeHfSwipeRecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_hf_swipe_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHRVPAGE: {
          if ("layout/include_hrv_page_0".equals(tag)) {
            return new IncludeHrvPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_hrv_page is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELINEARTEXT: {
          if ("layout/include_linear_text_0".equals(tag)) {
            return new StyledButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_linear_text is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMELIST: {
          if ("layout/include_me_list_0".equals(tag)) {
            return new RecyclerIncludeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_me_list is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMONTH: {
          if ("layout/include_month_0".equals(tag)) {
            return new RecyclerLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_month is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDERECOVERGRAPH: {
          if ("layout/include_recover_graph_0".equals(tag)) {
            return new IncludeRecoverGraphBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_recover_graph is invalid. Received: " + tag);
        }
        // EmailItemBinding is created here and again for item_email in createBindingThird, so both
        // layouts must fit that one class.
        case  LAYOUT_INCLUDESIMPLELOGINVIEWMODEL: {
          if ("layout/include_simple_login_view_model_0".equals(tag)) {
            return new EmailItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_simple_login_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESTUBVIEWMODEL: {
          if ("layout/include_stub_view_model_0".equals(tag)) {
            return new EcgStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_stub_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETABITEMVIEWMODEL: {
          if ("layout/include_tab_item_view_model_0".equals(tag)) {
            return new ItemContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_tab_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETABLAYOUTVIEWMODEL: {
          if ("layout/include_tablayout_view_model_0".equals(tag)) {
            return new TabStripBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_tablayout_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETESTEMPTY: {
          if ("layout/include_test_empty_0".equals(tag)) {
            return new EmptyViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_test_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEVIEWPAGER: {
          if ("layout/include_view_pager_0".equals(tag)) {
            return new ViewPagerBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEWEBVIEWMODEL: {
          if ("layout/include_web_view_model_0".equals(tag)) {
            return new WebViewBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_web_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMABOUTVERSION: {
          if ("layout/item_about_version_0".equals(tag)) {
            return new ItemAboutVersionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_about_version is invalid. Received: " + tag);
        }
        // Second of the three layouts built as FrameHolderBinding, after include_frame_layout
        // above.
        case  LAYOUT_ITEMAIHEADERREPORT: {
          if ("layout/item_ai_header_report_0".equals(tag)) {
            return new FrameHolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_header_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALARMTHRESHOLD: {
          if ("layout/item_alarm_threshold_0".equals(tag)) {
            return new SeekBarPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_alarm_threshold is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISREPORTHRCONFIG: {
          if ("layout/item_analysis_report_hr_config_0".equals(tag)) {
            return new ItemStatsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_hr_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISREPORTHRGRAPH: {
          if ("layout/item_analysis_report_hr_graph_0".equals(tag)) {
            return new HeartRateZoneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_hr_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISREPORTHRHISTORY: {
          if ("layout/item_analysis_report_hr_history_0".equals(tag)) {
            return new HrGraphReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_hr_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISREPORTPRESSURE: {
          if ("layout/item_analysis_report_pressure_0".equals(tag)) {
            // StressIndicatorBinding belongs to item_analysis_report_pressure.
            // CircleIndicatorBinding3 belongs to item_hrv_stress_indicator.
            return new StressIndicatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_pressure is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSISREPORTRECOVERY: {
          if ("layout/item_analysis_report_recovery_0".equals(tag)) {
            return new HrvRecoveryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_recovery is invalid. Received: " + tag);
        }
        // RriDiffBinding is built for this analysis-report layout, while
        // item_hrv_rri_diff_histogram in createBindingThird gets RriDiffBinding2.
        case  LAYOUT_ITEMANALYSISREPORTRRIDIFFHISTOGRAM: {
          if ("layout/item_analysis_report_rri_diff_histogram_0".equals(tag)) {
            return new RriDiffBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_rri_diff_histogram is invalid. Received: " + tag);
        }
        // RriChartBinding is built for this layout, while item_hrv_rri_histogram in
        // createBindingThird gets RriChartBindingImpl. The similar class names do not mean the
        // same class.
        case  LAYOUT_ITEMANALYSISREPORTRRIHISTOGRAM: {
          if ("layout/item_analysis_report_rri_histogram_0".equals(tag)) {
            return new RriChartBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis_report_rri_histogram is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKGROUNDPERMISSIONCOURSE: {
          if ("layout/item_background_permission_course_0".equals(tag)) {
            return new HintItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_background_permission_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOODREPORT: {
          if ("layout/item_blood_report_0".equals(tag)) {
            return new UpDownItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_blood_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBREATHTRAINBALLOON: {
          if ("layout/item_breath_train_balloon_0".equals(tag)) {
            return new BalloonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_breath_train_balloon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBREATHESTATUS: {
          if ("layout/item_breathe_status_0".equals(tag)) {
            return new ItemBreatheStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_breathe_status is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBREATHETIMER: {
          if ("layout/item_breathe_timer_0".equals(tag)) {
            return new ItemBreatheTimerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_breathe_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUTTON: {
          if ("layout/item_button_0".equals(tag)) {
            return new ButtonTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCALORIEDETAIL: {
          if ("layout/item_calorie_detail_0".equals(tag)) {
            return new CalorieDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_calorie_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCALORIEGRAPH: {
          if ("layout/item_calorie_graph_0".equals(tag)) {
            return new CalorieItemsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_calorie_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANGEGENDER: {
          if ("layout/item_change_gender_0".equals(tag)) {
            return new ItemActionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_change_gender is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHECKDEVICE: {
          if ("layout/item_check_device_0".equals(tag)) {
            return new DeviceItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_check_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSEBIRTH: {
          if ("layout/item_choose_birth_0".equals(tag)) {
            return new DatePickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_birth is invalid. Received: " + tag);
        }
        // Shares PhoneItemBinding with dialog_simple in createBindingFirst.
        case  LAYOUT_ITEMCHOOSEPHONEOS: {
          if ("layout/item_choose_phone_os_0".equals(tag)) {
            return new PhoneItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_phone_os is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSEPICTURE: {
          if ("layout/item_choose_picture_0".equals(tag)) {
            return new PictureItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCUSTOMTAB: {
          if ("layout/item_custom_tab_0".equals(tag)) {
            return new ItemContainerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_custom_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATAUPLOAD: {
          if ("layout/item_data_upload_0".equals(tag)) {
            return new CheckableItemBinding(bindingComponent, view);
          }
          // item_data_upload is code 100, the last code this helper covers.
          throw new IllegalArgumentException("The tag for item_data_upload is invalid. Received: " + tag);
        }
    }
    // Every code from 51 to 100 has a case above that returns or throws, so getDataBinder never
    // reaches this line.
    return null;
  }

  /**
   * Builds bindings for the third bucket, which holds only item layouts, from item_device to
   * item_speed_report. The same tag rule holds: the root tag must be the exact literal for its
   * layout, and anything else throws IllegalArgumentException quoting the tag.
   */
  private final ViewDataBinding createBindingThird(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // Worked case: a root tagged "layout/item_device_0" yields a DeviceItemBindingImpl. The
        // similarly named DeviceItemBinding is built for item_check_device in createBindingSecond,
        // not here.
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            return new DeviceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIVIDER: {
          if ("layout/item_divider_0".equals(tag)) {
            return new ItemDividerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEASYBUTTON: {
          if ("layout/item_easy_button_0".equals(tag)) {
            return new ItemEasyButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_easy_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEASYCHECKBOX: {
          if ("layout/item_easy_check_box_0".equals(tag)) {
            return new CheckBoxBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_easy_check_box is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEASYEDITTEXT: {
          if ("layout/item_easy_edit_text_0".equals(tag)) {
            return new InputFieldBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_easy_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECGANALYSIS: {
          if ("layout/item_ecg_analysis_0".equals(tag)) {
            return new EcgReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_ecg_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECGLISTGROUPDIVIDER: {
          if ("layout/item_ecg_list_group_divider_0".equals(tag)) {
            return new TextFieldBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_ecg_list_group_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECGLISTLOADMORE: {
          if ("layout/item_ecg_list_load_more_0".equals(tag)) {
            return new ItemEcgListLoadMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_ecg_list_load_more is invalid. Received: " + tag);
        }
        // Second layout built as EmailItemBinding; the first is include_simple_login_view_model in
        // createBindingSecond.
        case  LAYOUT_ITEMEMAIL: {
          if ("layout/item_email_0".equals(tag)) {
            return new EmailItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMENERGYBARCHART: {
          if ("layout/item_energy_bar_chart_0".equals(tag)) {
            return new EnergyBarBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_energy_bar_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMENERGYGRAPH: {
          if ("layout/item_energy_graph_0".equals(tag)) {
            return new EnergyChartBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_energy_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMENERGYINGREDIENTBAR: {
          if ("layout/item_energy_ingredient_bar_0".equals(tag)) {
            return new EnergyIngredientBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_energy_ingredient_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERDATA: {
          if ("layout/item_filter_data_0".equals(tag)) {
            return new ReportSummaryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGENDER: {
          if ("layout/item_gender_0".equals(tag)) {
            return new DeviceCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_gender is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADER: {
          if ("layout/item_header_0".equals(tag)) {
            return new StatusItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTH: {
          if ("layout/item_health_0".equals(tag)) {
            return new ItemHealthBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_health is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHOPTION: {
          if ("layout/item_health_option_0".equals(tag)) {
            return new CheckBoxTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_health_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEIGHT: {
          if ("layout/item_height_0".equals(tag)) {
            return new IconTextItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_height is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRGRAPH: {
          if ("layout/item_hr_graph_0".equals(tag)) {
            return new HeartZoneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hr_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRREPORT: {
          if ("layout/item_hr_report_0".equals(tag)) {
            return new HeartRateReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hr_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRRING: {
          if ("layout/item_hr_ring_0".equals(tag)) {
            return new ItemHrRingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hr_ring is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRVHRDETAIL: {
          if ("layout/item_hrv_hr_detail_0".equals(tag)) {
            return new HeartRateChartBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hrv_hr_detail is invalid. Received: " + tag);
        }
        // CircleIndicatorBinding is built for the recovery indicator, while
        // item_hrv_stress_indicator a few cases below gets CircleIndicatorBinding3. The two
        // indicators produce different classes.
        case  LAYOUT_ITEMHRVRECOVERYINDICATOR: {
          if ("layout/item_hrv_recovery_indicator_0".equals(tag)) {
            return new CircleIndicatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hrv_recovery_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRVRRIDIFFHISTOGRAM: {
          if ("layout/item_hrv_rri_diff_histogram_0".equals(tag)) {
            return new RriDiffBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hrv_rri_diff_histogram is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRVRRIHISTOGRAM: {
          if ("layout/item_hrv_rri_histogram_0".equals(tag)) {
            return new RriChartBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hrv_rri_histogram is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHRVSTRESSINDICATOR: {
          if ("layout/item_hrv_stress_indicator_0".equals(tag)) {
            // CircleIndicatorBinding3 belongs to this layout, and StressIndicatorBinding belongs
            // to item_analysis_report_pressure.
            return new CircleIndicatorBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hrv_stress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEVIEWMODEL: {
          if ("layout/item_image_view_model_0".equals(tag)) {
            return new ImageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_image_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMME: {
          if ("layout/item_me_0".equals(tag)) {
            return new ItemIconBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDEVICE: {
          if ("layout/item_me_device_0".equals(tag)) {
            return new ItemMeDeviceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_me_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEPROFILE: {
          if ("layout/item_me_profile_0".equals(tag)) {
            return new ItemCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_me_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPE: {
          if ("layout/item_message_type_0".equals(tag)) {
            return new ItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSG: {
          if ("layout/item_msg_0".equals(tag)) {
            return new ProfileItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGFOOTER: {
          if ("layout/item_msg_footer_0".equals(tag)) {
            return new OptionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_footer is invalid. Received: " + tag);
        }
        // Third layout built as FrameHolderBinding, after include_frame_layout and
        // item_ai_header_report in createBindingSecond.
        case  LAYOUT_ITEMNOENOUGHTIMEREPORT: {
          if ("layout/item_no_enough_time_report_0".equals(tag)) {
            return new FrameHolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_no_enough_time_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPATIENTLIST: {
          if ("layout/item_patient_list_0".equals(tag)) {
            return new TextPairBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_patient_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERSONINFO: {
          if ("layout/item_person_info_0".equals(tag)) {
            return new ActionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_person_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICKER: {
          if ("layout/item_picker_0".equals(tag)) {
            return new PickerItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRESSUREGRAPH: {
          if ("layout/item_pressure_graph_0".equals(tag)) {
            return new ScatterChartBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pressure_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRESSUREREPORT: {
          if ("layout/item_pressure_report_0".equals(tag)) {
            return new ReportSeekBarBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pressure_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRESSURESEEKBAR: {
          if ("layout/item_pressure_seekbar_0".equals(tag)) {
            return new PressureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pressure_seekbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPULSATEREPORT: {
          if ("layout/item_pulsate_report_0".equals(tag)) {
            return new ArrhythmiaItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pulsate_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOVERLEVELBAR: {
          if ("layout/item_recover_level_bar_0".equals(tag)) {
            return new ItemRecoverLevelBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recover_level_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECUPERABILITYGRAPH: {
          if ("layout/item_recuperability_graph_0".equals(tag)) {
            return new RecyclerContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recuperability_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREOVERREPORT: {
          if ("layout/item_reover_report_0".equals(tag)) {
            return new SeekBarItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_reover_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRESTRAINFOOTER: {
          if ("layout/item_res_train_footer_0".equals(tag)) {
            return new TimesMusicBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_res_train_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRESPIRATION: {
          if ("layout/item_respiration_0".equals(tag)) {
            return new CheckItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_respiration is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCH: {
          if ("layout/item_search_0".equals(tag)) {
            return new ItemSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
        }
        // item_setting gets ItemIconBinding, while item_me earlier in this switch gets
        // ItemIconBindingImpl. The Impl suffix marks a different class here.
        case  LAYOUT_ITEMSETTING: {
          if ("layout/item_setting_0".equals(tag)) {
            return new ItemIconBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARE: {
          if ("layout/item_share_0".equals(tag)) {
            return new TitleItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPEEDREPORT: {
          if ("layout/item_speed_report_0".equals(tag)) {
            return new TachycardiaTimeBinding(bindingComponent, view);
          }
          // item_speed_report, code 150, is the last case in this helper.
          throw new IllegalArgumentException("The tag for item_speed_report is invalid. Received: " + tag);
        }
    }
    // Every code from 101 to 150 has a case above that returns or throws, so getDataBinder never
    // reaches this line.
    return null;
  }

  /**
   * Builds bindings for the fourth bucket: the last item layouts plus
   * activity_purchase_interpretation. It is the only helper with fewer than 50 cases, so newly
   * appended codes get their cases here.
   */
  private final ViewDataBinding createBindingFourth(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
      switch(localizedLayoutId) {
        // Worked case: item_sport_report maps to 151 and lands here. A root tagged
        // "layout/item_sport_report_0" yields a DetailTextBindingImpl.
        case  LAYOUT_ITEMSPORTREPORT: {
          if ("layout/item_sport_report_0".equals(tag)) {
            return new DetailTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sport_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPORTREPORTHEADER: {
          if ("layout/item_sport_report_header_0".equals(tag)) {
            return new MetricItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sport_report_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTRESSRECOVERGRAPH: {
          if ("layout/item_stress_recover_graph_0".equals(tag)) {
            return new RecoverChartBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_stress_recover_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTRESSSTRESSGRAPH: {
          if ("layout/item_stress_stress_graph_0".equals(tag)) {
            return new ChartFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_stress_stress_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWITCH: {
          if ("layout/item_switch_0".equals(tag)) {
            return new ItemSwitchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSYSTEMPERMISSION: {
          if ("layout/item_system_permission_0".equals(tag)) {
            return new ItemLineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_system_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAB: {
          if ("layout/item_tab_0".equals(tag)) {
            return new TextItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABICON: {
          if ("layout/item_tab_icon_0".equals(tag)) {
            return new IconTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_icon is invalid. Received: " + tag);
        }
        // ItemTextBinding is built for item_text_view_model, while ItemTextBinding2 is built for
        // dialog_request_background_permission in createBindingFirst.
        case  LAYOUT_ITEMTEXTVIEWMODEL: {
          if ("layout/item_text_view_model_0".equals(tag)) {
            return new ItemTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_text_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEREPORT: {
          if ("layout/item_time_report_0".equals(tag)) {
            return new ItemTimeReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_time_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEREPORTHEADER: {
          if ("layout/item_time_report_header_0".equals(tag)) {
            return new ColoredTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_time_report_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAINING: {
          if ("layout/item_training_0".equals(tag)) {
            return new BalloonItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_training is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTWOBTN: {
          if ("layout/item_two_btn_0".equals(tag)) {
            return new ClickableTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_two_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMURGENTCONTACT: {
          if ("layout/item_urgent_contact_0".equals(tag)) {
            return new ActionRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_urgent_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMURGENTMSG: {
          if ("layout/item_urgent_msg_0".equals(tag)) {
            return new AttenItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_urgent_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIBRATEREPORT: {
          if ("layout/item_vibrate_report_0".equals(tag)) {
            return new ArrhythmiaTimeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_vibrate_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEIGHT: {
          if ("layout/item_weight_0".equals(tag)) {
            return new WeightSelectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_weight is invalid. Received: " + tag);
        }
        // Code 168 is the only activity layout handled outside createBindingFirst. The tag
        // "layout/activity_purchase_interpretation_0" yields a PurchaseInterpretationBindingImpl.
        case  LAYOUT_ACTIVITYPURCHASEINTERPRETATION: {
          if ("layout/activity_purchase_interpretation_0".equals(tag)) {
            return new PurchaseInterpretationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchase_interpretation is invalid. Received: " + tag);
        }
    }
    // Every code from 151 to 168 has a case above that returns or throws, so getDataBinder never
    // reaches this line.
    return null;
  }

  /**
   * Keeps the id-to-name table in a nested class. By Java's class initialization rules, the table
   * is built only when convertBrIdToString first reads sKeys, not when DataBinderMapperImpl itself
   * is initialized.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 109 matches the ids 0 to 108 put below, so the backing arrays do not grow during
     * the static block. The ids are added in ascending order, which lets SparseArray place each
     * entry at the end without shifting earlier ones.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(109);

    static {
      // Id 0 maps to "_all", so convertBrIdToString(0) returns that name rather than null.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "aerobicThreshold");
      sKeys.put(3, "alertSrc");
      sKeys.put(4, "anaerobicThreshold");
      sKeys.put(5, "arrhythmiaDetailDes");
      sKeys.put(6, "arythmia");
      sKeys.put(7, "arythmiaColor");
      sKeys.put(8, "arythmiaDes");
      sKeys.put(9, "arythmiaDesVisible");
      sKeys.put(10, "avgHeartRate");
      sKeys.put(11, "avgStatus");
      sKeys.put(12, "avgStatusVisible");
      sKeys.put(13, "background");
      sKeys.put(14, "bottomLine");
      sKeys.put(15, "breatheRate");
      sKeys.put(16, "breatheStatus");
      sKeys.put(17, "breatheStatusVisible");
      sKeys.put(18, "checkContent");
      sKeys.put(19, "checkTime");
      sKeys.put(20, "checked");
      sKeys.put(21, "content");
      sKeys.put(22, "data");
      sKeys.put(23, "dataAfterClickable");
      sKeys.put(24, "dataBeforeClickable");
      sKeys.put(25, "devName");
      sKeys.put(26, "device");
      sKeys.put(27, "doctorStatus");
      sKeys.put(28, "drawableTop");
      sKeys.put(29, "expirationRate");
      sKeys.put(30, "gender");
      sKeys.put(31, "heartRate");
      sKeys.put(32, "height");
      sKeys.put(33, "help");
      sKeys.put(34, "hourLeft");
      sKeys.put(35, "hourRight");
      sKeys.put(36, "html");
      sKeys.put(37, "icon");
      sKeys.put(38, "inputType");
      sKeys.put(39, "inspirationRate");
      sKeys.put(40, "isApplyVisible");
      sKeys.put(41, "isCanUpdate");
      sKeys.put(42, "isCheckable");
      sKeys.put(43, "isChecked");
      sKeys.put(44, "isCheckedVisible");
      sKeys.put(45, "isEditable");
      sKeys.put(46, "isExpanded");
      sKeys.put(47, "isFinishVisible");
      sKeys.put(48, "isHourVisible");
      sKeys.put(49, "isNegativeShow");
      sKeys.put(50, "isNewMsg");
      sKeys.put(51, "isNews");
      sKeys.put(52, "isPositiveShow");
      sKeys.put(53, "isRead");
      sKeys.put(54, "isShow");
      sKeys.put(55, "isShowContent");
      sKeys.put(56, "isShowHint");
      sKeys.put(57, "isShowMainTag");
      sKeys.put(58, "isShowRedDot");
      sKeys.put(59, "isShowReportIcon");
      sKeys.put(60, "isShowTheUrgentPoint");
      sKeys.put(61, "isStatusVisible");
      sKeys.put(62, "isUrgent");
      sKeys.put(63, "isVisible");
      sKeys.put(64, "isZoneChangeable");
      sKeys.put(65, "listener");
      sKeys.put(66, "maxHr");
      sKeys.put(67, "minHr");
      sKeys.put(68, "minuteLeft");
      sKeys.put(69, "minuteRight");
      sKeys.put(70, "msg");
      sKeys.put(71, "myocardialIschemia");
      sKeys.put(72, "myocardialIschemiaColor");
      sKeys.put(73, "myocardialIschemiaDes");
      sKeys.put(74, "myocardialIschemiaDesVisibile");
      sKeys.put(75, "name");
      sKeys.put(76, "needInput");
      sKeys.put(77, "negativeListener");
      sKeys.put(78, "onClick");
      sKeys.put(79, "placeHolder");
      sKeys.put(80, "positiveListener");
      sKeys.put(81, "respirationRate");
      sKeys.put(82, "rhythm");
      sKeys.put(83, "secondLeft");
      sKeys.put(84, "secondRight");
      sKeys.put(85, "selected");
      sKeys.put(86, "seqName");
      sKeys.put(87, "showAIIcon");
      sKeys.put(88, "showContent");
      sKeys.put(89, "showDoctorBtn");
      sKeys.put(90, "showDoctorIcon");
      sKeys.put(91, "showDraw");
      sKeys.put(92, "showUpload");
      sKeys.put(93, "src");
      sKeys.put(94, "status");
      sKeys.put(95, "statusColor");
      sKeys.put(96, "statusContent");
      sKeys.put(97, "textColor");
      sKeys.put(98, "textColorDataAfter");
      sKeys.put(99, "textColorDataBefore");
      sKeys.put(100, "time");
      sKeys.put(101, "timeTitle");
      sKeys.put(102, "times");
      sKeys.put(103, "title");
      sKeys.put(104, "type");
      sKeys.put(105, "vh");
      sKeys.put(106, "visible");
      sKeys.put(107, "waitTime");
      // Id 108 is the highest, so convertBrIdToString returns null for 109 and above.
      sKeys.put(108, "weight");
    }
  }

  /**
   * Maps each root tag string to its R.layout value for getLayoutId, and is likewise built only on
   * first use of sKeys. Its keys use the same "layout/<name>_0" strings that the createBinding
   * helpers compare against. A tag that a helper accepts can therefore also be resolved by
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 168 up to a 256-slot table. At the default 0.75 load
     * factor its resize threshold is 192, so the 168 entries below fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(168);

    static {
      // Round-trip example: getLayoutId("layout/activity_advice_feedback_0") returns
      // R.layout.activity_advice_feedback. layoutCodes turns that value into 1, and
      // createBindingFirst accepts the same string as the view's tag.
      sKeys.put("layout/activity_advice_feedback_0", R.layout.activity_advice_feedback);
      sKeys.put("layout/activity_bind_the_phone_0", R.layout.activity_bind_the_phone);
      sKeys.put("layout/activity_bind_the_we_chat_0", R.layout.activity_bind_the_we_chat);
      sKeys.put("layout/activity_change_info_0", R.layout.activity_change_info);
      sKeys.put("layout/activity_choose_date_0", R.layout.activity_choose_date);
      sKeys.put("layout/activity_data_upload_0", R.layout.activity_data_upload);
      sKeys.put("layout/activity_delete_account_0", R.layout.activity_delete_account);
      sKeys.put("layout/activity_detail_help_0", R.layout.activity_detail_help);
      sKeys.put("layout/activity_detail_urgent_messgae_0", R.layout.activity_detail_urgent_messgae);
      sKeys.put("layout/activity_device_connect_0", R.layout.activity_device_connect);
      sKeys.put("layout/activity_doctor_main_0", R.layout.activity_doctor_main);
      sKeys.put("layout/activity_ecg_setting_0", R.layout.activity_ecg_setting);
      sKeys.put("layout/activity_exit_0", R.layout.activity_exit);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_health_data_0", R.layout.activity_health_data);
      sKeys.put("layout/activity_health_state_0", R.layout.activity_health_state);
      sKeys.put("layout/activity_help_0", R.layout.activity_help);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_message_type_0", R.layout.activity_message_type);
      sKeys.put("layout/activity_password_setting_0", R.layout.activity_password_setting);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_selft_start_permission_0", R.layout.activity_selft_start_permission);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_show_the_report_0", R.layout.activity_show_the_report);
      sKeys.put("layout/activity_system_perssion_0", R.layout.activity_system_perssion);
      sKeys.put("layout/activity_terms_0", R.layout.activity_terms);
      sKeys.put("layout/activity_un_bind_the_we_chat_0", R.layout.activity_un_bind_the_we_chat);
      sKeys.put("layout/dialog_connect_device_confim_0", R.layout.dialog_connect_device_confim);
      sKeys.put("layout/dialog_device_drop_0", R.layout.dialog_device_drop);
      sKeys.put("layout/dialog_enter_training_0", R.layout.dialog_enter_training);
      sKeys.put("layout/dialog_photo_picker_0", R.layout.dialog_photo_picker);
      sKeys.put("layout/dialog_privacy_0", R.layout.dialog_privacy);
      sKeys.put("layout/dialog_request_background_permission_0", R.layout.dialog_request_background_permission);
      sKeys.put("layout/dialog_share_0", R.layout.dialog_share);
      sKeys.put("layout/dialog_simple_0", R.layout.dialog_simple);
      sKeys.put("layout/dialog_training_finish_0", R.layout.dialog_training_finish);
      sKeys.put("layout/dialog_update_progress_0", R.layout.dialog_update_progress);
      sKeys.put("layout/dialog_urgent_0", R.layout.dialog_urgent);
      sKeys.put("layout/fragment_analysis_report_0", R.layout.fragment_analysis_report);
      sKeys.put("layout/fragment_analysis_report_hr_0", R.layout.fragment_analysis_report_hr);
      sKeys.put("layout/fragment_breath_training_0", R.layout.fragment_breath_training);
      sKeys.put("layout/fragment_breathe_0", R.layout.fragment_breathe);
      sKeys.put("layout/fragment_calorie_0", R.layout.fragment_calorie);
      sKeys.put("layout/fragment_ecg_0", R.layout.fragment_ecg);
      sKeys.put("layout/fragment_ecg_root_0", R.layout.fragment_ecg_root);
      sKeys.put("layout/fragment_energy_0", R.layout.fragment_energy);
      sKeys.put("layout/fragment_forget_reset_psw_0", R.layout.fragment_forget_reset_psw);
      sKeys.put("layout/fragment_hr_0", R.layout.fragment_hr);
      sKeys.put("layout/fragment_hrv_0", R.layout.fragment_hrv);
      sKeys.put("layout/fragment_pressure_0", R.layout.fragment_pressure);
      sKeys.put("layout/fragment_rate_0", R.layout.fragment_rate);
      sKeys.put("layout/fragment_recuperability_0", R.layout.fragment_recuperability);
      sKeys.put("layout/fragment_register_0", R.layout.fragment_register);
      sKeys.put("layout/fragment_stress_0", R.layout.fragment_stress);
      sKeys.put("layout/include_base_bottom_tab_view_model_0", R.layout.include_base_bottom_tab_view_model);
      sKeys.put("layout/include_ecg_graph_0", R.layout.include_ecg_graph);
      sKeys.put("layout/include_edittext_view_model_0", R.layout.include_edittext_view_model);
      sKeys.put("layout/include_frame_layout_0", R.layout.include_frame_layout);
      sKeys.put("layout/include_header_0", R.layout.include_header);
      sKeys.put("layout/include_height_scroller_0", R.layout.include_height_scroller);
      sKeys.put("layout/include_hf_recycler_0", R.layout.include_hf_recycler);
      sKeys.put("layout/include_hf_swipe_recycler_0", R.layout.include_hf_swipe_recycler);
      sKeys.put("layout/include_hrv_page_0", R.layout.include_hrv_page);
      sKeys.put("layout/include_linear_text_0", R.layout.include_linear_text);
      sKeys.put("layout/include_me_list_0", R.layout.include_me_list);
      sKeys.put("layout/include_month_0", R.layout.include_month);
      sKeys.put("layout/include_recover_graph_0", R.layout.include_recover_graph);
      sKeys.put("layout/include_simple_login_view_model_0", R.layout.include_simple_login_view_model);
      sKeys.put("layout/include_stub_view_model_0", R.layout.include_stub_view_model);
      sKeys.put("layout/include_tab_item_view_model_0", R.layout.include_tab_item_view_model);
      sKeys.put("layout/include_tablayout_view_model_0", R.layout.include_tablayout_view_model);
      sKeys.put("layout/include_test_empty_0", R.layout.include_test_empty);
      sKeys.put("layout/include_view_pager_0", R.layout.include_view_pager);
      sKeys.put("layout/include_web_view_model_0", R.layout.include_web_view_model);
      sKeys.put("layout/item_about_version_0", R.layout.item_about_version);
      sKeys.put("layout/item_ai_header_report_0", R.layout.item_ai_header_report);
      sKeys.put("layout/item_alarm_threshold_0", R.layout.item_alarm_threshold);
      sKeys.put("layout/item_analysis_report_hr_config_0", R.layout.item_analysis_report_hr_config);
      sKeys.put("layout/item_analysis_report_hr_graph_0", R.layout.item_analysis_report_hr_graph);
      sKeys.put("layout/item_analysis_report_hr_history_0", R.layout.item_analysis_report_hr_history);
      sKeys.put("layout/item_analysis_report_pressure_0", R.layout.item_analysis_report_pressure);
      sKeys.put("layout/item_analysis_report_recovery_0", R.layout.item_analysis_report_recovery);
      sKeys.put("layout/item_analysis_report_rri_diff_histogram_0", R.layout.item_analysis_report_rri_diff_histogram);
      sKeys.put("layout/item_analysis_report_rri_histogram_0", R.layout.item_analysis_report_rri_histogram);
      sKeys.put("layout/item_background_permission_course_0", R.layout.item_background_permission_course);
      sKeys.put("layout/item_blood_report_0", R.layout.item_blood_report);
      sKeys.put("layout/item_breath_train_balloon_0", R.layout.item_breath_train_balloon);
      sKeys.put("layout/item_breathe_status_0", R.layout.item_breathe_status);
      sKeys.put("layout/item_breathe_timer_0", R.layout.item_breathe_timer);
      sKeys.put("layout/item_button_0", R.layout.item_button);
      sKeys.put("layout/item_calorie_detail_0", R.layout.item_calorie_detail);
      sKeys.put("layout/item_calorie_graph_0", R.layout.item_calorie_graph);
      sKeys.put("layout/item_change_gender_0", R.layout.item_change_gender);
      sKeys.put("layout/item_check_device_0", R.layout.item_check_device);
      sKeys.put("layout/item_choose_birth_0", R.layout.item_choose_birth);
      sKeys.put("layout/item_choose_phone_os_0", R.layout.item_choose_phone_os);
      sKeys.put("layout/item_choose_picture_0", R.layout.item_choose_picture);
      sKeys.put("layout/item_custom_tab_0", R.layout.item_custom_tab);
      sKeys.put("layout/item_data_upload_0", R.layout.item_data_upload);
      sKeys.put("layout/item_device_0", R.layout.item_device);
      sKeys.put("layout/item_divider_0", R.layout.item_divider);
      sKeys.put("layout/item_easy_button_0", R.layout.item_easy_button);
      sKeys.put("layout/item_easy_check_box_0", R.layout.item_easy_check_box);
      sKeys.put("layout/item_easy_edit_text_0", R.layout.item_easy_edit_text);
      sKeys.put("layout/item_ecg_analysis_0", R.layout.item_ecg_analysis);
      sKeys.put("layout/item_ecg_list_group_divider_0", R.layout.item_ecg_list_group_divider);
      sKeys.put("layout/item_ecg_list_load_more_0", R.layout.item_ecg_list_load_more);
      sKeys.put("layout/item_email_0", R.layout.item_email);
      sKeys.put("layout/item_energy_bar_chart_0", R.layout.item_energy_bar_chart);
      sKeys.put("layout/item_energy_graph_0", R.layout.item_energy_graph);
      sKeys.put("layout/item_energy_ingredient_bar_0", R.layout.item_energy_ingredient_bar);
      sKeys.put("layout/item_filter_data_0", R.layout.item_filter_data);
      sKeys.put("layout/item_gender_0", R.layout.item_gender);
      sKeys.put("layout/item_header_0", R.layout.item_header);
      sKeys.put("layout/item_health_0", R.layout.item_health);
      sKeys.put("layout/item_health_option_0", R.layout.item_health_option);
      sKeys.put("layout/item_height_0", R.layout.item_height);
      sKeys.put("layout/item_hr_graph_0", R.layout.item_hr_graph);
      sKeys.put("layout/item_hr_report_0", R.layout.item_hr_report);
      sKeys.put("layout/item_hr_ring_0", R.layout.item_hr_ring);
      sKeys.put("layout/item_hrv_hr_detail_0", R.layout.item_hrv_hr_detail);
      sKeys.put("layout/item_hrv_recovery_indicator_0", R.layout.item_hrv_recovery_indicator);
      sKeys.put("layout/item_hrv_rri_diff_histogram_0", R.layout.item_hrv_rri_diff_histogram);
      sKeys.put("layout/item_hrv_rri_histogram_0", R.layout.item_hrv_rri_histogram);
      sKeys.put("layout/item_hrv_stress_indicator_0", R.layout.item_hrv_stress_indicator);
      sKeys.put("layout/item_image_view_model_0", R.layout.item_image_view_model);
      sKeys.put("layout/item_me_0", R.layout.item_me);
      sKeys.put("layout/item_me_device_0", R.layout.item_me_device);
      sKeys.put("layout/item_me_profile_0", R.layout.item_me_profile);
      sKeys.put("layout/item_message_type_0", R.layout.item_message_type);
      sKeys.put("layout/item_msg_0", R.layout.item_msg);
      sKeys.put("layout/item_msg_footer_0", R.layout.item_msg_footer);
      sKeys.put("layout/item_no_enough_time_report_0", R.layout.item_no_enough_time_report);
      sKeys.put("layout/item_patient_list_0", R.layout.item_patient_list);
      sKeys.put("layout/item_person_info_0", R.layout.item_person_info);
      sKeys.put("layout/item_picker_0", R.layout.item_picker);
      sKeys.put("layout/item_pressure_graph_0", R.layout.item_pressure_graph);
      sKeys.put("layout/item_pressure_report_0", R.layout.item_pressure_report);
      sKeys.put("layout/item_pressure_seekbar_0", R.layout.item_pressure_seekbar);
      sKeys.put("layout/item_pulsate_report_0", R.layout.item_pulsate_report);
      sKeys.put("layout/item_recover_level_bar_0", R.layout.item_recover_level_bar);
      sKeys.put("layout/item_recuperability_graph_0", R.layout.item_recuperability_graph);
      sKeys.put("layout/item_reover_report_0", R.layout.item_reover_report);
      sKeys.put("layout/item_res_train_footer_0", R.layout.item_res_train_footer);
      sKeys.put("layout/item_respiration_0", R.layout.item_respiration);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/item_setting_0", R.layout.item_setting);
      sKeys.put("layout/item_share_0", R.layout.item_share);
      sKeys.put("layout/item_speed_report_0", R.layout.item_speed_report);
      sKeys.put("layout/item_sport_report_0", R.layout.item_sport_report);
      sKeys.put("layout/item_sport_report_header_0", R.layout.item_sport_report_header);
      sKeys.put("layout/item_stress_recover_graph_0", R.layout.item_stress_recover_graph);
      sKeys.put("layout/item_stress_stress_graph_0", R.layout.item_stress_stress_graph);
      sKeys.put("layout/item_switch_0", R.layout.item_switch);
      sKeys.put("layout/item_system_permission_0", R.layout.item_system_permission);
      sKeys.put("layout/item_tab_0", R.layout.item_tab);
      sKeys.put("layout/item_tab_icon_0", R.layout.item_tab_icon);
      sKeys.put("layout/item_text_view_model_0", R.layout.item_text_view_model);
      sKeys.put("layout/item_time_report_0", R.layout.item_time_report);
      sKeys.put("layout/item_time_report_header_0", R.layout.item_time_report_header);
      sKeys.put("layout/item_training_0", R.layout.item_training);
      sKeys.put("layout/item_two_btn_0", R.layout.item_two_btn);
      sKeys.put("layout/item_urgent_contact_0", R.layout.item_urgent_contact);
      sKeys.put("layout/item_urgent_msg_0", R.layout.item_urgent_msg);
      sKeys.put("layout/item_vibrate_report_0", R.layout.item_vibrate_report);
      sKeys.put("layout/item_weight_0", R.layout.item_weight);
      // The last of 168 entries. A new layout needs a line here as well as in layoutCodes; without
      // it, getLayoutId returns 0 for the layout's tag while getDataBinder still builds its
      // binding.
      sKeys.put("layout/activity_purchase_interpretation_0", R.layout.activity_purchase_interpretation);
    }
  }
}

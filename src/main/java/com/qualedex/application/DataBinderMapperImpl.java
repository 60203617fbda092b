/*
 * Maps Android layout resource ids and layout tag strings to data-binding objects for the 120
 * layouts registered here. A static SparseIntArray turns each R.layout id into an internal index
 * from 1 to 120. getDataBinder splits that index into blocks of fifty and hands it to one of three
 * creator methods. Each creator checks that the root view's tag is exactly the expected
 * "layout/<name>_0" string before constructing the binding class tied to that index, and throws
 * IllegalArgumentException otherwise. getLayoutId goes the other way, from tag string to R.layout
 * id, through a lazily built holder map, and collectDependencies supplies two further mappers.
 */
package com.qualedex.application;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.qualedex.application.R;

import app.databinding.ActivityPasswordForgetModifyBinding;
import app.databinding.AdapterFastPublishAccountItemBinding;
import app.databinding.ActivityInformationBinding2;
import app.databinding.ActivityPasswordForgetVerifyBinding;
import app.databinding.AdapterFastPublishShopItemBinding;
import app.databinding.ProductBannerItemBinding;
import app.databinding.InfoTextsBinding;
import app.databinding.FormInputsBinding;
import app.databinding.ProductCardBinding;
import app.databinding.CropToolbarBinding;
import app.databinding.KeywordTagGridBinding;
import app.databinding.ClearInputBinding;
import app.databinding.TagFlowItemBinding;
import app.databinding.DialogScrollBinding;
import app.databinding.ImageFrameItemBinding;
import app.databinding.ButtonBarWithBarBinding;
import app.databinding.PhotoPageItemBinding;
import app.databinding.ActionCardItemBinding;
import app.databinding.ProductItemImplBinding;
import app.databinding.RecyclerPageItemBinding;
import app.databinding.OrderDetailItemBinding;
import app.databinding.PriceInfoItemBinding;
import app.databinding.HomeListBinding;
import app.databinding.ProductQZRSItemBinding;
import app.databinding.InputDialogBinding;
import app.databinding.CollapsingTabBinding;
import app.databinding.TwoTextItemBinding;
import app.databinding.RefreshListFragmentBinding;
import app.databinding.SettingsFragmentBinding;
import app.databinding.HomeTabsBinding;
import app.databinding.ItemAvatarBinding;
import app.databinding.LoginFormBinding;
import app.databinding.HomeTabsLayoutBinding;
import app.databinding.ProfileBinding;
import app.databinding.DetailBinding;
import app.databinding.AccountEditBinding;
import app.databinding.ProfileFormBinding;
import app.databinding.SimpleContainerBinding;
import app.databinding.ImageTextBinding;
import app.databinding.FormBinding;
import app.databinding.ImageContainerBinding;
import app.databinding.MainTabBinding;
import app.databinding.RecyclerBinding;
import app.databinding.ItemBinding;
import app.databinding.MerchantListBinding;
import app.databinding.ScanBinding;
import app.databinding.ListBinding;
import app.databinding.ActivityProductDetailBindingImpl;
import app.databinding.ItemOrderInfoBindingImpl;
import app.databinding.MerchantProductListBindingImpl;
import app.databinding.FragmentProfileBindingImpl;
import app.databinding.ItemTitleBindingImpl;
import app.databinding.ActivityProductListBindingImpl;
import app.databinding.UserHeaderBinding;
import app.databinding.ProductDetailBinding;
import app.databinding.ShopHomeBinding;
import app.databinding.MerchantSearchItemBinding;
import app.databinding.ButtonBarBinding2;
import app.databinding.IconLabelBinding;
import app.databinding.ProductListContentBinding;
import app.databinding.CheckItemBinding;
import app.databinding.UserProfileBinding;
import app.databinding.RecyclerStatusBinding;
import app.databinding.ImageBinding;
import app.databinding.FrameBinding;
import app.databinding.MerchantListFragmentBinding;
import app.databinding.FilterFormFragmentBinding;
import app.databinding.TagCloudPageBinding;
import app.databinding.DetailPageBinding2;
import app.databinding.LoginFormBinding2;
import app.databinding.RefreshListPageBinding;
import app.databinding.KeywordSearchPageBinding;
import app.databinding.SimpleLabelBinding;
import app.databinding.DetailHeaderBinding;
import app.databinding.FormDetailBinding;
import app.databinding.MerchantListBindingImpl;
import app.databinding.ProductListBindingImpl;
import app.databinding.ImagePairBindingImpl;
import app.databinding.SingleTextBindingImpl;
import app.databinding.RelativeRootBinding;
import app.databinding.ProductFilterBinding;
import app.databinding.SettingsItemBinding;
import app.databinding.TextContentBinding;
import app.databinding.ProductListBinding4;
import app.databinding.ProfileBinding2;
import app.databinding.FrameContainerBinding;
import app.databinding.ButtonCardBinding;
import app.databinding.TwoTextBinding;
import app.databinding.RefreshListBinding2;
import app.databinding.CameraScreenBinding;
import app.databinding.ExtendedFormBinding;
import app.databinding.TitleIncludeBinding;
import app.databinding.TitleLayoutBinding;
import app.databinding.ProfileScrollBinding;
import app.databinding.ProductDetailBinding2;
import app.databinding.SearchBarBinding;
import app.databinding.WebPageBinding2;
import app.databinding.ListItemBinding;
import app.databinding.ProfileEditBinding;
import app.databinding.ActivityCollapsingListBinding;
import app.databinding.SearchBarBinding2;
import app.databinding.ItemTitleBinding;
import app.databinding.RefreshListBinding3;
import app.databinding.ImageGridPanelBinding;
import app.databinding.ButtonListLayoutBinding;
import app.databinding.FormWithSearchBinding;
import app.databinding.TextViewLayoutBinding;
import app.databinding.ImageGridWithHeaderBinding;
import app.databinding.WebViewContainerBinding;
import app.databinding.TwoEditFormLayoutBinding;
import app.databinding.MainToolbarBinding2;
import app.databinding.LinearPanelBinding;
import app.databinding.RoundImageBinding;
import app.databinding.PagerLayoutBinding;
import app.databinding.SearchFormBinding2;
import app.databinding.TextPairBinding;
import app.databinding.DetailContentBinding;
import app.databinding.AdvItemViewBinding;
import app.databinding.PagerItemBinding;
import app.databinding.ActionEditFormBinding;

/**
 * Extends the data binding library's DataBinderMapper. All state is static and filled in class
 * initialisers, so instances carry no fields of their own and every instance reads the same two
 * tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indices start at 1 rather than 0 because SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder treats 0 as "layout not handled here". Renumbering any constant to 0
   * would make its layout unreachable even though a creator case exists for it.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTCLOSEAPPLY = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTCLOSEREASON = 2;

  private static final int LAYOUT_ACTIVITYACCOUNTCLOSEVERIFY = 3;

  private static final int LAYOUT_ACTIVITYADDRESSINACCURACYFEEDBACK = 4;

  private static final int LAYOUT_ACTIVITYCAMERA = 5;

  private static final int LAYOUT_ACTIVITYCAMERARESULT = 6;

  private static final int LAYOUT_ACTIVITYCAMERASEARCH = 7;

  private static final int LAYOUT_ACTIVITYDAIFADETAIL = 8;

  private static final int LAYOUT_ACTIVITYDAIFALIST = 9;

  private static final int LAYOUT_ACTIVITYFASTPUBLISH = 10;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 11;

  private static final int LAYOUT_ACTIVITYGUIDE = 12;

  private static final int LAYOUT_ACTIVITYIMAGEBROWSE = 13;

  private static final int LAYOUT_ACTIVITYINFORMATION = 14;

  private static final int LAYOUT_ACTIVITYINFORMATIONDETAIL = 15;

  private static final int LAYOUT_ACTIVITYK3CROPIMAGE = 16;

  private static final int LAYOUT_ACTIVITYLOGIN = 17;

  private static final int LAYOUT_ACTIVITYLOGINDEVICEMANAGE = 18;

  private static final int LAYOUT_ACTIVITYLOGINDEVICEVERIFY = 19;

  private static final int LAYOUT_ACTIVITYLOGINPLATFORM = 20;

  private static final int LAYOUT_ACTIVITYLOGINPLATFORMACCOUNTTYPE = 21;

  private static final int LAYOUT_ACTIVITYMAIN = 22;

  private static final int LAYOUT_ACTIVITYMERCHANTACTIVESELLER = 23;

  private static final int LAYOUT_ACTIVITYMERCHANTDETAIL = 24;

  private static final int LAYOUT_ACTIVITYMERCHANTPRODUCTLIST = 25;

  private static final int LAYOUT_ACTIVITYMERCHANTPRODUCTSEARCH = 26;

  private static final int LAYOUT_ACTIVITYMERCHANTPROFILE = 27;

  private static final int LAYOUT_ACTIVITYMERCHANTSEARCH = 28;

  private static final int LAYOUT_ACTIVITYMESSAGELIST = 29;

  private static final int LAYOUT_ACTIVITYMYFOLLOWMERCHANTLIST = 30;

  private static final int LAYOUT_ACTIVITYMYFOLLOWPRODUCTLIST = 31;

  private static final int LAYOUT_ACTIVITYMYPROFILE = 32;

  private static final int LAYOUT_ACTIVITYMYPROFILEMODIFY = 33;

  /**
   * Indices 34 to 36 are the three activity_mysetting_bind_mobile layouts. They are registered,
   * tag-checked and bound separately, so each needs its own entry in sparseLayoutIds, its own case
   * and its own layoutIdMap key.
   */
  private static final int LAYOUT_ACTIVITYMYSETTINGBINDMOBILE1 = 34;

  private static final int LAYOUT_ACTIVITYMYSETTINGBINDMOBILE2 = 35;

  private static final int LAYOUT_ACTIVITYMYSETTINGBINDMOBILE3 = 36;

  private static final int LAYOUT_ACTIVITYNOTICEMANAGE = 37;

  private static final int LAYOUT_ACTIVITYPASSWORDFORGETACCOUNT = 38;

  private static final int LAYOUT_ACTIVITYPASSWORDFORGETMODIFY = 39;

  private static final int LAYOUT_ACTIVITYPASSWORDFORGETVERIFY = 40;

  private static final int LAYOUT_ACTIVITYPASSWORDMODIFY = 41;

  private static final int LAYOUT_ACTIVITYPASSWORDMODIFYVERIFY = 42;

  private static final int LAYOUT_ACTIVITYPERMISSIONSETTINGS = 43;

  private static final int LAYOUT_ACTIVITYPHONEINFO = 44;

  private static final int LAYOUT_ACTIVITYPHOTOGRAPHYDETAIL = 45;

  private static final int LAYOUT_ACTIVITYPHOTOGRAPHYLIST = 46;

  private static final int LAYOUT_ACTIVITYPHOTOGRAPHYSERVICE = 47;

  private static final int LAYOUT_ACTIVITYPLATFORMSDK = 48;

  private static final int LAYOUT_ACTIVITYPRODUCTCOMPLAINTERROR = 49;

  /**
   * Index 50 is the last of the first block. (50 - 1) / 50 = 0 sends it to createBindingGroupOne,
   * and (50 - 1) % 50 = 49 lands on that method's break case, so its binding is built after the
   * switch rather than inside it.
   */
  private static final int LAYOUT_ACTIVITYPRODUCTDETAIL = 50;

  /**
   * Index 51 opens the second block. (51 - 1) / 50 = 1 selects createBindingGroupTwo, where (51 -
   * 51) % 50 = 0 picks the first case.
   */
  private static final int LAYOUT_ACTIVITYPRODUCTLIST = 51;

  private static final int LAYOUT_ACTIVITYPRODUCTPUBLISHWECHATMOMENTS = 52;

  private static final int LAYOUT_ACTIVITYRECYCLERVIEW = 53;

  private static final int LAYOUT_ACTIVITYREGISTER = 54;

  private static final int LAYOUT_ACTIVITYSEARCH = 55;

  private static final int LAYOUT_ACTIVITYSEARCHMULT = 56;

  private static final int LAYOUT_ACTIVITYSETTING = 57;

  private static final int LAYOUT_ACTIVITYSPLASH = 58;

  private static final int LAYOUT_ACTIVITYWEBCONTENT = 59;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 60;

  private static final int LAYOUT_ADAPTERACTIVESELLERBIND = 61;

  private static final int LAYOUT_ADAPTERCOMPLAINTERRORTYPE = 62;

  private static final int LAYOUT_ADAPTERDAIFAITEM = 63;

  private static final int LAYOUT_ADAPTERDOWNLOADLOG = 64;

  private static final int LAYOUT_ADAPTERFASTPUBLISHACCOUNTITEM = 65;

  private static final int LAYOUT_ADAPTERFASTPUBLISHSHOPITEM = 66;

  private static final int LAYOUT_ADAPTERFOLLOWMERCHANTITEMBIND = 67;

  private static final int LAYOUT_ADAPTERFOLLOWPRODUCTITEMBIND = 68;

  private static final int LAYOUT_ADAPTERIMAGEBROWSEITEMBIND = 69;

  private static final int LAYOUT_ADAPTERINFORMATIONITEMBIND = 70;

  private static final int LAYOUT_ADAPTERKUCUNSKUSITEM = 71;

  private static final int LAYOUT_ADAPTERMARKETPERSONNEL = 72;

  private static final int LAYOUT_ADAPTERMERCHANTITEMBIND = 73;

  private static final int LAYOUT_ADAPTERMESSAGEITEM = 74;

  private static final int LAYOUT_ADAPTERMYBROWSEPRODUCTBIND = 75;

  private static final int LAYOUT_ADAPTERNOTICEITEM = 76;

  private static final int LAYOUT_ADAPTERPHOTOGRAPHYITEM = 77;

  private static final int LAYOUT_ADAPTERPHOTOGRAPHYSERVICEITEM = 78;

  private static final int LAYOUT_ADAPTERPRODUCTIMAGES = 79;

  private static final int LAYOUT_ADAPTERPRODUCTMANAGEITEM = 80;

  private static final int LAYOUT_ADAPTERPRODUCTPARAMITEM = 81;

  private static final int LAYOUT_ADAPTERPUBLISHWECHATMOMENTSITEM = 82;

  private static final int LAYOUT_ADAPTERSEARCHHISTORYHOMEITEMBIND = 83;

  private static final int LAYOUT_ADAPTERSEARCHKEYWORD = 84;

  private static final int LAYOUT_ADAPTERSEARCHSUGGESTITEM = 85;

  private static final int LAYOUT_ADAPTERTIMAGEITEM = 86;

  private static final int LAYOUT_BASEPULLLISTFRAGMENT = 87;

  private static final int LAYOUT_BASEWEBVIEWACTIVITY = 88;

  private static final int LAYOUT_DIALOGMERCHANTSHARE = 89;

  private static final int LAYOUT_DIALOGUPDATE = 90;

  private static final int LAYOUT_FRAGMENTGUIDE = 91;

  private static final int LAYOUT_FRAGMENTHOME = 92;

  private static final int LAYOUT_FRAGMENTINFORMATIONLIST = 93;

  private static final int LAYOUT_FRAGMENTLOGIN = 94;

  private static final int LAYOUT_FRAGMENTLOGINPLATFORMBIND = 95;

  private static final int LAYOUT_FRAGMENTLOGINPLATFORMNEW = 96;

  private static final int LAYOUT_FRAGMENTMERCHANT = 97;

  private static final int LAYOUT_FRAGMENTMERCHANTPRODUCTLIST = 98;

  private static final int LAYOUT_FRAGMENTMERCHANTPROFILE = 99;

  /**
   * Index 100 is the last one the second block takes. (100 - 1) / 50 = 1, and (100 - 51) % 50 = 49
   * reaches the break case, so the fragment_new binding is built after that switch.
   */
  private static final int LAYOUT_FRAGMENTNEW = 100;

  /**
   * Index 101 starts the third block. (101 - 1) / 50 = 2, then (101 - 101) % 50 = 0 picks the
   * first case in createBindingGroupThree.
   */
  private static final int LAYOUT_FRAGMENTPERSONALCENTER = 101;

  private static final int LAYOUT_FRAGMENTPERSONALCENTERCJ = 102;

  private static final int LAYOUT_FRAGMENTPERSONALCENTERMJ = 103;

  private static final int LAYOUT_FRAGMENTPHOTOGRAPHYINTRO = 104;

  private static final int LAYOUT_FRAGMENTPRODUCT = 105;

  private static final int LAYOUT_FRAGMENTPRODUCTMANAGELIST = 106;

  private static final int LAYOUT_FRAGMENTSELLERPROFILE = 107;

  private static final int LAYOUT_FRAGMENTSUPPLIERPROFILE = 108;

  private static final int LAYOUT_INDENTITYAUTHACTIVITY = 109;

  private static final int LAYOUT_INDENTITYAUTHALLACTIVITY = 110;

  private static final int LAYOUT_INDENTITYLICENSEAUTHACTIVITY = 111;

  private static final int LAYOUT_LAYOUTHOMEADVITEMBIND = 112;

  private static final int LAYOUT_LAYOUTHOMEBANNERITEMBIND = 113;

  private static final int LAYOUT_LAYOUTHOMEKEYWORDBIND = 114;

  private static final int LAYOUT_LAYOUTHOMEPRODUCTITEMBIND = 115;

  private static final int LAYOUT_LAYOUTHOMEQZRSITEMBIND = 116;

  private static final int LAYOUT_MERCHANTINDENTITYAUTHACTIVITY = 117;

  private static final int LAYOUT_QRCODEACTIVITY = 118;

  private static final int LAYOUT_QRCODESCANACTIVITY = 119;

  /**
   * The highest index, so the third block covers only 101 to 120. An index of 121 would still go
   * to group three, since (121 - 1) / 50 = 2, but offset 20 has no case there and would hit that
   * method's default, which returns null.
   */
  private static final int LAYOUT_VIEWCOUNTHEADERBIND = 120;

  /**
   * Keyed by R.layout id and valued by internal index. The capacity of 120 matches the number of
   * puts in the static block below. SparseIntArray keeps its keys sorted and finds them by binary
   * search, so each get costs O(log n) rather than a hash probe.
   */
  private static final SparseIntArray sparseLayoutIds = new SparseIntArray(120);

  static {
    // Each of the 120 constants gets exactly one put here. A layout missing from this block would
    // make getDataBinder return null for it, even though a creator case exists. If two R.layout
    // ids were equal, the later put would overwrite the earlier index. The resource names used
    // here must match the tag strings checked in the creators and the keys of layoutIdMap, or the
    // three lookups would disagree.
    sparseLayoutIds.put(R.layout.activity_account_close_apply, LAYOUT_ACTIVITYACCOUNTCLOSEAPPLY);
    sparseLayoutIds.put(R.layout.activity_account_close_reason, LAYOUT_ACTIVITYACCOUNTCLOSEREASON);
    sparseLayoutIds.put(R.layout.activity_account_close_verify, LAYOUT_ACTIVITYACCOUNTCLOSEVERIFY);
    sparseLayoutIds.put(R.layout.activity_address_inaccuracy_feedback, LAYOUT_ACTIVITYADDRESSINACCURACYFEEDBACK);
    sparseLayoutIds.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    sparseLayoutIds.put(R.layout.activity_camera_result, LAYOUT_ACTIVITYCAMERARESULT);
    sparseLayoutIds.put(R.layout.activity_camera_search, LAYOUT_ACTIVITYCAMERASEARCH);
    sparseLayoutIds.put(R.layout.activity_renlano_detail, LAYOUT_ACTIVITYDAIFADETAIL);
    sparseLayoutIds.put(R.layout.activity_renlano_list, LAYOUT_ACTIVITYDAIFALIST);
    sparseLayoutIds.put(R.layout.activity_fast_publish, LAYOUT_ACTIVITYFASTPUBLISH);
    sparseLayoutIds.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    sparseLayoutIds.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    sparseLayoutIds.put(R.layout.activity_image_browse, LAYOUT_ACTIVITYIMAGEBROWSE);
    sparseLayoutIds.put(R.layout.activity_information, LAYOUT_ACTIVITYINFORMATION);
    sparseLayoutIds.put(R.layout.activity_information_detail, LAYOUT_ACTIVITYINFORMATIONDETAIL);
    sparseLayoutIds.put(R.layout.activity_k3_crop_image, LAYOUT_ACTIVITYK3CROPIMAGE);
    sparseLayoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    sparseLayoutIds.put(R.layout.activity_login_device_manage, LAYOUT_ACTIVITYLOGINDEVICEMANAGE);
    sparseLayoutIds.put(R.layout.activity_login_device_verify, LAYOUT_ACTIVITYLOGINDEVICEVERIFY);
    sparseLayoutIds.put(R.layout.activity_login_platform, LAYOUT_ACTIVITYLOGINPLATFORM);
    sparseLayoutIds.put(R.layout.activity_login_platform_account_type, LAYOUT_ACTIVITYLOGINPLATFORMACCOUNTTYPE);
    sparseLayoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    sparseLayoutIds.put(R.layout.activity_merchant_active_seller, LAYOUT_ACTIVITYMERCHANTACTIVESELLER);
    sparseLayoutIds.put(R.layout.activity_merchant_detail, LAYOUT_ACTIVITYMERCHANTDETAIL);
    sparseLayoutIds.put(R.layout.activity_merchant_product_list, LAYOUT_ACTIVITYMERCHANTPRODUCTLIST);
    sparseLayoutIds.put(R.layout.activity_merchant_product_search, LAYOUT_ACTIVITYMERCHANTPRODUCTSEARCH);
    sparseLayoutIds.put(R.layout.activity_merchant_profile, LAYOUT_ACTIVITYMERCHANTPROFILE);
    sparseLayoutIds.put(R.layout.activity_merchant_search, LAYOUT_ACTIVITYMERCHANTSEARCH);
    sparseLayoutIds.put(R.layout.activity_message_list, LAYOUT_ACTIVITYMESSAGELIST);
    sparseLayoutIds.put(R.layout.activity_my_follow_merchant_list, LAYOUT_ACTIVITYMYFOLLOWMERCHANTLIST);
    sparseLayoutIds.put(R.layout.activity_my_follow_product_list, LAYOUT_ACTIVITYMYFOLLOWPRODUCTLIST);
    sparseLayoutIds.put(R.layout.activity_myprofile, LAYOUT_ACTIVITYMYPROFILE);
    sparseLayoutIds.put(R.layout.activity_myprofile_modify, LAYOUT_ACTIVITYMYPROFILEMODIFY);
    sparseLayoutIds.put(R.layout.activity_mysetting_bind_mobile1, LAYOUT_ACTIVITYMYSETTINGBINDMOBILE1);
    sparseLayoutIds.put(R.layout.activity_mysetting_bind_mobile2, LAYOUT_ACTIVITYMYSETTINGBINDMOBILE2);
    sparseLayoutIds.put(R.layout.activity_mysetting_bind_mobile3, LAYOUT_ACTIVITYMYSETTINGBINDMOBILE3);
    sparseLayoutIds.put(R.layout.activity_notice_manage, LAYOUT_ACTIVITYNOTICEMANAGE);
    sparseLayoutIds.put(R.layout.activity_password_forget_account, LAYOUT_ACTIVITYPASSWORDFORGETACCOUNT);
    sparseLayoutIds.put(R.layout.activity_password_forget_modify, LAYOUT_ACTIVITYPASSWORDFORGETMODIFY);
    sparseLayoutIds.put(R.layout.activity_password_forget_verify, LAYOUT_ACTIVITYPASSWORDFORGETVERIFY);
    sparseLayoutIds.put(R.layout.activity_password_modify, LAYOUT_ACTIVITYPASSWORDMODIFY);
    sparseLayoutIds.put(R.layout.activity_password_modify_verify, LAYOUT_ACTIVITYPASSWORDMODIFYVERIFY);
    sparseLayoutIds.put(R.layout.activity_permission_settings, LAYOUT_ACTIVITYPERMISSIONSETTINGS);
    sparseLayoutIds.put(R.layout.activity_phone_info, LAYOUT_ACTIVITYPHONEINFO);
    sparseLayoutIds.put(R.layout.activity_photography_detail, LAYOUT_ACTIVITYPHOTOGRAPHYDETAIL);
    sparseLayoutIds.put(R.layout.activity_photography_list, LAYOUT_ACTIVITYPHOTOGRAPHYLIST);
    sparseLayoutIds.put(R.layout.activity_photography_service, LAYOUT_ACTIVITYPHOTOGRAPHYSERVICE);
    sparseLayoutIds.put(R.layout.activity_platform_sdk, LAYOUT_ACTIVITYPLATFORMSDK);
    sparseLayoutIds.put(R.layout.activity_product_complaint_error, LAYOUT_ACTIVITYPRODUCTCOMPLAINTERROR);
    sparseLayoutIds.put(R.layout.activity_product_detail, LAYOUT_ACTIVITYPRODUCTDETAIL);
    sparseLayoutIds.put(R.layout.activity_product_list, LAYOUT_ACTIVITYPRODUCTLIST);
    sparseLayoutIds.put(R.layout.activity_product_publish_wechat_moments, LAYOUT_ACTIVITYPRODUCTPUBLISHWECHATMOMENTS);
    sparseLayoutIds.put(R.layout.activity_recyclerview, LAYOUT_ACTIVITYRECYCLERVIEW);
    sparseLayoutIds.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    sparseLayoutIds.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    sparseLayoutIds.put(R.layout.activity_search_mult, LAYOUT_ACTIVITYSEARCHMULT);
    sparseLayoutIds.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    sparseLayoutIds.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    sparseLayoutIds.put(R.layout.activity_web_content, LAYOUT_ACTIVITYWEBCONTENT);
    sparseLayoutIds.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    sparseLayoutIds.put(R.layout.adapter_active_seller_bind, LAYOUT_ADAPTERACTIVESELLERBIND);
    sparseLayoutIds.put(R.layout.adapter_complaint_error_type, LAYOUT_ADAPTERCOMPLAINTERRORTYPE);
    sparseLayoutIds.put(R.layout.adapter_renlano_item, LAYOUT_ADAPTERDAIFAITEM);
    sparseLayoutIds.put(R.layout.adapter_download_log, LAYOUT_ADAPTERDOWNLOADLOG);
    sparseLayoutIds.put(R.layout.adapter_fast_publish_account_item, LAYOUT_ADAPTERFASTPUBLISHACCOUNTITEM);
    sparseLayoutIds.put(R.layout.adapter_fast_publish_shop_item, LAYOUT_ADAPTERFASTPUBLISHSHOPITEM);
    sparseLayoutIds.put(R.layout.adapter_follow_merchant_item_bind, LAYOUT_ADAPTERFOLLOWMERCHANTITEMBIND);
    sparseLayoutIds.put(R.layout.adapter_follow_product_item_bind, LAYOUT_ADAPTERFOLLOWPRODUCTITEMBIND);
    sparseLayoutIds.put(R.layout.adapter_image_browse_item_bind, LAYOUT_ADAPTERIMAGEBROWSEITEMBIND);
    sparseLayoutIds.put(R.layout.adapter_information_item_bind, LAYOUT_ADAPTERINFORMATIONITEMBIND);
    sparseLayoutIds.put(R.layout.adapter_kucun_skus_item, LAYOUT_ADAPTERKUCUNSKUSITEM);
    sparseLayoutIds.put(R.layout.adapter_market_personnel, LAYOUT_ADAPTERMARKETPERSONNEL);
    sparseLayoutIds.put(R.layout.adapter_merchant_item_bind, LAYOUT_ADAPTERMERCHANTITEMBIND);
    sparseLayoutIds.put(R.layout.adapter_message_item, LAYOUT_ADAPTERMESSAGEITEM);
    sparseLayoutIds.put(R.layout.adapter_my_browse_product_bind, LAYOUT_ADAPTERMYBROWSEPRODUCTBIND);
    sparseLayoutIds.put(R.layout.adapter_notice_item, LAYOUT_ADAPTERNOTICEITEM);
    sparseLayoutIds.put(R.layout.adapter_photography_item, LAYOUT_ADAPTERPHOTOGRAPHYITEM);
    sparseLayoutIds.put(R.layout.adapter_photography_service_item, LAYOUT_ADAPTERPHOTOGRAPHYSERVICEITEM);
    sparseLayoutIds.put(R.layout.adapter_product_images, LAYOUT_ADAPTERPRODUCTIMAGES);
    sparseLayoutIds.put(R.layout.adapter_product_manage_item, LAYOUT_ADAPTERPRODUCTMANAGEITEM);
    sparseLayoutIds.put(R.layout.adapter_product_param_item, LAYOUT_ADAPTERPRODUCTPARAMITEM);
    sparseLayoutIds.put(R.layout.adapter_publish_wechat_moments_item, LAYOUT_ADAPTERPUBLISHWECHATMOMENTSITEM);
    sparseLayoutIds.put(R.layout.adapter_search_history_home_item_bind, LAYOUT_ADAPTERSEARCHHISTORYHOMEITEMBIND);
    sparseLayoutIds.put(R.layout.adapter_search_keyword, LAYOUT_ADAPTERSEARCHKEYWORD);
    sparseLayoutIds.put(R.layout.adapter_search_suggest_item, LAYOUT_ADAPTERSEARCHSUGGESTITEM);
    sparseLayoutIds.put(R.layout.adapter_timage_item, LAYOUT_ADAPTERTIMAGEITEM);
    sparseLayoutIds.put(R.layout.base_pull_list_fragment, LAYOUT_BASEPULLLISTFRAGMENT);
    sparseLayoutIds.put(R.layout.base_webview_activity, LAYOUT_BASEWEBVIEWACTIVITY);
    sparseLayoutIds.put(R.layout.dialog_merchant_share, LAYOUT_DIALOGMERCHANTSHARE);
    sparseLayoutIds.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    sparseLayoutIds.put(R.layout.fragment_guide, LAYOUT_FRAGMENTGUIDE);
    sparseLayoutIds.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    sparseLayoutIds.put(R.layout.fragment_information_list, LAYOUT_FRAGMENTINFORMATIONLIST);
    sparseLayoutIds.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    sparseLayoutIds.put(R.layout.fragment_login_platform_bind, LAYOUT_FRAGMENTLOGINPLATFORMBIND);
    sparseLayoutIds.put(R.layout.fragment_login_platform_new, LAYOUT_FRAGMENTLOGINPLATFORMNEW);
    sparseLayoutIds.put(R.layout.fragment_merchant, LAYOUT_FRAGMENTMERCHANT);
    sparseLayoutIds.put(R.layout.fragment_merchant_product_list, LAYOUT_FRAGMENTMERCHANTPRODUCTLIST);
    sparseLayoutIds.put(R.layout.fragment_merchant_profile, LAYOUT_FRAGMENTMERCHANTPROFILE);
    sparseLayoutIds.put(R.layout.fragment_new, LAYOUT_FRAGMENTNEW);
    sparseLayoutIds.put(R.layout.fragment_personal_center, LAYOUT_FRAGMENTPERSONALCENTER);
    sparseLayoutIds.put(R.layout.fragment_personal_center_cj, LAYOUT_FRAGMENTPERSONALCENTERCJ);
    sparseLayoutIds.put(R.layout.fragment_personal_center_mj, LAYOUT_FRAGMENTPERSONALCENTERMJ);
    sparseLayoutIds.put(R.layout.fragment_photography_intro, LAYOUT_FRAGMENTPHOTOGRAPHYINTRO);
    sparseLayoutIds.put(R.layout.fragment_product, LAYOUT_FRAGMENTPRODUCT);
    sparseLayoutIds.put(R.layout.fragment_product_manage_list, LAYOUT_FRAGMENTPRODUCTMANAGELIST);
    sparseLayoutIds.put(R.layout.fragment_seller_profile, LAYOUT_FRAGMENTSELLERPROFILE);
    sparseLayoutIds.put(R.layout.fragment_supplier_profile, LAYOUT_FRAGMENTSUPPLIERPROFILE);
    sparseLayoutIds.put(R.layout.indentity_auth_activity, LAYOUT_INDENTITYAUTHACTIVITY);
    sparseLayoutIds.put(R.layout.indentity_auth_all_activity, LAYOUT_INDENTITYAUTHALLACTIVITY);
    sparseLayoutIds.put(R.layout.indentity_license_auth_activity, LAYOUT_INDENTITYLICENSEAUTHACTIVITY);
    sparseLayoutIds.put(R.layout.layout_home_adv_item_bind, LAYOUT_LAYOUTHOMEADVITEMBIND);
    sparseLayoutIds.put(R.layout.layout_home_banner_item_bind, LAYOUT_LAYOUTHOMEBANNERITEMBIND);
    sparseLayoutIds.put(R.layout.layout_home_keyword_bind, LAYOUT_LAYOUTHOMEKEYWORDBIND);
    sparseLayoutIds.put(R.layout.layout_home_product_item_bind, LAYOUT_LAYOUTHOMEPRODUCTITEMBIND);
    sparseLayoutIds.put(R.layout.layout_home_qzrs_item_bind, LAYOUT_LAYOUTHOMEQZRSITEMBIND);
    sparseLayoutIds.put(R.layout.merchant_indentity_auth_activity, LAYOUT_MERCHANTINDENTITYAUTHACTIVITY);
    sparseLayoutIds.put(R.layout.qrcode_activity, LAYOUT_QRCODEACTIVITY);
    sparseLayoutIds.put(R.layout.qrcode_scan_activity, LAYOUT_QRCODESCANACTIVITY);
    // After this last put, sparseLayoutIds holds indices 1 to 120, each under a different R.layout
    // id.
    sparseLayoutIds.put(R.layout.view_count_header_bind, LAYOUT_VIEWCOUNTHEADERBIND);
  }

  /**
   * Builds the binding for internal indices 1 to 50. paramObject is the root view's tag, which
   * getDataBinder has already checked is non-null. Each case compares that tag with one fixed
   * string and throws IllegalArgumentException, naming the layout and the received tag, when they
   * differ. A view carrying some other tag therefore fails here instead of being given a binding
   * built for a different layout.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent paramDataBindingComponent, View paramView,
      int paramInt, Object paramObject) {
    // For indices 1 to 50, paramInt - 1 is 0 to 49, so the modulo leaves it unchanged; index 17
    // (activity_login) gives 16. An index from another block would still land on a case because
    // the remainder wraps: 67 gives (67 - 1) % 50 = 16. Only indices 1 to 50 may be passed in.
    switch((paramInt - 1) % 50) {
      // In Java the remainder keeps the sign of the dividend, so a value outside 0..49 can come
      // only from paramInt of 0 or less. For example, (0 - 1) % 50 = -1 reaches this default and
      // returns null.
      default: return null;
      // Offset 0 is index 1, activity_account_close_apply. Every case takes the same two steps.
      // The tag check runs first, so no binding object is constructed for a mismatched view. Then
      // a fresh binding is created; nothing is cached, so two calls for the same view give two
      // distinct objects.
      case 0: {
        if (!"layout/activity_account_close_apply_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_account_close_apply is invalid. Received: " + paramObject); 
        return new CheckItemBinding(paramDataBindingComponent, paramView);
      } 
      case 1: {
        if (!"layout/activity_account_close_reason_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_account_close_reason is invalid. Received: " + paramObject); 
        return new ActionEditFormBinding(paramDataBindingComponent, paramView);
      } 
      case 2: {
        if (!"layout/activity_account_close_verify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_account_close_verify is invalid. Received: " + paramObject); 
        return new LoginFormBinding2(paramDataBindingComponent, paramView);
      } 
      // Index 4 gives (4 - 1) % 50 = 3. equals is called on the literal, not on paramObject, so a
      // tag that is not a String (an Integer, say) simply fails the comparison and leads to the
      // IllegalArgumentException rather than a ClassCastException.
      case 3: {
        if (!"layout/activity_address_inaccuracy_feedback_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_address_inaccuracy_feedback is invalid. Received: " + paramObject); 
        return new FormDetailBinding(paramDataBindingComponent, paramView);
      } 
      // Index 5, activity_camera, arrives as offset 4. Indices 6 and 7, its _result and _search
      // siblings, each have their own tag string and binding class in the next two cases.
      case 4: {
        if (!"layout/activity_camera_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + paramObject); 
        return new RelativeRootBinding(paramDataBindingComponent, paramView);
      } 
      case 5: {
        if (!"layout/activity_camera_result_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_camera_result is invalid. Received: " + paramObject); 
        return new ProfileBinding2(paramDataBindingComponent, paramView);
      } 
      case 6: {
        if (!"layout/activity_camera_search_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_camera_search is invalid. Received: " + paramObject); 
        return new CameraScreenBinding(paramDataBindingComponent, paramView);
      } 
      // Index 8, activity_renlano_detail, builds ProductDetailBinding2. The pairing of a layout
      // with a binding class exists only in its case, so changing which class a layout gets means
      // editing that case.
      case 7: {
        if (!"layout/activity_renlano_detail_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_renlano_detail is invalid. Received: " + paramObject); 
        return new ProductDetailBinding2(paramDataBindingComponent, paramView);
      } 
      case 8: {
        if (!"layout/activity_renlano_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_renlano_list is invalid. Received: " + paramObject); 
        return new ActivityCollapsingListBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 9 is index 10, activity_fast_publish. Its two adapter item layouts are bound in
      // createBindingGroupTwo at indices 65 and 66.
      case 9: {
        if (!"layout/activity_fast_publish_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_fast_publish is invalid. Received: " + paramObject); 
        return new ButtonListLayoutBinding(paramDataBindingComponent, paramView);
      } 
      case 10: {
        if (!"layout/activity_feedback_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + paramObject); 
        return new TwoEditFormLayoutBinding(paramDataBindingComponent, paramView);
      } 
      case 11: {
        if (!"layout/activity_guide_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + paramObject); 
        return new PagerLayoutBinding(paramDataBindingComponent, paramView);
      } 
      case 12: {
        if (!"layout/activity_image_browse_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_image_browse is invalid. Received: " + paramObject); 
        return new PagerItemBinding(paramDataBindingComponent, paramView);
      } 
      // Index 14 gives offset 13. On failure the exception text is built by string concatenation,
      // so the received tag is printed through its toString, and a null tag would print as "null".
      // getDataBinder rejects null tags before this point.
      case 13: {
        if (!"layout/activity_information_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + paramObject); 
        return new ActivityInformationBinding2(paramDataBindingComponent, paramView);
      } 
      case 14: {
        if (!"layout/activity_information_detail_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_information_detail is invalid. Received: " + paramObject); 
        return new InfoTextsBinding(paramDataBindingComponent, paramView);
      } 
      case 15: {
        if (!"layout/activity_k3_crop_image_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_k3_crop_image is invalid. Received: " + paramObject); 
        return new CropToolbarBinding(paramDataBindingComponent, paramView);
      } 
      // Index 17 (activity_login) arrives as offset 16. A view inflated from fragment_login
      // carries a different tag and is bound by index 94 in the second block instead.
      case 16: {
        if (!"layout/activity_login_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + paramObject); 
        return new ImageFrameItemBinding(paramDataBindingComponent, paramView);
      } 
      case 17: {
        if (!"layout/activity_login_device_manage_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_login_device_manage is invalid. Received: " + paramObject); 
        return new RecyclerPageItemBinding(paramDataBindingComponent, paramView);
      } 
      case 18: {
        if (!"layout/activity_login_device_verify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_login_device_verify is invalid. Received: " + paramObject); 
        return new InputDialogBinding(paramDataBindingComponent, paramView);
      } 
      case 19: {
        if (!"layout/activity_login_platform_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_login_platform is invalid. Received: " + paramObject); 
        return new HomeTabsLayoutBinding(paramDataBindingComponent, paramView);
      } 
      case 20: {
        if (!"layout/activity_login_platform_account_type_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_login_platform_account_type is invalid. Received: " + paramObject); 
        return new SettingsFragmentBinding(paramDataBindingComponent, paramView);
      } 
      // Index 22 is activity_main. (22 - 1) / 50 = 0 chose this method, and (22 - 1) % 50 = 21
      // chose this case.
      case 21: {
        if (!"layout/activity_main_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + paramObject); 
        return new MainTabBinding(paramDataBindingComponent, paramView);
      } 
      case 22: {
        if (!"layout/activity_merchant_active_seller_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_merchant_active_seller is invalid. Received: " + paramObject); 
        return new ListBinding(paramDataBindingComponent, paramView);
      } 
      case 23: {
        if (!"layout/activity_merchant_detail_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_merchant_detail is invalid. Received: " + paramObject); 
        return new FragmentProfileBindingImpl(paramDataBindingComponent, paramView);
      } 
      case 24: {
        if (!"layout/activity_merchant_product_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_merchant_product_list is invalid. Received: " + paramObject); 
        return new ShopHomeBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 25 is index 26, activity_merchant_product_search. Like every case here, it returns
      // the new binding directly, so nothing after the switch runs for it.
      case 25: {
        if (!"layout/activity_merchant_product_search_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_merchant_product_search is invalid. Received: " + paramObject); 
        return new MerchantSearchItemBinding(paramDataBindingComponent, paramView);
      } 
      case 26: {
        if (!"layout/activity_merchant_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_merchant_profile is invalid. Received: " + paramObject); 
        return new UserProfileBinding(paramDataBindingComponent, paramView);
      } 
      case 27: {
        if (!"layout/activity_merchant_search_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_merchant_search is invalid. Received: " + paramObject); 
        return new MerchantListFragmentBinding(paramDataBindingComponent, paramView);
      } 
      case 28: {
        if (!"layout/activity_message_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + paramObject); 
        return new RefreshListPageBinding(paramDataBindingComponent, paramView);
      } 
      case 29: {
        if (!"layout/activity_my_follow_merchant_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_my_follow_merchant_list is invalid. Received: " + paramObject); 
        return new MerchantListBindingImpl(paramDataBindingComponent, paramView);
      } 
      // Offset 30 is index 31, activity_my_follow_product_list. Its item layout,
      // adapter_follow_product_item_bind, is handled separately at index 68.
      case 30: {
        if (!"layout/activity_my_follow_product_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_my_follow_product_list is invalid. Received: " + paramObject); 
        return new ProductFilterBinding(paramDataBindingComponent, paramView);
      } 
      case 31: {
        if (!"layout/activity_myprofile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_myprofile is invalid. Received: " + paramObject); 
        return new FrameContainerBinding(paramDataBindingComponent, paramView);
      } 
      case 32: {
        if (!"layout/activity_myprofile_modify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_myprofile_modify is invalid. Received: " + paramObject); 
        return new ExtendedFormBinding(paramDataBindingComponent, paramView);
      } 
      // Offsets 33 to 35 are indices 34 to 36. Their tags differ only in the digit before "_0",
      // and the match is exact, so a view tagged for mobile2 fails the mobile1 check.
      case 33: {
        if (!"layout/activity_mysetting_bind_mobile1_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_mysetting_bind_mobile1 is invalid. Received: " + paramObject); 
        return new SearchBarBinding(paramDataBindingComponent, paramView);
      } 
      case 34: {
        if (!"layout/activity_mysetting_bind_mobile2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_mysetting_bind_mobile2 is invalid. Received: " + paramObject); 
        return new SearchBarBinding2(paramDataBindingComponent, paramView);
      } 
      case 35: {
        if (!"layout/activity_mysetting_bind_mobile3_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_mysetting_bind_mobile3 is invalid. Received: " + paramObject); 
        return new FormWithSearchBinding(paramDataBindingComponent, paramView);
      } 
      case 36: {
        if (!"layout/activity_notice_manage_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_notice_manage is invalid. Received: " + paramObject); 
        return new MainToolbarBinding2(paramDataBindingComponent, paramView);
      } 
      case 37: {
        if (!"layout/activity_password_forget_account_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_password_forget_account is invalid. Received: " + paramObject); 
        return new SearchFormBinding2(paramDataBindingComponent, paramView);
      } 
      // Offsets 38 and 39 (indices 39 and 40) build ActivityPasswordForgetModifyBinding and
      // ActivityPasswordForgetVerifyBinding.
      case 38: {
        if (!"layout/activity_password_forget_modify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_password_forget_modify is invalid. Received: " + paramObject); 
        return new ActivityPasswordForgetModifyBinding(paramDataBindingComponent, paramView);
      } 
      case 39: {
        if (!"layout/activity_password_forget_verify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_password_forget_verify is invalid. Received: " + paramObject); 
        return new ActivityPasswordForgetVerifyBinding(paramDataBindingComponent, paramView);
      } 
      case 40: {
        if (!"layout/activity_password_modify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_password_modify is invalid. Received: " + paramObject); 
        return new FormInputsBinding(paramDataBindingComponent, paramView);
      } 
      case 41: {
        if (!"layout/activity_password_modify_verify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_password_modify_verify is invalid. Received: " + paramObject); 
        return new ClearInputBinding(paramDataBindingComponent, paramView);
      } 
      // Index 43, activity_permission_settings: (43 - 1) % 50 = 42.
      case 42: {
        if (!"layout/activity_permission_settings_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_permission_settings is invalid. Received: " + paramObject); 
        return new ButtonBarWithBarBinding(paramDataBindingComponent, paramView);
      } 
      case 43: {
        if (!"layout/activity_phone_info_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_phone_info is invalid. Received: " + paramObject); 
        return new OrderDetailItemBinding(paramDataBindingComponent, paramView);
      } 
      case 44: {
        if (!"layout/activity_photography_detail_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_photography_detail is invalid. Received: " + paramObject); 
        return new CollapsingTabBinding(paramDataBindingComponent, paramView);
      } 
      case 45: {
        if (!"layout/activity_photography_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_photography_list is invalid. Received: " + paramObject); 
        return new HomeTabsBinding(paramDataBindingComponent, paramView);
      } 
      // Index 47 gives (47 - 1) % 50 = 46 and builds ProfileBinding. ProfileBinding2, used at
      // index 6, is a separate class chosen by a separate case.
      case 46: {
        if (!"layout/activity_photography_service_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_photography_service is invalid. Received: " + paramObject); 
        return new ProfileBinding(paramDataBindingComponent, paramView);
      } 
      case 47: {
        if (!"layout/activity_platform_sdk_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_platform_sdk is invalid. Received: " + paramObject); 
        return new SimpleContainerBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 48, index 49, is the last case that returns from inside the switch.
      case 48: {
        if (!"layout/activity_product_complaint_error_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_product_complaint_error is invalid. Received: " + paramObject); 
        return new RecyclerBinding(paramDataBindingComponent, paramView);
      } 
      // Only offset 49 leaves the switch. Every other case returns or throws, and default returns
      // null, so the code after the switch runs for index 50 alone.
      case 49: break;
    } 
    // Handles index 50, activity_product_detail, with the same tag check and fresh construction as
    // the cases above.
    if (!"layout/activity_product_detail_0".equals(paramObject))
      throw new IllegalArgumentException("The tag for activity_product_detail is invalid. Received: " + paramObject); 
    return new ActivityProductDetailBindingImpl(paramDataBindingComponent, paramView);
  }

  /**
   * Builds bindings for indices 101 to 120, the twenty left after two blocks of fifty. It has
   * returning cases for offsets 0 to 18 plus the break at 19. Any larger offset goes to default
   * and returns null.
   */
  private final ViewDataBinding createBindingGroupThree(DataBindingComponent paramDataBindingComponent, View paramView,
      int paramInt, Object paramObject) {
    // Subtracting 101 maps index 101 to 0 and 120 to 19, so the modulo changes nothing for these
    // indices. For example, index 112 (layout_home_adv_item_bind) gives 11.
    switch((paramInt - 101) % 50) {
      // Returns null for offsets 20 to 49 and for negative remainders. getDataBinder passes only
      // 101 to 120 here, so it does not reach this default.
      default: return null;
      // Index 101, fragment_personal_center, builds FrameBinding once its tag matches.
      case 0: {
        if (!"layout/fragment_personal_center_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_personal_center is invalid. Received: " + paramObject); 
        return new FrameBinding(paramDataBindingComponent, paramView);
      } 
      case 1: {
        if (!"layout/fragment_personal_center_cj_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_personal_center_cj is invalid. Received: " + paramObject); 
        return new DetailPageBinding2(paramDataBindingComponent, paramView);
      } 
      // Indices 102 and 103 are the _cj and _mj variants of fragment_personal_center. Each has its
      // own tag string, so a view inflated from one cannot be bound as the other or as the plain
      // layout.
      case 2: {
        if (!"layout/fragment_personal_center_mj_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_personal_center_mj is invalid. Received: " + paramObject); 
        return new DetailHeaderBinding(paramDataBindingComponent, paramView);
      } 
      case 3: {
        if (!"layout/fragment_photography_intro_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_photography_intro is invalid. Received: " + paramObject); 
        return new SingleTextBindingImpl(paramDataBindingComponent, paramView);
      } 
      // Index 105, fragment_product: (105 - 101) % 50 = 4.
      case 4: {
        if (!"layout/fragment_product_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + paramObject); 
        return new ProductListBinding4(paramDataBindingComponent, paramView);
      } 
      case 5: {
        if (!"layout/fragment_product_manage_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_product_manage_list is invalid. Received: " + paramObject); 
        return new RefreshListBinding2(paramDataBindingComponent, paramView);
      } 
      case 6: {
        if (!"layout/fragment_seller_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_seller_profile is invalid. Received: " + paramObject); 
        return new ProfileScrollBinding(paramDataBindingComponent, paramView);
      } 
      case 7: {
        if (!"layout/fragment_supplier_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_supplier_profile is invalid. Received: " + paramObject); 
        return new ProfileEditBinding(paramDataBindingComponent, paramView);
      } 
      // Offsets 8 to 10 (indices 109 to 111) cover the three indentity layouts. Their tag strings
      // must be spelled exactly as the resource names are, because the check is an exact string
      // match.
      case 8: {
        if (!"layout/indentity_auth_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for indentity_auth_activity is invalid. Received: " + paramObject); 
        return new ImageGridPanelBinding(paramDataBindingComponent, paramView);
      } 
      case 9: {
        if (!"layout/indentity_auth_all_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for indentity_auth_all_activity is invalid. Received: " + paramObject); 
        return new ImageGridWithHeaderBinding(paramDataBindingComponent, paramView);
      } 
      case 10: {
        if (!"layout/indentity_license_auth_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for indentity_license_auth_activity is invalid. Received: " + paramObject); 
        return new RoundImageBinding(paramDataBindingComponent, paramView);
      } 
      // Offsets 11 to 15 are the five layout_home entries, indices 112 to 116.
      case 11: {
        if (!"layout/layout_home_adv_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_home_adv_item_bind is invalid. Received: " + paramObject); 
        return new AdvItemViewBinding(paramDataBindingComponent, paramView);
      } 
      case 12: {
        if (!"layout/layout_home_banner_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_home_banner_item_bind is invalid. Received: " + paramObject); 
        return new ProductBannerItemBinding(paramDataBindingComponent, paramView);
      } 
      case 13: {
        if (!"layout/layout_home_keyword_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_home_keyword_bind is invalid. Received: " + paramObject); 
        return new KeywordTagGridBinding(paramDataBindingComponent, paramView);
      } 
      case 14: {
        if (!"layout/layout_home_product_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_home_product_item_bind is invalid. Received: " + paramObject); 
        return new ProductItemImplBinding(paramDataBindingComponent, paramView);
      } 
      case 15: {
        if (!"layout/layout_home_qzrs_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_home_qzrs_item_bind is invalid. Received: " + paramObject); 
        return new ProductQZRSItemBinding(paramDataBindingComponent, paramView);
      } 
      // Index 117, merchant_indentity_auth_activity, gives offset 16. Its tag differs from the
      // index-109 tag by the "merchant_" prefix alone.
      case 16: {
        if (!"layout/merchant_indentity_auth_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for merchant_indentity_auth_activity is invalid. Received: " + paramObject); 
        return new ProfileFormBinding(paramDataBindingComponent, paramView);
      } 
      case 17: {
        if (!"layout/qrcode_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for qrcode_activity is invalid. Received: " + paramObject); 
        return new ImageContainerBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 18, index 119, is the last case that returns from inside the switch.
      case 18: {
        if (!"layout/qrcode_scan_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for qrcode_scan_activity is invalid. Received: " + paramObject); 
        return new ScanBinding(paramDataBindingComponent, paramView);
      } 
      // Only offset 19, index 120, falls out of the switch to the code below.
      case 19: break;
    } 
    // Handles index 120, view_count_header_bind, after its tag check.
    if (!"layout/view_count_header_bind_0".equals(paramObject))
      throw new IllegalArgumentException("The tag for view_count_header_bind is invalid. Received: " + paramObject); 
    return new ItemTitleBindingImpl(paramDataBindingComponent, paramView);
  }

  /**
   * Builds bindings for indices 51 to 100. It is declared after createBindingGroupThree, but
   * declaration order has no effect, because getDataBinder picks the method by block number.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent paramDataBindingComponent, View paramView,
      int paramInt, Object paramObject) {
    // Subtracting 51 maps indices 51 to 100 onto 0 to 49. For example, index 75
    // (adapter_my_browse_product_bind) becomes 24, and index 87 (base_pull_list_fragment) becomes
    // 36.
    switch((paramInt - 51) % 50) {
      // A negative remainder is possible only when paramInt is 50 or less, and it returns null
      // here; for example, 50 gives (50 - 51) % 50 = -1. But 1 gives -50 % 50 = 0 and reaches case
      // 0, so indices from other blocks must not be passed in.
      default: return null;
      // Index 51, activity_product_list, builds ActivityProductListBindingImpl.
      case 0: {
        if (!"layout/activity_product_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_product_list is invalid. Received: " + paramObject); 
        return new ActivityProductListBindingImpl(paramDataBindingComponent, paramView);
      } 
      case 1: {
        if (!"layout/activity_product_publish_wechat_moments_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_product_publish_wechat_moments is invalid. Received: " + paramObject); 
        return new ButtonBarBinding2(paramDataBindingComponent, paramView);
      } 
      // Index 53, activity_recyclerview, gives offset 2.
      case 2: {
        if (!"layout/activity_recyclerview_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_recyclerview is invalid. Received: " + paramObject); 
        return new RecyclerStatusBinding(paramDataBindingComponent, paramView);
      } 
      case 3: {
        if (!"layout/activity_register_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + paramObject); 
        return new FilterFormFragmentBinding(paramDataBindingComponent, paramView);
      } 
      case 4: {
        if (!"layout/activity_search_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + paramObject); 
        return new KeywordSearchPageBinding(paramDataBindingComponent, paramView);
      } 
      case 5: {
        if (!"layout/activity_search_mult_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_search_mult is invalid. Received: " + paramObject); 
        return new ProductListBindingImpl(paramDataBindingComponent, paramView);
      } 
      case 6: {
        if (!"layout/activity_setting_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + paramObject); 
        return new SettingsItemBinding(paramDataBindingComponent, paramView);
      } 
      // Index 58, activity_splash: (58 - 51) % 50 = 7.
      case 7: {
        if (!"layout/activity_splash_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + paramObject); 
        return new ButtonCardBinding(paramDataBindingComponent, paramView);
      } 
      case 8: {
        if (!"layout/activity_web_content_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_web_content is invalid. Received: " + paramObject); 
        return new TitleIncludeBinding(paramDataBindingComponent, paramView);
      } 
      case 9: {
        if (!"layout/activity_webview_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + paramObject); 
        return new WebPageBinding2(paramDataBindingComponent, paramView);
      } 
      // From offset 10 (index 61) the adapter_ layouts begin. They run to offset 35 (index 86,
      // adapter_timage_item).
      case 10: {
        if (!"layout/adapter_active_seller_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_active_seller_bind is invalid. Received: " + paramObject); 
        return new ItemTitleBinding(paramDataBindingComponent, paramView);
      } 
      case 11: {
        if (!"layout/adapter_complaint_error_type_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_complaint_error_type is invalid. Received: " + paramObject); 
        return new TextViewLayoutBinding(paramDataBindingComponent, paramView);
      } 
      case 12: {
        if (!"layout/adapter_renlano_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_renlano_item is invalid. Received: " + paramObject); 
        return new LinearPanelBinding(paramDataBindingComponent, paramView);
      } 
      case 13: {
        if (!"layout/adapter_download_log_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_download_log is invalid. Received: " + paramObject); 
        return new TextPairBinding(paramDataBindingComponent, paramView);
      } 
      // Offsets 14 and 15 build the two AdapterFastPublish item bindings, for indices 65 and 66.
      case 14: {
        if (!"layout/adapter_fast_publish_account_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_fast_publish_account_item is invalid. Received: " + paramObject); 
        return new AdapterFastPublishAccountItemBinding(paramDataBindingComponent, paramView);
      } 
      case 15: {
        if (!"layout/adapter_fast_publish_shop_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_fast_publish_shop_item is invalid. Received: " + paramObject); 
        return new AdapterFastPublishShopItemBinding(paramDataBindingComponent, paramView);
      } 
      case 16: {
        if (!"layout/adapter_follow_merchant_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_follow_merchant_item_bind is invalid. Received: " + paramObject); 
        return new ProductCardBinding(paramDataBindingComponent, paramView);
      } 
      case 17: {
        if (!"layout/adapter_follow_product_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_follow_product_item_bind is invalid. Received: " + paramObject); 
        return new TagFlowItemBinding(paramDataBindingComponent, paramView);
      } 
      case 18: {
        if (!"layout/adapter_image_browse_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_image_browse_item_bind is invalid. Received: " + paramObject); 
        return new PhotoPageItemBinding(paramDataBindingComponent, paramView);
      } 
      case 19: {
        if (!"layout/adapter_information_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_information_item_bind is invalid. Received: " + paramObject); 
        return new PriceInfoItemBinding(paramDataBindingComponent, paramView);
      } 
      case 20: {
        if (!"layout/adapter_kucun_skus_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_kucun_skus_item is invalid. Received: " + paramObject); 
        return new TwoTextItemBinding(paramDataBindingComponent, paramView);
      } 
      case 21: {
        if (!"layout/adapter_market_personnel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_market_personnel is invalid. Received: " + paramObject); 
        return new ItemAvatarBinding(paramDataBindingComponent, paramView);
      } 
      case 22: {
        if (!"layout/adapter_merchant_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_merchant_item_bind is invalid. Received: " + paramObject); 
        return new DetailBinding(paramDataBindingComponent, paramView);
      } 
      case 23: {
        if (!"layout/adapter_message_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_message_item is invalid. Received: " + paramObject); 
        return new ImageTextBinding(paramDataBindingComponent, paramView);
      } 
      // Index 75 arrives here as offset 24 and builds ItemBinding.
      case 24: {
        if (!"layout/adapter_my_browse_product_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_my_browse_product_bind is invalid. Received: " + paramObject); 
        return new ItemBinding(paramDataBindingComponent, paramView);
      } 
      case 25: {
        if (!"layout/adapter_notice_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_notice_item is invalid. Received: " + paramObject); 
        return new ItemOrderInfoBindingImpl(paramDataBindingComponent, paramView);
      } 
      // Offset 26 is index 77, adapter_photography_item. adapter_photography_service_item follows
      // at index 78 with a different tag and class.
      case 26: {
        if (!"layout/adapter_photography_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_photography_item is invalid. Received: " + paramObject); 
        return new UserHeaderBinding(paramDataBindingComponent, paramView);
      } 
      case 27: {
        if (!"layout/adapter_photography_service_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_photography_service_item is invalid. Received: " + paramObject); 
        return new IconLabelBinding(paramDataBindingComponent, paramView);
      } 
      case 28: {
        if (!"layout/adapter_product_images_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_product_images is invalid. Received: " + paramObject); 
        return new ImageBinding(paramDataBindingComponent, paramView);
      } 
      case 29: {
        if (!"layout/adapter_product_manage_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_product_manage_item is invalid. Received: " + paramObject); 
        return new TagCloudPageBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 30 is index 81, adapter_product_param_item: (81 - 51) % 50 = 30.
      case 30: {
        if (!"layout/adapter_product_param_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_product_param_item is invalid. Received: " + paramObject); 
        return new SimpleLabelBinding(paramDataBindingComponent, paramView);
      } 
      case 31: {
        if (!"layout/adapter_publish_wechat_moments_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_publish_wechat_moments_item is invalid. Received: " + paramObject); 
        return new ImagePairBindingImpl(paramDataBindingComponent, paramView);
      } 
      case 32: {
        if (!"layout/adapter_search_history_home_item_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_search_history_home_item_bind is invalid. Received: " + paramObject); 
        return new TextContentBinding(paramDataBindingComponent, paramView);
      } 
      case 33: {
        if (!"layout/adapter_search_keyword_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_search_keyword is invalid. Received: " + paramObject); 
        return new TwoTextBinding(paramDataBindingComponent, paramView);
      } 
      case 34: {
        if (!"layout/adapter_search_suggest_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_search_suggest_item is invalid. Received: " + paramObject); 
        return new TitleLayoutBinding(paramDataBindingComponent, paramView);
      } 
      case 35: {
        if (!"layout/adapter_timage_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_timage_item is invalid. Received: " + paramObject); 
        return new ListItemBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 36 is index 87, base_pull_list_fragment, the first layout after the adapter_ run.
      case 36: {
        if (!"layout/base_pull_list_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for base_pull_list_fragment is invalid. Received: " + paramObject); 
        return new RefreshListBinding3(paramDataBindingComponent, paramView);
      } 
      case 37: {
        if (!"layout/base_webview_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for base_webview_activity is invalid. Received: " + paramObject); 
        return new WebViewContainerBinding(paramDataBindingComponent, paramView);
      } 
      case 38: {
        if (!"layout/dialog_merchant_share_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_merchant_share is invalid. Received: " + paramObject); 
        return new DetailContentBinding(paramDataBindingComponent, paramView);
      } 
      // Index 90, dialog_update: (90 - 51) % 50 = 39.
      case 39: {
        if (!"layout/dialog_update_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + paramObject); 
        return new DialogScrollBinding(paramDataBindingComponent, paramView);
      } 
      case 40: {
        if (!"layout/fragment_guide_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + paramObject); 
        return new ActionCardItemBinding(paramDataBindingComponent, paramView);
      } 
      case 41: {
        if (!"layout/fragment_home_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + paramObject); 
        return new HomeListBinding(paramDataBindingComponent, paramView);
      } 
      case 42: {
        if (!"layout/fragment_information_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_information_list is invalid. Received: " + paramObject); 
        return new RefreshListFragmentBinding(paramDataBindingComponent, paramView);
      } 
      // Index 94, fragment_login, uses LoginFormBinding, while index 3 in the first block uses
      // LoginFormBinding2. The two are separate classes chosen by separate cases.
      case 43: {
        if (!"layout/fragment_login_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + paramObject); 
        return new LoginFormBinding(paramDataBindingComponent, paramView);
      } 
      case 44: {
        if (!"layout/fragment_login_platform_bind_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_login_platform_bind is invalid. Received: " + paramObject); 
        return new AccountEditBinding(paramDataBindingComponent, paramView);
      } 
      case 45: {
        if (!"layout/fragment_login_platform_new_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_login_platform_new is invalid. Received: " + paramObject); 
        return new FormBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 46 is index 97, fragment_merchant. Indices 98 and 99 follow it as the merchant
      // product list and profile fragments.
      case 46: {
        if (!"layout/fragment_merchant_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_merchant is invalid. Received: " + paramObject); 
        return new MerchantListBinding(paramDataBindingComponent, paramView);
      } 
      case 47: {
        if (!"layout/fragment_merchant_product_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_merchant_product_list is invalid. Received: " + paramObject); 
        return new MerchantProductListBindingImpl(paramDataBindingComponent, paramView);
      } 
      // Offset 48, index 99, is the last case that returns from inside the switch.
      case 48: {
        if (!"layout/fragment_merchant_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_merchant_profile is invalid. Received: " + paramObject); 
        return new ProductDetailBinding(paramDataBindingComponent, paramView);
      } 
      // Offset 49, index 100, leaves the switch and is handled below.
      case 49: break;
    } 
    // Builds the binding for index 100, fragment_new, after the usual exact tag check.
    if (!"layout/fragment_new_0".equals(paramObject))
      throw new IllegalArgumentException("The tag for fragment_new is invalid. Received: " + paramObject); 
    return new ProductListContentBinding(paramDataBindingComponent, paramView);
  }

  /**
   * Returns the other mappers the data binding library can consult: the androidx base adapters
   * mapper and the one in com.qualedex.component. A new list holding new mapper instances is built
   * on every call, so callers may keep or alter the result without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.qualedex.component.DataBinderMapperImpl());
    return arrayList;
  }

  /**
   * Turns an R.layout id into a binding for a single root view. It returns null when the id is not
   * registered here. It throws RuntimeException when the layout is registered but the view has no
   * tag. Otherwise it delegates to the creator for the index's block, which throws
   * IllegalArgumentException if the tag is wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent paramDataBindingComponent, View paramView,
      int paramInt) {
    // paramInt is reused. On entry it is the R.layout id; after this line it is the internal
    // index, or 0 if the id was never put into sparseLayoutIds.
    paramInt = sparseLayoutIds.get(paramInt);
    // An index of 0 means not found, so the method skips straight to returning null. This is why
    // internal indices start at 1.
    if (paramInt > 0) {
      // The tag is read only after the layout is known, so an unregistered layout whose view has
      // no tag returns null rather than throwing.
      Object object = paramView.getTag();
      // A null tag is rejected here, so the creator methods only ever compare a non-null tag
      // against their literals.
      if (object != null) {
        // Each creator method handles a block of 50 layouts.
        switch ((paramInt - 1) / 50) {
          // Indices 1 to 50; for example, 22 gives (22 - 1) / 50 = 0.
          case 0: {
            object = createBindingGroupOne(paramDataBindingComponent,paramView,paramInt,object);
            return (ViewDataBinding)object;
          }
          // Indices 51 to 100; for example, 75 gives 74 / 50 = 1.
          case 1: {
            object = createBindingGroupTwo(paramDataBindingComponent,paramView,paramInt,object);
            return (ViewDataBinding)object;
          }
          // Indices 101 to 120; for example, 120 gives 119 / 50 = 2. No case exists for a block of
          // 3 or more, so such an index would leave the switch and reach the final return null.
          case 2: {
            object = createBindingGroupThree(paramDataBindingComponent,paramView,paramInt,object);
            return (ViewDataBinding)object;
          }
        }
      } else {
        // Thrown only for registered layouts. The message does not name the layout, so the
        // caller's stack trace is what points to the view that lacked a tag.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached when the R.layout id is unregistered, or when the block number has no case in the
    // switch above.
    return null;
  }

  /**
   * Overload taking an array of views. For every input it either throws or returns null; no
   * binding is ever built here. It throws only when the array is non-null and non-empty, the
   * layout is registered, and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent paramDataBindingComponent, View[] paramArrayOfView,
      int paramInt) {
    // The && operands are evaluated left to right and short-circuit, so a null or empty array is
    // never indexed. Only element 0's tag is inspected; tags on later elements are not read.
    if (paramArrayOfView != null && paramArrayOfView.length != 0 && sparseLayoutIds.get(paramInt) > 0 && paramArrayOfView[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    // Returned also for registered layouts whose first view is tagged, since this overload has no
    // per-layout cases.
    return null;
  }

  /**
   * Maps a tag string of the form "layout/<name>_0" back to its R.layout id. It returns 0 for null
   * or for any string that is not a key of layoutIdMap.
   */
  @Override
  public int getLayoutId(String paramString) {
    Integer integer;
    // Returning here, before LayoutIdLookup is touched, means a null argument never triggers that
    // class's initialisation.
    if (paramString == null)
      return 0; 
    // A missing key gives null, which is replaced by 0. The match is exact and case-sensitive, so
    // "layout/activity_main" without the "_0" suffix returns 0, while "layout/activity_main_0"
    // returns R.layout.activity_main.
    if ((integer = (Integer)LayoutIdLookup.layoutIdMap.get(paramString)) == null)
      integer = 0; 
    return integer.intValue();
  }

  /**
   * Holder class for the reverse map. Under Java's class initialisation rules its static block
   * runs only when layoutIdMap is first accessed. The 120-entry map is therefore built on the
   * first non-null getLayoutId call, not when DataBinderMapperImpl itself loads.
   */
  private static class LayoutIdLookup {
    /**
     * Keys are the same tag strings the creator methods compare against, and values are R.layout
     * ids, which are the keys of sparseLayoutIds. A layout renamed in one of these three places
     * but not the others would make getLayoutId and getDataBinder disagree.
     */
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(120);

    static {
      // Put order does not affect lookup results. A repeated key would keep only the later value
      // and leave the earlier layout unreachable by its tag.
      layoutIdMap.put("layout/activity_account_close_apply_0", Integer.valueOf(R.layout.activity_account_close_apply));
      layoutIdMap.put("layout/activity_account_close_reason_0", Integer.valueOf(R.layout.activity_account_close_reason));
      layoutIdMap.put("layout/activity_account_close_verify_0", Integer.valueOf(R.layout.activity_account_close_verify));
      layoutIdMap.put("layout/activity_address_inaccuracy_feedback_0", Integer.valueOf(R.layout.activity_address_inaccuracy_feedback));
      layoutIdMap.put("layout/activity_camera_0", Integer.valueOf(R.layout.activity_camera));
      layoutIdMap.put("layout/activity_camera_result_0", Integer.valueOf(R.layout.activity_camera_result));
      layoutIdMap.put("layout/activity_camera_search_0", Integer.valueOf(R.layout.activity_camera_search));
      layoutIdMap.put("layout/activity_renlano_detail_0", Integer.valueOf(R.layout.activity_renlano_detail));
      layoutIdMap.put("layout/activity_renlano_list_0", Integer.valueOf(R.layout.activity_renlano_list));
      layoutIdMap.put("layout/activity_fast_publish_0", Integer.valueOf(R.layout.activity_fast_publish));
      layoutIdMap.put("layout/activity_feedback_0", Integer.valueOf(R.layout.activity_feedback));
      layoutIdMap.put("layout/activity_guide_0", Integer.valueOf(R.layout.activity_guide));
      layoutIdMap.put("layout/activity_image_browse_0", Integer.valueOf(R.layout.activity_image_browse));
      layoutIdMap.put("layout/activity_information_0", Integer.valueOf(R.layout.activity_information));
      layoutIdMap.put("layout/activity_information_detail_0", Integer.valueOf(R.layout.activity_information_detail));
      layoutIdMap.put("layout/activity_k3_crop_image_0", Integer.valueOf(R.layout.activity_k3_crop_image));
      layoutIdMap.put("layout/activity_login_0", Integer.valueOf(R.layout.activity_login));
      layoutIdMap.put("layout/activity_login_device_manage_0", Integer.valueOf(R.layout.activity_login_device_manage));
      layoutIdMap.put("layout/activity_login_device_verify_0", Integer.valueOf(R.layout.activity_login_device_verify));
      layoutIdMap.put("layout/activity_login_platform_0", Integer.valueOf(R.layout.activity_login_platform));
      layoutIdMap.put("layout/activity_login_platform_account_type_0", Integer.valueOf(R.layout.activity_login_platform_account_type));
      layoutIdMap.put("layout/activity_main_0", Integer.valueOf(R.layout.activity_main));
      layoutIdMap.put("layout/activity_merchant_active_seller_0", Integer.valueOf(R.layout.activity_merchant_active_seller));
      layoutIdMap.put("layout/activity_merchant_detail_0", Integer.valueOf(R.layout.activity_merchant_detail));
      layoutIdMap.put("layout/activity_merchant_product_list_0", Integer.valueOf(R.layout.activity_merchant_product_list));
      layoutIdMap.put("layout/activity_merchant_product_search_0", Integer.valueOf(R.layout.activity_merchant_product_search));
      layoutIdMap.put("layout/activity_merchant_profile_0", Integer.valueOf(R.layout.activity_merchant_profile));
      layoutIdMap.put("layout/activity_merchant_search_0", Integer.valueOf(R.layout.activity_merchant_search));
      layoutIdMap.put("layout/activity_message_list_0", Integer.valueOf(R.layout.activity_message_list));
      layoutIdMap.put("layout/activity_my_follow_merchant_list_0", Integer.valueOf(R.layout.activity_my_follow_merchant_list));
      layoutIdMap.put("layout/activity_my_follow_product_list_0", Integer.valueOf(R.layout.activity_my_follow_product_list));
      layoutIdMap.put("layout/activity_myprofile_0", Integer.valueOf(R.layout.activity_myprofile));
      layoutIdMap.put("layout/activity_myprofile_modify_0", Integer.valueOf(R.layout.activity_myprofile_modify));
      layoutIdMap.put("layout/activity_mysetting_bind_mobile1_0", Integer.valueOf(R.layout.activity_mysetting_bind_mobile1));
      layoutIdMap.put("layout/activity_mysetting_bind_mobile2_0", Integer.valueOf(R.layout.activity_mysetting_bind_mobile2));
      layoutIdMap.put("layout/activity_mysetting_bind_mobile3_0", Integer.valueOf(R.layout.activity_mysetting_bind_mobile3));
      layoutIdMap.put("layout/activity_notice_manage_0", Integer.valueOf(R.layout.activity_notice_manage));
      layoutIdMap.put("layout/activity_password_forget_account_0", Integer.valueOf(R.layout.activity_password_forget_account));
      layoutIdMap.put("layout/activity_password_forget_modify_0", Integer.valueOf(R.layout.activity_password_forget_modify));
      layoutIdMap.put("layout/activity_password_forget_verify_0", Integer.valueOf(R.layout.activity_password_forget_verify));
      layoutIdMap.put("layout/activity_password_modify_0", Integer.valueOf(R.layout.activity_password_modify));
      layoutIdMap.put("layout/activity_password_modify_verify_0", Integer.valueOf(R.layout.activity_password_modify_verify));
      layoutIdMap.put("layout/activity_permission_settings_0", Integer.valueOf(R.layout.activity_permission_settings));
      layoutIdMap.put("layout/activity_phone_info_0", Integer.valueOf(R.layout.activity_phone_info));
      layoutIdMap.put("layout/activity_photography_detail_0", Integer.valueOf(R.layout.activity_photography_detail));
      layoutIdMap.put("layout/activity_photography_list_0", Integer.valueOf(R.layout.activity_photography_list));
      layoutIdMap.put("layout/activity_photography_service_0", Integer.valueOf(R.layout.activity_photography_service));
      layoutIdMap.put("layout/activity_platform_sdk_0", Integer.valueOf(R.layout.activity_platform_sdk));
      layoutIdMap.put("layout/activity_product_complaint_error_0", Integer.valueOf(R.layout.activity_product_complaint_error));
      layoutIdMap.put("layout/activity_product_detail_0", Integer.valueOf(R.layout.activity_product_detail));
      layoutIdMap.put("layout/activity_product_list_0", Integer.valueOf(R.layout.activity_product_list));
      layoutIdMap.put("layout/activity_product_publish_wechat_moments_0", Integer.valueOf(R.layout.activity_product_publish_wechat_moments));
      layoutIdMap.put("layout/activity_recyclerview_0", Integer.valueOf(R.layout.activity_recyclerview));
      layoutIdMap.put("layout/activity_register_0", Integer.valueOf(R.layout.activity_register));
      layoutIdMap.put("layout/activity_search_0", Integer.valueOf(R.layout.activity_search));
      layoutIdMap.put("layout/activity_search_mult_0", Integer.valueOf(R.layout.activity_search_mult));
      layoutIdMap.put("layout/activity_setting_0", Integer.valueOf(R.layout.activity_setting));
      layoutIdMap.put("layout/activity_splash_0", Integer.valueOf(R.layout.activity_splash));
      layoutIdMap.put("layout/activity_web_content_0", Integer.valueOf(R.layout.activity_web_content));
      layoutIdMap.put("layout/activity_webview_0", Integer.valueOf(R.layout.activity_webview));
      layoutIdMap.put("layout/adapter_active_seller_bind_0", Integer.valueOf(R.layout.adapter_active_seller_bind));
      layoutIdMap.put("layout/adapter_complaint_error_type_0", Integer.valueOf(R.layout.adapter_complaint_error_type));
      layoutIdMap.put("layout/adapter_renlano_item_0", Integer.valueOf(R.layout.adapter_renlano_item));
      layoutIdMap.put("layout/adapter_download_log_0", Integer.valueOf(R.layout.adapter_download_log));
      layoutIdMap.put("layout/adapter_fast_publish_account_item_0", Integer.valueOf(R.layout.adapter_fast_publish_account_item));
      layoutIdMap.put("layout/adapter_fast_publish_shop_item_0", Integer.valueOf(R.layout.adapter_fast_publish_shop_item));
      layoutIdMap.put("layout/adapter_follow_merchant_item_bind_0", Integer.valueOf(R.layout.adapter_follow_merchant_item_bind));
      layoutIdMap.put("layout/adapter_follow_product_item_bind_0", Integer.valueOf(R.layout.adapter_follow_product_item_bind));
      layoutIdMap.put("layout/adapter_image_browse_item_bind_0", Integer.valueOf(R.layout.adapter_image_browse_item_bind));
      layoutIdMap.put("layout/adapter_information_item_bind_0", Integer.valueOf(R.layout.adapter_information_item_bind));
      layoutIdMap.put("layout/adapter_kucun_skus_item_0", Integer.valueOf(R.layout.adapter_kucun_skus_item));
      layoutIdMap.put("layout/adapter_market_personnel_0", Integer.valueOf(R.layout.adapter_market_personnel));
      layoutIdMap.put("layout/adapter_merchant_item_bind_0", Integer.valueOf(R.layout.adapter_merchant_item_bind));
      layoutIdMap.put("layout/adapter_message_item_0", Integer.valueOf(R.layout.adapter_message_item));
      layoutIdMap.put("layout/adapter_my_browse_product_bind_0", Integer.valueOf(R.layout.adapter_my_browse_product_bind));
      layoutIdMap.put("layout/adapter_notice_item_0", Integer.valueOf(R.layout.adapter_notice_item));
      layoutIdMap.put("layout/adapter_photography_item_0", Integer.valueOf(R.layout.adapter_photography_item));
      layoutIdMap.put("layout/adapter_photography_service_item_0", Integer.valueOf(R.layout.adapter_photography_service_item));
      layoutIdMap.put("layout/adapter_product_images_0", Integer.valueOf(R.layout.adapter_product_images));
      layoutIdMap.put("layout/adapter_product_manage_item_0", Integer.valueOf(R.layout.adapter_product_manage_item));
      layoutIdMap.put("layout/adapter_product_param_item_0", Integer.valueOf(R.layout.adapter_product_param_item));
      layoutIdMap.put("layout/adapter_publish_wechat_moments_item_0", Integer.valueOf(R.layout.adapter_publish_wechat_moments_item));
      layoutIdMap.put("layout/adapter_search_history_home_item_bind_0", Integer.valueOf(R.layout.adapter_search_history_home_item_bind));
      layoutIdMap.put("layout/adapter_search_keyword_0", Integer.valueOf(R.layout.adapter_search_keyword));
      layoutIdMap.put("layout/adapter_search_suggest_item_0", Integer.valueOf(R.layout.adapter_search_suggest_item));
      layoutIdMap.put("layout/adapter_timage_item_0", Integer.valueOf(R.layout.adapter_timage_item));
      layoutIdMap.put("layout/base_pull_list_fragment_0", Integer.valueOf(R.layout.base_pull_list_fragment));
      layoutIdMap.put("layout/base_webview_activity_0", Integer.valueOf(R.layout.base_webview_activity));
      layoutIdMap.put("layout/dialog_merchant_share_0", Integer.valueOf(R.layout.dialog_merchant_share));
      layoutIdMap.put("layout/dialog_update_0", Integer.valueOf(R.layout.dialog_update));
      layoutIdMap.put("layout/fragment_guide_0", Integer.valueOf(R.layout.fragment_guide));
      layoutIdMap.put("layout/fragment_home_0", Integer.valueOf(R.layout.fragment_home));
      layoutIdMap.put("layout/fragment_information_list_0", Integer.valueOf(R.layout.fragment_information_list));
      layoutIdMap.put("layout/fragment_login_0", Integer.valueOf(R.layout.fragment_login));
      layoutIdMap.put("layout/fragment_login_platform_bind_0", Integer.valueOf(R.layout.fragment_login_platform_bind));
      layoutIdMap.put("layout/fragment_login_platform_new_0", Integer.valueOf(R.layout.fragment_login_platform_new));
      layoutIdMap.put("layout/fragment_merchant_0", Integer.valueOf(R.layout.fragment_merchant));
      layoutIdMap.put("layout/fragment_merchant_product_list_0", Integer.valueOf(R.layout.fragment_merchant_product_list));
      layoutIdMap.put("layout/fragment_merchant_profile_0", Integer.valueOf(R.layout.fragment_merchant_profile));
      layoutIdMap.put("layout/fragment_new_0", Integer.valueOf(R.layout.fragment_new));
      layoutIdMap.put("layout/fragment_personal_center_0", Integer.valueOf(R.layout.fragment_personal_center));
      layoutIdMap.put("layout/fragment_personal_center_cj_0", Integer.valueOf(R.layout.fragment_personal_center_cj));
      layoutIdMap.put("layout/fragment_personal_center_mj_0", Integer.valueOf(R.layout.fragment_personal_center_mj));
      layoutIdMap.put("layout/fragment_photography_intro_0", Integer.valueOf(R.layout.fragment_photography_intro));
      layoutIdMap.put("layout/fragment_product_0", Integer.valueOf(R.layout.fragment_product));
      layoutIdMap.put("layout/fragment_product_manage_list_0", Integer.valueOf(R.layout.fragment_product_manage_list));
      layoutIdMap.put("layout/fragment_seller_profile_0", Integer.valueOf(R.layout.fragment_seller_profile));
      layoutIdMap.put("layout/fragment_supplier_profile_0", Integer.valueOf(R.layout.fragment_supplier_profile));
      layoutIdMap.put("layout/indentity_auth_activity_0", Integer.valueOf(R.layout.indentity_auth_activity));
      layoutIdMap.put("layout/indentity_auth_all_activity_0", Integer.valueOf(R.layout.indentity_auth_all_activity));
      layoutIdMap.put("layout/indentity_license_auth_activity_0", Integer.valueOf(R.layout.indentity_license_auth_activity));
      layoutIdMap.put("layout/layout_home_adv_item_bind_0", Integer.valueOf(R.layout.layout_home_adv_item_bind));
      layoutIdMap.put("layout/layout_home_banner_item_bind_0", Integer.valueOf(R.layout.layout_home_banner_item_bind));
      layoutIdMap.put("layout/layout_home_keyword_bind_0", Integer.valueOf(R.layout.layout_home_keyword_bind));
      layoutIdMap.put("layout/layout_home_product_item_bind_0", Integer.valueOf(R.layout.layout_home_product_item_bind));
      layoutIdMap.put("layout/layout_home_qzrs_item_bind_0", Integer.valueOf(R.layout.layout_home_qzrs_item_bind));
      layoutIdMap.put("layout/merchant_indentity_auth_activity_0", Integer.valueOf(R.layout.merchant_indentity_auth_activity));
      layoutIdMap.put("layout/qrcode_activity_0", Integer.valueOf(R.layout.qrcode_activity));
      layoutIdMap.put("layout/qrcode_scan_activity_0", Integer.valueOf(R.layout.qrcode_scan_activity));
      // After this last put the map holds 120 keys, matching its initial capacity argument and the
      // number of internal indices.
      layoutIdMap.put("layout/view_count_header_bind_0", Integer.valueOf(R.layout.view_count_header_bind));
    }
  }
}

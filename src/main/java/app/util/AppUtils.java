/*
 * Static helpers shared by the app's screens: turning push payloads into stored messages, building
 * filter strings and filter-menu lists from a FilterMenu, formatting prices and HTML text for
 * display, and opening other apps, the store and mini programs. The filter-menu helpers treat a
 * null menu or a null section as empty, and some of them put a catch-all entry with an empty key
 * at the front. Several launch helpers record a Tracker event before starting an activity and
 * cancel that record if the start throws. The rating prompt keeps its state in two AppPreferences
 * keys and reads them again on each call.
 */
package app.util;

import dialog.ActionSheetDialog;
import dialog.DialogHelper;
import com.qualedex.application.ui.dialog.StoreScoreDialog;

import app.res.AppConfig;
import app.util2.AppPreferences;
import app.util2.DateUtils;
import app.util2.DeviceUtils;
import app.util2.ExternalAppUtils;
import app.util2.NumberUtils;
import app.util2.ScreenUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.db.AppMessage;
import com.qualedex.application.db.AppMessageType;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.DistrictKeyValue;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.FilterMenuKey;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.model.PushMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import tracking.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Builds an unread AppMessage from a push payload, stamped with the current time and the
     * signed-in user's name, so the message is stored under whoever is logged in when it arrives.
     */
    public static AppMessage toAppMessage(PushMessage pushMessage) {
        AppMessage appMessage = new AppMessage();
        appMessage.setId(pushMessage.getId());
        appMessage.setReaded(0);
        // Push types 3 and up go into the Emergency group, while 2 and below, including zero and
        // negatives, go into System.
        if (pushMessage.getType() > 2) {
            appMessage.setGtype(AppMessageType.Emergency.getType());
        } else {
            appMessage.setGtype(AppMessageType.System.getType());
        }
        appMessage.setTitle(pushMessage.getTitle());
        appMessage.setContent(pushMessage.getMsg());
        appMessage.setUrl(pushMessage.getUrl());
        appMessage.setLevel(pushMessage.getLevel());
        appMessage.setInsertDate(DateUtils.currentTimeMillis());
        appMessage.setUsername(K3Application.getInstance().getUserManager().getUsername());
        return appMessage;
    }

    /**
     * Appends one "key:value" pair, using "|" as the separator between pairs. For example, ("a:1",
     * "b", "2") gives "a:1|b:2", and (null, "b", "2") gives "b:2". If the key or the value is
     * empty, the pair is skipped and oldFilters comes back unchanged, which may be null.
     */
    public static String appendKeyValue(String oldFilters, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(oldFilters)) {
                oldFilters = "" + key + ":" + value;
            } else {
                oldFilters = oldFilters + "|" + key + ":" + value;
            }
        }
        return oldFilters;
    }

    /**
     * Joins a whole map through appendKeyValue, so the pairs follow the map's own key order and
     * any entry with an empty key or value is dropped. A null map, or one where every entry is
     * dropped, gives "" rather than null.
     */
    public static String joinKeyValues(Map<String, String> params) {

        if (params == null) {
            return "";
        }

        // Starting from null lets the first pair be written without a leading separator.
        String newFilters = null;

        Set<String> keys = params.keySet();
        for (String key : keys) {
            newFilters = AppUtils.appendKeyValue(newFilters, key, params.get(key));
        }

        if (TextUtils.isEmpty(newFilters)) {
            newFilters = "";
        }

        return newFilters;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    public static String stripHtmlTags(String content) {

        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Script and style blocks are removed together with their contents before the generic tag
        // pass. Otherwise only their tags would go and the code inside them would be left in the
        // text. The lazy match stops at the first closing tag, so two blocks in a row are removed
        // separately.
        Pattern p_script = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(content);
        content = m_script.replaceAll("");
        Pattern p_style = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(content);
        content = m_style.replaceAll("");
        // Only the tags are removed here. HTML entities such as &amp; stay as they are.
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll("");
        // The trim runs last so that whitespace left where tags were removed at either end also
        // goes.
        content = content.trim();
        return content;

    }

    /**
     * Returns a new list holding only the addresses with a non-empty description, in their
     * original order. The input list is not changed.
     */
    public static List<MapAddress> filterAddressesWithDesc(List<MapAddress> addresses) {

        List<MapAddress> addressesWithDesc = new ArrayList<MapAddress>();

        for (int i = 0; i < addresses.size(); i++) {

            MapAddress mapAddress = addresses.get(i);

            if (!TextUtils.isEmpty(mapAddress.getDesc())) {
                addressesWithDesc.add(mapAddress);
            }
        }

        return addressesWithDesc;
    }

    /**
     * Shows "--" for null, empty or exactly "0". Other zero spellings such as "0.0" or "00" come
     * back unchanged.
     */
    public static String valueOrDash(String value) {

        if (TextUtils.equals(value, "0") || TextUtils.isEmpty(value)) {
            return "--";
        }

        return value;
    }

    /**
     * Returns the menu's own category list, not a copy, with a catch-all entry inserted at the
     * front.
     */
    public static List<KeyValue> getCategoryItems(FilterMenu filterMenu) {
        if (filterMenu == null || filterMenu.getCategory() == null
                || filterMenu.getCategory().getItems() == null) {
            return new ArrayList<>();
        }

        List<KeyValue> dataItems = filterMenu.getCategory().getItems();

        // The name check on the first item keeps the catch-all from being inserted again when this
        // is called twice on the same menu. An empty list is returned without one.
        if (dataItems != null && dataItems.size() > 0 && !dataItems.get(0).getName().equals("全部分类")) {
            dataItems.add(0, new KeyValue("", "全部分类"));
        }

        return dataItems;
    }

    /**
     * The catch-all group always comes first, even when the menu or its district section is null,
     * so the picker always has at least one choice.
     */
    public static List<KeyValueGroup> getDistrictGroups(FilterMenu filterMenu) {

        List<KeyValueGroup> groupList = new ArrayList<>();
        groupList.add(new KeyValueGroup("", "全部区域"));

        if (filterMenu == null || filterMenu.getDistrict() == null
                || filterMenu.getDistrict().getItems() == null) {
            return groupList;
        }

        List<DistrictKeyValue> keyValues = filterMenu.getDistrict().getItems();

        for (int i = 0, size = keyValues.size(); i < size; i++) {
            DistrictKeyValue districtKeyValue = keyValues.get(i);

            List<KeyValue> subItems = new ArrayList<>();

            List<String> subs = districtKeyValue.getSubrange();

            if (subs == null) {
                subs = new ArrayList<>();
            }

            // Each sub-range becomes an item keyed by its parent district's id, so choosing any
            // sub-range selects that district's id.
            for (int j = 0; j < subs.size(); j++) {
                subItems.add(new KeyValue(districtKeyValue.getId(), subs.get(j)));
            }

            // A district with no sub-ranges gets itself as its only item so it can still be
            // chosen. If its name is also empty, the group is added with an empty list.
            if (subItems.isEmpty() && !TextUtils.isEmpty(districtKeyValue.getDistrict())) {
                subItems.add(new KeyValue(districtKeyValue.getId(), districtKeyValue.getDistrict()));
            }

            KeyValueGroup keyValueGroup = new KeyValueGroup();
            keyValueGroup.setKey(districtKeyValue.getId());
            keyValueGroup.setName(districtKeyValue.getDistrict());
            keyValueGroup.setList(subItems);
            groupList.add(keyValueGroup);
        }

        return groupList;
    }

    /**
     * Works like getCategoryItems on the price section: it changes the menu's own list and inserts
     * the catch-all only once.
     */
    public static List<KeyValue> getPriceRangeItems(FilterMenu filterMenu) {
        if (filterMenu == null || filterMenu.getPrice_range() == null
                || filterMenu.getPrice_range().getItems() == null) {
            return new ArrayList<>();
        }

        List<KeyValue> dataItems = filterMenu.getPrice_range().getItems();

        if (dataItems != null && dataItems.size() > 0 && !dataItems.get(0).getName().equals("全部价格")) {
            dataItems.add(0, new KeyValue("", "全部价格"));
        }

        return dataItems;
    }

    /**
     * Builds the filter panel groups in a fixed order: category, price range, one group per prop,
     * and then state.
     */
    public static List<KeyValueGroup> buildFilterGroups(FilterMenu menu) {
        List<KeyValueGroup> groupList = new ArrayList<>();

        if (menu == null) {
            return groupList;
        }

        FilterMenuKey keyValues;
        KeyValueGroup keyValueGroup;

        // 分类
        keyValues = menu.categorys;
        // The category and state groups are added whenever their section exists, even with null or
        // empty items. The price group needs a non-empty item list.
        if (keyValues != null) {
            keyValueGroup = new KeyValueGroup();
            keyValueGroup.setKey("category");
            keyValueGroup.setName(keyValues.getName());
            keyValueGroup.setList(keyValues.getItems());
            groupList.add(keyValueGroup);
        }

        // 价格区间
        keyValues = menu.getPrice_range();
        if (keyValues != null && keyValues.getItems() != null && !keyValues.getItems().isEmpty()) {
            keyValueGroup = new KeyValueGroup();
            keyValueGroup.setKey("price_range");
            keyValueGroup.setName(keyValues.getName());
            keyValueGroup.setList(keyValues.getItems());
            groupList.add(keyValueGroup);
        }

        // 特色搜索
        FilterMenu.PropsBean propsBean = menu.getProps();
        if (propsBean != null) {
            List<PropsKeyValue> propItems = propsBean.getItems();
            if (propItems != null) {
                for (int i = 0, size = propItems.size(); i < size; i++) {

                    PropsKeyValue propsKeyValue = propItems.get(i);
                    List<KeyValue> subKeyValues = propsKeyValue.getSubitems();

                    keyValueGroup = new KeyValueGroup();
                    // A prop has no separate key, so its name serves as both the group key and the
                    // label.
                    keyValueGroup.setKey(propsKeyValue.getName());
                    keyValueGroup.setName(propsKeyValue.getName());
                    keyValueGroup.setList(subKeyValues);
                    groupList.add(keyValueGroup);
                }
            }
        }

        // 状态
        keyValues = menu.followState;
        if (keyValues != null) {
            keyValueGroup = new KeyValueGroup();
            keyValueGroup.setKey("state");
            keyValueGroup.setName(keyValues.getName());
            keyValueGroup.setList(keyValues.getItems());
            groupList.add(keyValueGroup);
        }

        return groupList;
    }

    /**
     * Returns the menu's list itself, so changes the caller makes to it also show in the menu.
     */
    public static List<KeyValue> getSortItems(FilterMenu filterMenu) {
        if (filterMenu == null || filterMenu.getSort() == null
                || filterMenu.getSort().getItems() == null) {
            return new ArrayList<>();
        }

        return filterMenu.getSort().getItems();
    }

    public static List<KeyValue> getSupplierTypeItems(FilterMenu filterMenu) {
        if (filterMenu == null || filterMenu.getSupplier_type() == null
                || filterMenu.getSupplier_type().getItems() == null) {
            return new ArrayList<>();
        }

        return filterMenu.getSupplier_type().getItems();
    }

    /**
     * Builds a new fixed list of status codes "0" to "3" on each call, so callers may change it
     * freely.
     */
    public static List<KeyValue> getStatusItems() {
        List<KeyValue> items = new ArrayList<>();
        items.add(new KeyValue("0", "全部"));
        items.add(new KeyValue("1", "已删除"));
        items.add(new KeyValue("2", "已下架"));
        items.add(new KeyValue("3", "已上架"));
        return items;
    }

    /**
     * Empty input, the phone-inquiry text itself, and any price that parses to zero or less all
     * show that same inquiry text. Any other price gets a currency sign, with the sign drawn
     * smaller.
     */
    public static SpannableString formatPrice(String price) {

        if (TextUtils.isEmpty(price)) {
            return new SpannableString("电询");
        }

        if ("电询".equals(price)) {
            return new SpannableString(price);
        }

        double fPrice = NumberUtils.parseDouble(price);
        if (fPrice <= 0) {
            return new SpannableString("电询");
        }

        // The original string is kept as typed rather than reformatted from the parsed double, so
        // "99.90" stays "￥99.90".
        price = String.format("￥%s", price);

        return makeSmallCurrencySpan(price);
    }

    /**
     * Shrinks only the first character to 60% of the size, which is the currency sign when called
     * from formatPrice. The string needs at least one character for the span range 0 to 1.
     */
    public static SpannableString makeSmallCurrencySpan(String price) {
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Copies the file into the media store, using the dialog title string as its description, and
     * returns the new entry's URI. It returns null if the store returns an empty URL or if the
     * file cannot be found.
     */
    public static Uri insertImageToGallery(Context context, File imageFile) {
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imageFile.getAbsolutePath(), imageFile.getName(), context.getString(R.string.dialog_title));

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Uri uri = Uri.parse(url);

            // 通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/*"}, null);

            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the package manager knows the package. A null context or an empty name
     * returns false without a lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fills K3Application.apkInfos with the apps installed on the device, so later checks read
     * the list instead of asking the package manager again.
     */
    public static void checkAppInstall(Context context) {
        if (context == null) {
            return;
        }
        List<ApplicationInfo> installed = context.getPackageManager().getInstalledApplications(0);
        // The list is cleared before it is filled, so each call replaces the earlier snapshot
        // instead of adding duplicate entries.
        K3Application.getInstance().apkInfos.clear();
        K3Application.getInstance().apkInfos.addAll(installed);
    }

    /**
     * The view a list shows when it has no data: the text centred, with the icon above it when
     * one is given; a click listener, when given, lets the user retry.
     */
    public static View createEmptyView(Context context, CharSequence text, Drawable icon, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * This check and the two after it return true only when the lookup of their fixed package name
     * does not throw NameNotFoundException.
     */
    public static boolean isQqInstalled(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    public static boolean isTaobaoInstalled(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    public static boolean isWeChatInstalled(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    /**
     * The event is recorded before either attempt. The fallback runs only when tryOpenApp reports
     * failure.
     */
    public static void openExternalApp(Context context, String packageName) {
        Tracker.track(Tracker.TrackerEvent.EXTERNAL_APP);
        if (!ExternalAppUtils.tryOpenApp(context, packageName)) {
            ExternalAppUtils.openAppFallback(context, packageName);
        }
    }

    /**
     * Shows a toast and sends nothing if the messaging app is missing. Otherwise it sends a launch
     * request to the mini program with orgId as its id.
     */
    public static void openWeChatMiniProgram(Context context, String orgId, String path) {
        if (!isWeChatInstalled(context)) {
            ScreenUtils.showToast("微信应用未安装");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orgId; // 填写小程序原始id

        // A null path is turned into "" so the request never carries a null path. An empty path
        // normally opens the mini program's default page.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        } else {
            req.path = "";
        }

        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        // The event is tracked only when the SDK accepts the request.
        if (api.sendReq(req)) {
            Tracker.track(Tracker.TrackerEvent.WECHAT_MINI_PROGRAM);
        }
    }

    /**
     * Builds an action sheet with one call entry per phone number and, when qq is not empty, a
     * copy-the-number entry. With a null phone array and an empty qq, the sheet shows only the
     * title and the warning.
     */
    public static void showContactMerchantDialog(final Context context, final String[] phones, final String qq) {

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);

        actionSheetDialog.setTitle("联系商家");
        actionSheetDialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调");

        // 拨打电话
        if (phones != null) {
            for (int i = 0, length = phones.length; i < length; i++) {
                actionSheetDialog.addItemWithColor("拨打电话:" + phones[i], ActionSheetDialog.ItemColor.Blue, new ActionSheetDialog.ItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        DeviceUtils.callPhone(context, phones[which]);
                    }
                });
            }
        }

        // QQ
        if (!TextUtils.isEmpty(qq)) {
            actionSheetDialog.addItemWithColor("QQ:" + qq, ActionSheetDialog.ItemColor.Blue, new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The number is only copied to the clipboard here, and the dialog that follows
                    // tells the user to add the contact in the chat app themselves.
                    AppUtils.copyToClipboard(context, qq);
                    DialogHelper.newMessageDialog(context, "好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "复制成功", "请前往手机QQ中加为QQ好友联系商家").show();
                }
            });
        }

        actionSheetDialog.show();
    }

    public static void launchAppByPackage(Context context, String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            ScreenUtils.showToast("应用包名为空");
            return;
        }

        // If the app is installed but has no launch intent, nothing happens and nothing is
        // tracked. An app that is not installed is sent to openExternalApp instead.
        if (AppUtils.isPackageInstalled(context, packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // NEW_TASK is set so a non-Activity context can start the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                long id = Tracker.track(Tracker.TrackerEvent.EXTERNAL_APP);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    // The tracking record is withdrawn before the exception is rethrown, so failed
                    // launches are not counted.
                    Tracker.cancel(id);
                    throw e;
                }
            }
        } else {
            openExternalApp(context, packageName);
        }
    }

    public static void openQqChat(Context context, String qq) {
        if (TextUtils.isEmpty(qq)) {
            ScreenUtils.showToast("qq号码为空");
            return;
        }

        // Opens a chat through the app's URL scheme when it is installed. Otherwise it shows a
        // dialog that includes the number so the user can still reach the contact.
        if (isQqInstalled(context)) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            long id = Tracker.track(Tracker.TrackerEvent.EXTERNAL_APP);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (RuntimeException e) {
                Tracker.cancel(id);
                throw e;
            }
        } else {
            DialogHelper.newSingleButtonDialogRes(context, R.string.dialog_title, "未安装QQ应用，无法启动聊天。QQ:" + qq, R.string.dialog_button, null).show();
        }
    }

    /**
     * Opens this app's store page. Unlike the other launchers, any failure is swallowed after the
     * tracking record is cancelled, so callers never see an exception.
     */
    public static void openAppStore(Context context) {
        long id = Tracker.track(Tracker.TrackerEvent.EXTERNAL_APP);
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Tracker.cancel(id);
            e.printStackTrace();
        }
    }

    public static void openTaobaoDetail(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            ScreenUtils.showToast("url地址为空");
            return;
        }

        // Targets a fixed activity in the store app's package by class name, so the URL is handled
        // by that app and not by a chooser.
        if (isTaobaoInstalled(context)) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");

            Uri uri = Uri.parse(url);
            intent.setData(uri);

            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            long id = Tracker.track(Tracker.TrackerEvent.EXTERNAL_APP);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                Tracker.cancel(id);
                throw e;
            }
        } else {
            DialogHelper.newSingleButtonDialogRes(context, R.string.dialog_title, "未安装淘宝应用，请先下载安装！", R.string.dialog_button, null).show();
        }
    }


    // 七天后提示去商店评分，点稍后则十四天后再提示最后一次
    public static void showScoreDialog(Activity activity) {

        // score_enable stores 0 or unset while the user has not answered, 1 after "later" and 2
        // when the prompt should stop.
        int scoreEnable = AppPreferences.getInt("score_enable");
        if (scoreEnable == 2) {//已评分不再提示
            return;
        }

        long lastDate = AppPreferences.getLong("score_date");
        // The first call only records the start time and shows nothing, so the seven-day count
        // begins at first use.
        if (lastDate == 0) {
            AppPreferences.putLong("score_date", System.currentTimeMillis());
            return;
        }

        // Until "later" has been tapped, any gap longer than 604800 seconds (7 × 24 × 3600),
        // counted in milliseconds, shows the dialog. For example, a stored time 8 days old gives a
        // gap of about 691200000 ms, which is above 604800000.
        if (scoreEnable != 1 && (System.currentTimeMillis() - lastDate) > 604800L * 1000) {//7天
            StoreScoreDialog scoreDialog = new StoreScoreDialog(activity);
            scoreDialog.setNotAgreeActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Later" sets the flag to 1 and resets the start time, so the final
                    // fourteen-day wait starts from this tap.
                    AppPreferences.putInt("score_enable", 1);
                    AppPreferences.putLong("score_date", System.currentTimeMillis());
                }
            });
            scoreDialog.setAgreeActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Agree" stops future prompts before opening the store page.
                    AppPreferences.putInt("score_enable", 2);
                    AppUtils.openAppStore(activity);
                }
            });
            scoreDialog.show();
        } else if ((System.currentTimeMillis() - lastDate) > 1209600L * 1000) {//14天
            StoreScoreDialog scoreDialog = new StoreScoreDialog(activity);
            scoreDialog.setNotAgreeActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On this last prompt both buttons set the flag to 2, so the dialog is never
                    // shown again.
                    AppPreferences.putInt("score_enable", 2);
                }
            });
            scoreDialog.setAgreeActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences.putInt("score_enable", 2);
                    AppUtils.openAppStore(activity);
                }
            });
            scoreDialog.show();
        }
    }
}

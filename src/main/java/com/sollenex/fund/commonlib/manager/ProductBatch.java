/*
 * Static in-memory caches of product data: code to product type, plan code to plan name, and
 * coupons by fund code. loadProductBatch fills the type map at startup from the cache directory,
 * or else from a bundled asset. A miss in getProductType fetches updates from the config API using
 * batchTimestamp; mergeProductInfo merges the reply and writes the whole map back to the cache
 * directory on a background thread. Plan names and coupons are fetched on demand through FundCore
 * and kept for the life of the process. Type checks are case-insensitive string matches.
 */
package com.sollenex.fund.commonlib.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.appconf.PlanMapping;
import com.sollenex.fund.commonlib.model.appconf.ProductInfo;
import com.sollenex.fund.commonlib.model.trade.CouponRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.ParserDispatcher;
import com.sollenex.fund.djbasiclib.utils.FileUtils;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.android.foundation.c.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProductBatch {
    /**
     * Product code to type. parseAndStore rebuilds it in full; mergeProductInfo and putProductType
     * add to it.
     */
    static ConcurrentHashMap<String, String> productTypes = new ConcurrentHashMap<>();
    static ConcurrentHashMap<String, CouponRsp> couponCache = new ConcurrentHashMap<>();
    /**
     * null until the first plan mapping reply; each reply replaces the whole map.
     */
    static HashMap<String, String> planMapping;
    /**
     * Timestamp of the loaded batch, passed to getProductInfos. A value of 0 or less stops
     * serializeProducts from writing.
     */
    static long batchTimestamp = 0;


    /**
     * Example: "CSIT300ABC" and "CSI300" both give "300". The text must start with CSI, an
     * optional T, then three digits, which are returned; anything else gives null.
     */
    public static String parseIndexCode(String indexCode) {
        if(TextUtils.isEmpty(indexCode)){
            return null;
        }
        Pattern tagPattern = Pattern.compile("^CSIT?(\\d{3})[A-Z]*");
        Matcher tagMatcher = tagPattern.matcher(indexCode);
        if(tagMatcher.find()){
            return tagMatcher.group(1);
        }
        return null;
    }

    /**
     * Before the mapping is loaded, it starts a fetch and returns the plan code itself, so callers
     * may get a code where a name is expected. Every such call starts another request. Once
     * loaded, an unknown code gives null.
     */
    public static String getPlanName(String planCode) {
        if (planMapping != null) {
            return planMapping.get(planCode);
        }
        ApiSubscriber subscriber = new ApiSubscriber<PlanMapping>() {
            @Override
            public final void onNext(PlanMapping result) {
                planMapping = result.planMapping;
            }
        };
        FundCore.getInstance().getAppConfApi().getPlanMapping(subscriber);
        return planCode;
    }

    /**
     * Calls back immediately when the mapping is cached, otherwise after the reply has been
     * stored.
     */
    public static void getPlanNameAsync(String planCode, StringCallback callback) {
        if (planMapping != null) {
            callback.onResult(planMapping.get(planCode));
            return;
        }

        ApiSubscriber subscriber = new ApiSubscriber<PlanMapping>() {
            @Override
            public final void onNext(PlanMapping result) {
                planMapping = result.planMapping;
                callback.onResult(planMapping.get(planCode));
            }
        };
        FundCore.getInstance().getAppConfApi().getPlanMapping(subscriber);
    }

    /**
     * Reverse lookup: null when no mapping is loaded, "" when no name matches. Otherwise it
     * returns the first matching code in HashMap iteration order, which is not fixed when several
     * codes share a name.
     */
    static String findPlanCode(String planName) {
        if(planMapping == null){
            return null;
        }
        List<String> planCodes = new ArrayList<>();
        for (String code : planMapping.keySet()) {
            if(planMapping.get(code).equals(planName)){
                planCodes.add(code);
            }
        }
        if(planCodes.size() == 0){
            return "";
        }
        return planCodes.get(0);
    }

    /**
     * Same as getPlanNameAsync but for the reverse lookup, which runs only once the mapping is
     * stored.
     */
    public static void findPlanCodeAsync(String planName, StringCallback callback) {
        if (planMapping != null) {
            callback.onResult(findPlanCode(planName));
            return;
        }

        ApiSubscriber subscriber = new ApiSubscriber<PlanMapping>() {
            @Override
            public final void onNext(PlanMapping result) {
                planMapping = result.planMapping;
                callback.onResult(findPlanCode(planName));
            }
        };
        FundCore.getInstance().getAppConfApi().getPlanMapping(subscriber);
    }

    /**
     * Removes every F and f anywhere in the code, not just at the start. For example, "F00f1"
     * becomes "001"; empty and null input are returned as given.
     */
    public static String stripFlagChars(String productCode) {
        if (!TextUtils.isEmpty(productCode)) {
            productCode = productCode.replace("F", "");
            productCode = productCode.replace("f", "");
        }
        return productCode;
    }

    public static boolean isPlanType(String productType){
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("plan");
    }

    public static boolean isFundType(String productType) {
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("fund");
    }

    public static boolean isLicaiType(String productType){
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("licai");
    }

    public static boolean isXjbType(String productType) {
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("xjb");
    }

    public static boolean isLicaiTypeAlt(String productType) {
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("licai");
    }

    /**
     * The code-based checks get the type through getProductType, so an unknown code counts as fund
     * and triggers a refresh.
     */
    public static boolean isMutualFundCode(String productCode) {
        return !TextUtils.isEmpty(productCode) && isMfType(getProductType(productCode));
    }

    public static boolean isFundProductCode(String productCode) {
        return !TextUtils.isEmpty(productCode) && isFundType(getProductType(productCode));
    }

    public static boolean isPlanProductCode(String productCode) {
        return !TextUtils.isEmpty(productCode)&& isPlanType(getProductType(productCode));
    }

    public static boolean isPfProductCode(String productCode) {
        return !TextUtils.isEmpty(productCode) && isPfType(getProductType(productCode));
    }

    public static boolean isMfType(String productType){
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("mf");
    }

    public static boolean isPfType(String productType){
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("pf");
    }

    public static boolean isFiscalType(String productType) {
        return !TextUtils.isEmpty(productType) && productType.equalsIgnoreCase("fiscal");
    }


    /**
     * Passes its argument straight to the type check rather than looking the code up in the type
     * map.
     */
    public static boolean isXjbProductCode(String productCode){
        return isXjbType(productCode);
    }

    /**
     * On a miss or an empty type it returns "fund" and, when the Fund plugin is registered,
     * requests updates. Each miss sends a new request.
     */
    public static String getProductType(String productCode) {
        Logger2.debug("product_batch", "get type from map:" + productTypes);
        String type = productTypes.get(productCode);
        if(TextUtils.isEmpty(type)){
            Logger2.debug("product_batch", "product type empty, refresh");
            PluginRegistry pluginRegistry = PluginRegistry.instance;
            AppConfig moduleLikes = (AppConfig) PluginRegistry.get("Fund");
            if(moduleLikes != null) {
                subscribeProductUpdates(moduleLikes.getContext());
            }
            return "fund";
        }
        return type;
    }

    /**
     * Same lookup with no refresh, defaulting to "info".
     */
    public static String getProductTypeOrDefault(String productCode) {
        String type = productTypes.get(productCode);
        if (TextUtils.isEmpty(type)) {
            return "info";
        }
        return type;
    }

    /**
     * Adds or overwrites one entry in memory only; it reaches disk only with the next merge write.
     */
    public static void putProductType(String code, String type) {
        productTypes.put(code, type);
        Logger2.debug("补充类型", "code:" + code + " type:" + type);
    }

    private static void subscribeProductUpdates(final Context context) {
        ApiSubscriber subscriber = new ApiSubscriber<ProductInfo>() {
            @Override
            public final void onNext(ProductInfo result) {
                mergeProductInfo(context,result);
            }
        };
        FundCore.getInstance().getAppConfApi().getProductInfos(batchTimestamp,subscriber);
    }

    /**
     * Only the first name the cache directory lists is read; mergeProductInfo leaves a single file
     * named after the batch timestamp. When there is no file or it does not parse, the bundled
     * asset is used and a tracking event is recorded.
     */
    public static void loadProductBatch(Context context) {
        Logger2.debug("product_batch", "start to load product batch");
        String cacheFile = "";
        File productCacheFile = FileUtils.getCacheDir(context.getApplicationContext(), "dj_productinfo");
        String[] files = productCacheFile.list();
        if (files != null && files.length > 0) {
            cacheFile = files[0];
        }
        boolean success = false;
        if (!TextUtils.isEmpty(cacheFile)) {
            Logger2.debug("product_batch", "from file ->" + FileUtils.readFile(new File(FileUtils.getCacheDir(context.getApplicationContext(), "dj_productinfo"),cacheFile)));
            success = parseAndStore(FileUtils.readFile(new File(FileUtils.getCacheDir(context.getApplicationContext(), "dj_productinfo"),cacheFile)));
        }
        if (success) {
            Logger2.debug("product_batch", "load product info from cache file");
        } else {
            Logger2.debug("product_batch", "load product info from assets");
            EventTracker.getInstance().track(new DJEvent(-999999, 0));
            parseAndStore(FileUtils.readAsset(context.getApplicationContext(), "dj_productinfo.json"));
        }

    }

    /**
     * Replaces the whole type map and the timestamp only when the JSON parses to a non-empty
     * product list. On empty or bad input both stay as they were and false is returned.
     */
    private static boolean parseAndStore(String productInfoString) {
        boolean success = false;
        if (TextUtils.isEmpty(productInfoString)) {
            Logger2.error("product_batch", "empty product info json");
            return false;
        }
        ProductInfo productInfo = null;
        try {
            JsonObject jsonObject = JsonMapper.getInstance().fromJson(productInfoString, JsonObject.class);
            productInfo = (ProductInfo) ParserDispatcher.parseResponse(new ObjectParser(ProductInfo.class), jsonObject);
        } catch (Exception ex) {
            Logger2.error("product_batch", ex.toString());
            ex.printStackTrace();
        }

        if (productInfo != null && productInfo.products != null && productInfo.products.size() > 0) {
            success = true;
            productTypes.clear();
            for (int i = 0; i < productInfo.products.size(); i++) {
                ProductInfo.Info info = productInfo.products.get(i);
                productTypes.put(info.code, info.type);
            }
            batchTimestamp = productInfo.timestamp;
        }
        return success;
    }

    /**
     * Builds a ProductInfo from the current map in the shape parseAndStore reads back. It returns
     * "" while the timestamp is 0 or less.
     */
    static String serializeProducts(){
        if(batchTimestamp <= 0){
            Logger2.error("erro time can not write file");
            return "";
        }
        Iterator iter = productTypes.entrySet().iterator();
        Logger2.debug("product_batch", productTypes.size());
        ProductInfo prodInfo = new ProductInfo();
        prodInfo.timestamp = batchTimestamp;
        prodInfo.products = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            ProductInfo.Info prodItem = new ProductInfo.Info();
            prodItem.code = (String)key;
            prodItem.type = (String)val;
            prodInfo.products.add(prodItem);
        }
        return JsonMapper.getInstance().toJson(prodInfo);
    }

    /**
     * Adds or overwrites entries from the reply without clearing the map, then takes the reply's
     * timestamp.
     */
    static void mergeProductInfo(final Context context, ProductInfo prodInfo){
        if (prodInfo != null && prodInfo.products != null && prodInfo.products.size() > 0) {
            for (int i = 0; i < prodInfo.products.size(); i++) {
                ProductInfo.Info info = prodInfo.products.get(i);
                productTypes.put(info.code, info.type);
            }
        }
        batchTimestamp = prodInfo.timestamp;
        // Disk work runs off the caller's thread: it empties the cache directory, then writes the
        // serialized map to a file named after the timestamp. Errors are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File productCacheFile = FileUtils.getCacheDir(context.getApplicationContext(), "dj_productinfo");
                    File[] files = productCacheFile.listFiles();
                    for (File file : files) {
                        FileUtils.deleteRecursively(file);
                    }
                    // serializeProducts reads the shared map when the write runs, so entries added
                    // after the thread started can be included.
                    FileUtils.writeFile(new File(FileUtils.getCacheDir(context.getApplicationContext(), "dj_productinfo"),batchTimestamp + ""), serializeProducts());
                    Logger2.debug("product_batch","format to string:" +  serializeProducts());
                }catch (Exception ex){
                    Logger2.error(ex);
                }
            }
        }).start();

    }

    /**
     * Replaces the coupon cache only for a non-empty reply, so an empty reply keeps the old
     * coupons. A later coupon with the same fd_code overwrites an earlier one.
     */
    public static void loadCoupons() {
        ApiSubscriber subscriber = new ApiSubscriber<List<CouponRsp>>() {
            @Override
            public final void onNext(List<CouponRsp> result) {
                if(result != null && result.size() > 0) {
                    couponCache.clear();
                    for(CouponRsp coupon : result){
                        couponCache.put(coupon.fd_code,coupon);
                    }
                }
            }
        };
        FundCore.getInstance().getCouponApi().getCoupons(subscriber);
    }

    /**
     * True only once loadCoupons has stored a coupon under exactly this code.
     */
    public static boolean hasCoupon(String productCode) {
        return couponCache.containsKey(productCode);
    }

    public interface StringCallback {
        void onResult(String s);
    }
}

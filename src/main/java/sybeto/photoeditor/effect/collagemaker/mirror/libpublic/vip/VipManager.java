package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import util.PrefsUtil;
import util.LogUtil;

import billing.AcknowledgeParams;
import billing.BillingStateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.AdConfig;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.e_2;
import com.google.common.collect.c_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public abstract class VipManager {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static BillingClient billingClient;
    private static volatile boolean vipActive = false;
    private static volatile PurchaseCallback pendingCallback;
    public static String analyticsPrefix = "anull";

    private static void showPurchaseSuccessLong(Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_LONG).show();
    }

    private static void showPurchaseSuccessShort(Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_SHORT).show();
    }

    private static void onPurchasesUpdated(Context paramActivity, b_2 paramBillingResult, List<Purchase> paramList) {
        LogUtil.log("PAVipManager", "Purchase update>>>Response code >>>" + responseCodeToString(paramBillingResult));
        if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
            if (paramBillingResult.c() == 7) {
                mainHandler.post(() -> showPurchaseSuccessLong(paramActivity));
                if (pendingCallback != null) {
                    pendingCallback.onPurchaseSuccess();
                }
            }
            FirebaseAnalytics.getInstance(paramActivity).a(analyticsPrefix + "_er" + responseCodeToString(paramBillingResult), null);
            pendingCallback = null;
            return;
        }
        if (paramList != null && !paramList.isEmpty()) {
            for (Purchase paramPurchaseItem : paramList) {
                int purchaseState = paramPurchaseItem.b();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    vipActive = true;
                    saveVipState(paramActivity, true);
                    mainHandler.post(() -> showPurchaseSuccessShort(paramActivity));
                    FirebaseAnalytics.getInstance(paramActivity).a(analyticsPrefix + "_sucess", null);
                    if (pendingCallback != null) {
                        pendingCallback.onPurchaseSuccess();
                    }
                    if (!paramPurchaseItem.e()) {
                        billingClient.a(AcknowledgeParams
                                        .b()
                                        .b(paramPurchaseItem.c())
                                        .a(),
                                new AcknowledgeCallback(paramActivity));
                    }
                }
            }
            pendingCallback = null;
            return;
        }
        pendingCallback = null;
        LogUtil.log("PAVipManager", "Purchase update>>>Purchases is null");
    }

    private static void onSubAcknowledged(b_2 paramBillingResult) {
    }

    private static void handleSubQuery(Context paramActivity, b_2 paramBillingResult, List<Purchase> paramList) {
        LogUtil.log("PAVipManager", "Init vip>>>Query sub purchase response code >>>" + responseCodeToString(paramBillingResult));
        if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        boolean foundPurchased = false;
        if (paramList != null && !paramList.isEmpty()) {
            for (Purchase paramPurchaseItem : paramList) {
                int purchaseState = paramPurchaseItem.b();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!paramPurchaseItem.e()) {
                        billingClient.a(AcknowledgeParams
                                        .b()
                                        .b(paramPurchaseItem.c())
                                        .a(),
                                paramBillingResult2 -> onSubAcknowledged(paramBillingResult2));
                    }
                    foundPurchased = true;
                }
            }
        }

        if (foundPurchased) {
            if (!vipActive) {
                vipActive = true;
                saveVipState(paramActivity, true);
            }
            LogUtil.log("PAVipManager", "Init vip>>>Query sub purchase>>>Has purchase sub");
        } else {
            LogUtil.log("PAVipManager", "Init vip>>>Query sub purchase>>>Not purchase sub");
            // No active subscription, so check one-time purchases next.
            billingClient.e(com.android.billingclient.api.f_2
                            .a()
                            .b("inapp")
                            .a(),
                    (paramBillingResult2, paramList2) -> handleOneTimeQuery(paramActivity, paramBillingResult2, paramList2));
        }
    }

    private static void onOneTimeAcknowledged(b_2 paramBillingResult) {
    }

    private static void handleOneTimeQuery(Context paramActivity, b_2 paramBillingResult, List<Purchase> paramList) {
        LogUtil.log("PAVipManager", "Init vip>>>Query one time purchase response code >>>" + responseCodeToString(paramBillingResult));
        if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        boolean foundPurchased = false;
        if (paramList != null && paramList.size() > 0) {
            for (Purchase paramPurchaseItem : paramList) {
                int purchaseState = paramPurchaseItem.b();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!paramPurchaseItem.e()) {
                        billingClient.a(AcknowledgeParams
                                        .b()
                                        .b(paramPurchaseItem.c())
                                        .a(),
                                paramBillingResult2 -> onOneTimeAcknowledged(paramBillingResult2));
                    }
                    foundPurchased = true;
                }
            }
        }

        if (foundPurchased) {
            if (!vipActive) {
                vipActive = true;
                saveVipState(paramActivity, true);
            }
            LogUtil.log("PAVipManager", "Init vip>>>Query one time purchase>>>Has purchase one time");
        } else {
            LogUtil.log("PAVipManager", "Init vip>>>Query one time purchase>>>Not purchase one time");
            // Neither a subscription nor a one-time purchase was found: revoke the cached VIP state.
            if (vipActive) {
                vipActive = false;
                saveVipState(paramActivity, false);
                LogUtil.log("PAVipManager", "Init vip>>>Query purchase not vip");
            }
        }
    }

    private static void showRestoreSuccessToast(Activity paramActivity) {
        Toast.makeText(paramActivity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreSuccessToast(Context paramActivity) {
        Toast.makeText(paramActivity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    static String responseCodeToString(b_2 paramBillingResult) {
        if (paramBillingResult == null) {
            return "Result_Null";
        }
        return switch (paramBillingResult.c()) {
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SVICE_UNAVAIL";
            case BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCEL";
            case BillingClient.BillingResponseCode.OK -> "OK";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREAL_OWN";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FTURE_NOT_SUPPOR";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BLING_UNAVAIL";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SVICE_DISCONECT";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SVICE_TIMEOUT";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAIL";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOP_ERR";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWN";
            case BillingClient.BillingResponseCode.ERROR -> "ERROR";
            default -> "UNKNOWN_CODE";
        };
    }

    private static void performPurchase(Activity paramActivity, String paramString1, String paramString2, PurchaseCallback paramPurchaseCallback) {
        if (vipActive) {
            mainHandler.post(() -> showRestoreSuccessToast(paramActivity));
            if (paramPurchaseCallback != null) {
                paramPurchaseCallback.onPurchaseSuccess();
            }
            return;
        }

        billingClient.f(new BillingStateListener() {
            @Override
            public void a(b_2 paramBillingResult) {
                LogUtil.log("PAVipManager", "Perform purchase>>>BillingSetupFinished response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
                    FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "_erconnect", null);
                    mainHandler.post(() -> showSetupConnectError(paramActivity));
                    return;
                }
                LogUtil.log("PAVipManager", "Perform purchase>>>Start query sku details async");
                if (paramPurchaseCallback != null) {
                    paramPurchaseCallback.onQueryStarted();
                }
                com.android.billingclient.api.d_2 skuDetailsParams = com.android.billingclient.api.d_2
                        .a()
                        .b(
                                c_2
                                        .p(
                                                com.android.billingclient.api.d_2.b_2
                                                        .a()
                                                        .b(paramString1)
                                                        .c("subs")
                                                        .a()
                                        )
                        )
                        .a();
                billingClient.d(skuDetailsParams, (paramBillingResult1, paramSkuDetailsResult) -> {
                    LogUtil.log("PAVipManager", "Perform purchase>>>Query sku response code >>>" + responseCodeToString(paramBillingResult1));
                    if (paramPurchaseCallback != null) {
                        paramPurchaseCallback.onSkuQueried();
                    }
                    if (paramBillingResult1.c() != BillingClient.BillingResponseCode.OK) {
                        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "er_connect", null);
                        mainHandler.post(() -> {
                            showDisconnectError(paramActivity);
                        });
                        return;
                    }
                    List<ProductDetails> skuList = paramSkuDetailsResult.a();
                    if (skuList != null && !skuList.isEmpty()) {
                        ProductDetails productDetails = null;
                        for (ProductDetails item : skuList) {
                            if (paramString1.equals(item.c())) {
                                productDetails = item;
                                break;
                            }
                        }
                        if (productDetails == null) {
                            LogUtil.log("PAVipManager", "Perform purchase>>>Query sku is null");
                            FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "er_produtnul", null);
                            mainHandler.post(() -> {
                                showSubSkuLoadError(paramActivity);
                            });
                            return;
                        } else {
                            List<ProductDetails.e_2> offerDetails = productDetails.e();
                            if (offerDetails != null && !offerDetails.isEmpty()) {
                                // Prefer the requested offer, then an offer without id, else the last one.
                                ProductDetails.e_2 selectedOffer = null;
                                ProductDetails.e_2 defaultOffer = null;
                                for (ProductDetails.e_2 item2 : offerDetails) {
                                    if (paramString2 != null && paramString2.equals(item2.a())) {
                                        selectedOffer = item2;
                                        break;
                                    }
                                    if (item2.a() == null) {
                                        defaultOffer = item2;
                                    }
                                }
                                if (selectedOffer != null) {
                                    defaultOffer = selectedOffer;
                                }
                                if (defaultOffer == null) {
                                    defaultOffer = offerDetails.get(offerDetails.size() - 1);
                                }
                                LogUtil.log("PAVipManager", "Perform purchase>>>Query Sku offer id is " + defaultOffer.a());
                                c_2 productParams = c_2.p(
                                        BillingFlowParams.b_2.a()
                                                .c(productDetails)
                                                .b(defaultOffer.b())
                                                .a()
                                );
                                BillingFlowParams billingParams = BillingFlowParams.a()
                                        .b(productParams)
                                        .a();
                                pendingCallback = paramPurchaseCallback;
                                LogUtil.log("PAVipManager", "Perform purchase>>>Start launch billing flow");
                                FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "_lachflow", null);
                                b_2 launchResult = billingClient.b(paramActivity, billingParams);
                                LogUtil.log("PAVipManager", "Perform purchase>>>Launch billing flow response code>>>" + responseCodeToString(launchResult));
                                return;
                            } else {
                                LogUtil.log("PAVipManager", "Perform purchase>>>Query sub offer detail is null");
                                FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "er_produtnul", null);
                                mainHandler.post(() -> {
                                    showOfferLoadError(paramActivity);
                                });
                                return;
                            }
                        }
                    } else {
                        LogUtil.log("PAVipManager", "Perform purchase>>>Query sku is null");
                        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "er_produtnul", null);
                        mainHandler.post(() -> {
                            showSkuLoadError(paramActivity);
                        });
                    }
                });
            }

            private static void showSetupConnectError(Activity paramActivity) {
                Toast.makeText(paramActivity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {
                LogUtil.log("PAVipManager", "Perform purchase>>>BillingServiceDisconnected");
            }

            private static void showSkuLoadError(Activity paramActivity) {
                Toast.makeText(paramActivity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showDisconnectError(Activity paramActivity) {
                Toast.makeText(paramActivity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showSubSkuLoadError(Activity paramActivity) {
                Toast.makeText(paramActivity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showOfferLoadError(Activity paramActivity) {
                Toast.makeText(paramActivity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void performSubPurchase(Activity paramActivity, String paramString1, String paramString2, PurchaseCallback paramPurchaseCallback) {
        LogUtil.log("PAVipManager", "Perform sub purchase");
        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix + "_purchsub", null);
        performPurchase(paramActivity, paramString1, paramString2, paramPurchaseCallback);
    }

    public static void querySubPrices(Context paramActivity, String paramString1, String paramString2, boolean paramBoolean, PriceCallback paramPriceCallback) {
        billingClient.f(new BillingStateListener() {
            @Override
            public void a(b_2 paramBillingResult) {
                if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                LogUtil.log("PAVipManager", "Init vip>>>Start query sub sku details async");
                com.android.billingclient.api.d_2 queryParams = com.android.billingclient.api.d_2.a()
                        .b(
                                c_2.p(
                                        com.android.billingclient.api.d_2.b_2.a()
                                                .b(paramString1)
                                                .c(BillingClient.ProductType.SUBS)
                                                .a()
                                )
                        )
                        .a();
                billingClient.d(queryParams, (paramBillingResult1, queryResult) -> onSubSkuDetailsResponse(paramString1, paramString2, paramActivity, paramBoolean, paramPriceCallback, paramBillingResult1, queryResult));
            }

            private static void onSubSkuDetailsResponse(String paramString1, String paramString2, Context paramActivity, boolean paramBoolean1, PriceCallback paramPriceCallback1, b_2 paramBillingResult, e_2 paramSkuDetailsResult) {
                LogUtil.log("PAVipManager", "Init vip>>>Query sub sku response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                List<ProductDetails> skuList = paramSkuDetailsResult.a();
                if (skuList != null && !skuList.isEmpty()) {
                    ProductDetails productDetails = null;
                    for (ProductDetails item : skuList) {
                        if (paramString1.equals(item.c())) {
                            productDetails = item;
                            LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku product id is " + productDetails.c());
                            break;
                        }
                    }
                    if (productDetails == null) {
                        LogUtil.log("PAVipManager", "Init vip>>>Query sku is null");
                        return;
                    }
                    List<ProductDetails.e_2> offerDetails = productDetails.e();
                    if (offerDetails != null && !offerDetails.isEmpty()) {
                        ProductDetails.e_2 selectedOffer = null;
                        ProductDetails.e_2 defaultOffer = null;
                        for (ProductDetails.e_2 item2 : offerDetails) {
                            if (paramString2 != null && paramString2.equals(item2.a())) {
                                LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku offer id is " + item2.a());
                                selectedOffer = item2;
                                break;
                            }
                            if (item2.a() == null) {
                                defaultOffer = item2;
                            }
                        }
                        if (selectedOffer != null) {
                            defaultOffer = selectedOffer;
                        }
                        if (defaultOffer == null) {
                            defaultOffer = offerDetails.get(offerDetails.size() - 1);
                        }
                        // The last pricing phase is the regular price, the one before it the offer price.
                        List<ProductDetails.c_2> priceList = defaultOffer.c()
                                .a();
                        if (!priceList.isEmpty()) {
                            ProductDetails.c_2 finalPhase = priceList.get(priceList.size() - 1);
                            cacheSubPrice(paramActivity, paramString1, finalPhase.a());
                            LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku sub price is " + finalPhase.a());
                        }
                        if (!paramBoolean1 && paramString2 != null
                                && priceList.size() >= 2) {
                            ProductDetails.c_2 trialPhase = priceList.get(priceList.size() - 2);
                            cacheOfferPrice(paramActivity, paramString1, paramString2, trialPhase.a());
                            LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku offer price is " + trialPhase.a());
                        }
                        if (paramPriceCallback1 != null) {
                            paramPriceCallback1.onPricesLoaded(paramString1);
                        }
                    } else {
                        LogUtil.log("PAVipManager", "Init vip>>>Query sub offer detail is null");
                    }
                } else {
                    LogUtil.log("PAVipManager", "Init vip>>>Query sub sku is null");
                }
            }

            @Override
            public void b() {
            }
        });
    }

    public static void restorePurchases(Context paramContext, RestoreCallback paramCallback) {
        if (vipActive) {
            mainHandler.post(() -> showRestoreSuccessToast(paramContext));
            if (paramCallback != null) {
                paramCallback.onRestoreFinished();
            }
            return;
        }

        billingClient.f(new BillingStateListener() {
            @Override
            public void a(b_2 paramBillingResult) {
                LogUtil.log("PAVipManager", "Restore>>>BillingSetupFinished response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
                    mainHandler.post(() -> showConnectErrorToast(paramContext));
                    return;
                }
                billingClient.e(com.android.billingclient.api.f_2
                                .a()
                                .b(BillingClient.ProductType.SUBS)
                                .a(),
                        (paramBillingResult1, paramListSubsPurchases) -> onSubRestoreResult(paramContext, paramCallback, paramBillingResult1, paramListSubsPurchases));
            }

            private static void showConnectErrorToast(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {
            }

            private static void onSubRestoreResult(Context paramActivity, RestoreCallback paramCallback, b_2 paramBillingResult, List<Purchase> paramListSubsPurchases) {
                if (paramBillingResult.c() == BillingClient.BillingResponseCode.OK) {
                    if (paramListSubsPurchases != null && paramListSubsPurchases.size() > 0) {
                        for (Purchase item : paramListSubsPurchases) {
                            int purchaseState = item.b();
                            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                                vipActive = true;
                                saveVipState(paramActivity, true);
                            }
                        }
                    }
                    if (vipActive) {
                        LogUtil.log("PAVipManager", "Restore>>>Restore sub success");
                    } else {
                        LogUtil.log("PAVipManager", "Restore>>>Restore sub fail");
                    }
                }
                if (vipActive) {
                    mainHandler.post(() -> showRestoreSuccessToastSub(paramActivity));
                    if (paramCallback != null) {
                        paramCallback.onRestoreFinished();
                    }
                } else {
                    billingClient.e(com.android.billingclient.api.f_2
                                    .a()
                                    .b(BillingClient.ProductType.INAPP)
                                    .a(),
                            (paramBillingResult2, paramListOnceTimePurchases) -> onOneTimeRestoreResult(paramActivity, paramCallback, paramBillingResult, paramBillingResult2, paramListOnceTimePurchases));
                }
            }

            private static void showRestoreSuccessToastSub(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
            }

            private static void onOneTimeRestoreResult(Context paramActivity, RestoreCallback paramCallback, b_2 paramSubResult, b_2 paramOneTimeResult, List<Purchase> paramListOnceTimePurchases) {
                if (paramOneTimeResult.c() == BillingClient.BillingResponseCode.OK && paramListOnceTimePurchases != null && paramListOnceTimePurchases.size() > 0) {
                    for (Purchase item : paramListOnceTimePurchases) {
                        int purchaseState = item.b();
                        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                            vipActive = true;
                            saveVipState(paramActivity, true);
                        }
                    }
                }
                if (vipActive) {
                    LogUtil.log("PAVipManager", "Restore>>>Restore one time purchase success");
                } else {
                    LogUtil.log("PAVipManager", "Restore>>>Restore one time fail");
                }

                if (vipActive) {
                    mainHandler.post(() -> showRestoreSuccessToastOneTime(paramActivity));
                    if (paramCallback != null) {
                        paramCallback.onRestoreFinished();
                    }
                } else if (paramSubResult.c() != BillingClient.BillingResponseCode.OK && paramOneTimeResult.c() != BillingClient.BillingResponseCode.OK) {
                    mainHandler.post(() -> showConnectFailToast(paramActivity));
                } else {
                    mainHandler.post(() -> showRestoreNotVipToast(paramActivity));
                }
            }

            private static void showRestoreNotVipToast(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_restore_success_is_not_vip_tip, Toast.LENGTH_SHORT).show();
            }

            private static void showRestoreSuccessToastOneTime(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
            }

            private static void showConnectFailToast(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void cacheOfferPrice(Context paramActivity, String paramString1, String paramString2, String paramString3) {
        if (!TextUtils.isEmpty(paramString3)) {
            PrefsUtil.h(paramActivity, paramString1, paramString2, paramString3);
        }
    }

    private static void cacheSubPrice(Context paramActivity, String paramString1, String paramString2) {
        if (!TextUtils.isEmpty(paramString2)) {
            PrefsUtil.h(paramActivity, "vip_price", paramString1, paramString2);
        }
    }

    private static void saveVipState(Context paramActivity, boolean paramBoolean) {
        PrefsUtil.e(paramActivity, "vip", "is_vip", paramBoolean);
    }

    public static void launchVipActivity(Activity paramActivity) {
        analyticsPrefix = "alanch" + (AdConfig.useFreeTrial ? "" : "of");
        startVipActivity(paramActivity, true, true);
    }

    public static void launchVipActivityAlt(Activity paramActivity) {
        analyticsPrefix = "alanch2" + (AdConfig.useFreeTrial ? "" : "of");
        startVipActivity(paramActivity, true, false);
    }

    public static void openVipActivity(Activity paramActivity, String paramString) {
        analyticsPrefix = paramString;
        startVipActivity(paramActivity, false, false);
    }

    private static void startVipActivity(Activity paramActivity, boolean paramBoolean1, boolean paramBoolean2) {
        if (paramBoolean2) {
            paramActivity.startActivity(new Intent(paramActivity, PAVipActivity.class));
        } else {
            paramActivity.startActivity(new Intent(paramActivity, PAVipActivity.class));
        }
        if (paramBoolean1) {
            paramActivity.overridePendingTransition(0, 0);
        } else {
            paramActivity.overridePendingTransition(R.anim.vip_activity_open, R.anim.main_activity_close);
        }
        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).a(analyticsPrefix, null);
    }

    private static void initBillingClient(Context paramActivity) {
        billingClient = BillingClient.c(paramActivity)
                .b()
                .c(com.android.billingclient.api.c_2.c().b().a())
                .d((paramBillingResult, paramPurchaseItems) ->
                        onPurchasesUpdated(paramActivity, paramBillingResult, paramPurchaseItems))
                .a();
    }

    public static void clearPendingCallback() {
        pendingCallback = null;
    }

    public static String getOfferPrice(Context paramActivity, String paramString1, String paramString2) {
        String cachedPrice = PrefsUtil.d(paramActivity, paramString1, paramString2);
        if (TextUtils.isEmpty(cachedPrice)) {
            cachedPrice = "$0.49";
        }
        return cachedPrice;
    }

    public static String getSubPrice(Context paramActivity, String paramString) {
        String cachedPrice = PrefsUtil.d(paramActivity, "vip_price", paramString);
        if (TextUtils.isEmpty(cachedPrice)) {
            cachedPrice = "$18.99";
        }
        return cachedPrice;
    }

    private static void querySubPurchases(Context paramActivity) {
        billingClient.e(com.android.billingclient.api.f_2
                        .a()
                        .b(BillingClient.ProductType.SUBS)
                        .a(),
                (paramBillingResult, paramPurchaseItems) -> handleSubQuery(paramActivity, paramBillingResult, paramPurchaseItems));
    }

    public static void initVip(Context paramActivity) {
        initBillingClient(paramActivity);
        vipActive = PrefsUtil.a(paramActivity, "vip", "is_vip");
        LogUtil.log("PAVipManager", "Start Init Vip " + vipActive);
        billingClient.f(new BillingStateListener() {
            @Override
            public void a(b_2 paramBillingResult) {
                LogUtil.log("PAVipManager", "Init vip>>>BillingSetupFinished response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.c() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                LogUtil.log("PAVipManager", "Init Vip query purchase");
                new Thread(() -> querySubscriptions(paramActivity)).start();
            }

            @Override
            public void b() {
            }

            private static void querySubscriptions(Context paramActivity) {
                try {
                    querySubPurchases(paramActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isVip() {
        return vipActive;
    }

    public interface RestoreCallback {
        void onRestoreFinished();
    }

    public interface PriceCallback {
        void onPricesLoaded(String paramString);
    }

    public interface PurchaseCallback {
        void onPurchaseSuccess();

        void onQueryStarted();

        void onSkuQueried();
    }
}

/*
 * Wraps one shared Play Billing client to track whether the user has VIP access, buy a
 * subscription, restore purchases and cache subscription prices for display. initVip must run
 * first, because it builds the client that the other billing methods dereference. It then loads
 * the saved VIP flag and checks subscriptions and, if none is active, one-time purchases; it
 * clears the flag only when both queries return OK with no PURCHASED item. A purchase goes through
 * performSubPurchase, which connects, looks up the product and offer and launches the billing
 * flow. The outcome arrives later in onPurchasesUpdated through the client's listener, which is
 * where pendingCallback is handed over. Toasts are posted to the main looper, and most steps log a
 * Firebase event whose name begins with analyticsPrefix.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import util.PrefsUtil;
import util.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.AdConfig;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public abstract class VipManager {

    /**
     * Posts toasts onto the main thread, because they are shown from billing callbacks and from
     * work started on the query thread in initVip.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by initBillingClient through initVip and reused by every purchase, restore and price
     * query. Each public entry point calls startConnection on it again before it queries.
     */
    private static BillingClient billingClient;
    /**
     * In-memory VIP flag, seeded from the saved preference in initVip and mirrored to it through
     * saveVipState. Only handleOneTimeQuery ever sets it back to false. It is volatile because
     * billing callbacks and the query thread write it while UI code reads isVip.
     */
    private static volatile boolean vipActive = false;
    /**
     * Callback of the purchase in flight. It is stored just before launchBillingFlow and read by
     * onPurchasesUpdated, which clears it on every path, so one callback serves at most one
     * purchase update.
     */
    private static volatile PurchaseCallback pendingCallback;
    /**
     * Prefix of every Firebase event name logged here. It stays "anull" until a launch method or
     * openVipActivity replaces it, and each later event uses the latest value.
     */
    public static String analyticsPrefix = "anull";

    /**
     * The long and short toasts show the same success text: the long one is used for an
     * already-owned item and the short one for a new purchase.
     */
    private static void showPurchaseSuccessLong(Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_LONG).show();
    }

    private static void showPurchaseSuccessShort(Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the outcome of a billing flow from the listener set in initBillingClient. A non-OK
     * result logs an "_er" event with the response label, so prefix "alanch" and a cancelled flow
     * give "alanch_erUSER_CANCEL". ITEM_ALREADY_OWNED also shows success and calls the pending
     * callback, but it leaves vipActive and the saved flag unchanged.
     */
    private static void onPurchasesUpdated(Context paramActivity, BillingResult paramBillingResult, List<Purchase> paramList) {
        LogUtil.log("PAVipManager", "Purchase update>>>Response code >>>" + responseCodeToString(paramBillingResult));
        if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (paramBillingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                mainHandler.post(() -> showPurchaseSuccessLong(paramActivity));
                if (pendingCallback != null) {
                    pendingCallback.onPurchaseSuccess();
                }
            }
            FirebaseAnalytics.getInstance(paramActivity).logEvent(analyticsPrefix + "_er" + responseCodeToString(paramBillingResult), null);
            // Cleared on each exit so that a later, unrelated update cannot reach this callback.
            pendingCallback = null;
            return;
        }
        // An OK result can still carry a null or empty list; that case only clears the callback
        // and logs.
        if (paramList != null && !paramList.isEmpty()) {
            for (Purchase paramPurchaseItem : paramList) {
                int purchaseState = paramPurchaseItem.getPurchaseState();
                // Only PURCHASED items grant VIP. Pending purchases, which enablePendingPurchases
                // allows for one-time products, are skipped here, so they neither grant VIP nor
                // call the callback.
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    vipActive = true;
                    saveVipState(paramActivity, true);
                    mainHandler.post(() -> showPurchaseSuccessShort(paramActivity));
                    FirebaseAnalytics.getInstance(paramActivity).logEvent(analyticsPrefix + "_sucess", null);
                    // Called once per purchased item, so a list with two PURCHASED items calls it
                    // twice.
                    if (pendingCallback != null) {
                        pendingCallback.onPurchaseSuccess();
                    }
                    // Only items not yet acknowledged are sent for acknowledgement. The result
                    // goes to AcknowledgeCallback, which just logs an analytics event.
                    if (!paramPurchaseItem.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(paramPurchaseItem.getPurchaseToken())
                                        .build(),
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

    /**
     * Receives the result of acknowledging a subscription found at startup; nothing is done with
     * it.
     */
    private static void onSubAcknowledged(BillingResult paramBillingResult) {
    }

    /**
     * First step of the startup check started by initVip, looking at subscription purchases. A
     * non-OK result returns without touching vipActive, so the flag cached in preferences stays in
     * force. Any PURCHASED subscription keeps or sets VIP and is acknowledged if needed; otherwise
     * the check moves on to one-time purchases.
     */
    private static void handleSubQuery(Context paramActivity, BillingResult paramBillingResult, List<Purchase> paramList) {
        LogUtil.log("PAVipManager", "Init vip>>>Query sub purchase response code >>>" + responseCodeToString(paramBillingResult));
        if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        boolean foundPurchased = false;
        if (paramList != null && !paramList.isEmpty()) {
            for (Purchase paramPurchaseItem : paramList) {
                int purchaseState = paramPurchaseItem.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!paramPurchaseItem.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(paramPurchaseItem.getPurchaseToken())
                                        .build(),
                                paramBillingResult2 -> onSubAcknowledged(paramBillingResult2));
                    }
                    foundPurchased = true;
                }
            }
        }

        if (foundPurchased) {
            // Preferences are written only when the flag actually changes from false to true.
            if (!vipActive) {
                vipActive = true;
                saveVipState(paramActivity, true);
            }
            LogUtil.log("PAVipManager", "Init vip>>>Query sub purchase>>>Has purchase sub");
        } else {
            LogUtil.log("PAVipManager", "Init vip>>>Query sub purchase>>>Not purchase sub");
            // No active subscription, so check one-time purchases next.
            billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams
                            .newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    (paramBillingResult2, paramList2) -> handleOneTimeQuery(paramActivity, paramBillingResult2, paramList2));
        }
    }

    /**
     * Receives the acknowledgement result for one-time purchases found at startup; it is not acted
     * on.
     */
    private static void onOneTimeAcknowledged(BillingResult paramBillingResult) {
    }

    /**
     * Second step of the startup check, reached only when no subscription is PURCHASED. A non-OK
     * result returns without change. Otherwise any PURCHASED item decides VIP, and the absence of
     * one revokes a cached true: a saved true with both lists empty ends as false both in memory
     * and in preferences.
     */
    private static void handleOneTimeQuery(Context paramActivity, BillingResult paramBillingResult, List<Purchase> paramList) {
        LogUtil.log("PAVipManager", "Init vip>>>Query one time purchase response code >>>" + responseCodeToString(paramBillingResult));
        if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        boolean foundPurchased = false;
        if (paramList != null && paramList.size() > 0) {
            for (Purchase paramPurchaseItem : paramList) {
                int purchaseState = paramPurchaseItem.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!paramPurchaseItem.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(paramPurchaseItem.getPurchaseToken())
                                        .build(),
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

    /**
     * Java picks this overload when the argument's static type is Activity, as in performPurchase.
     * restorePurchases passes a Context and gets the other overload, which shows the same text.
     */
    private static void showRestoreSuccessToast(Activity paramActivity) {
        Toast.makeText(paramActivity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreSuccessToast(Context paramActivity) {
        Toast.makeText(paramActivity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a billing response code into the short label used in log lines and Firebase event
     * names. A null result gives "Result_Null" and any unlisted code gives "UNKNOWN_CODE", so the
     * label is never null. It is package-private so that AcknowledgeCallback can use it.
     */
    static String responseCodeToString(BillingResult paramBillingResult) {
        if (paramBillingResult == null) {
            return "Result_Null";
        }
        return switch (paramBillingResult.getResponseCode()) {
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

    /**
     * Shared body of performSubPurchase: paramString1 is the subscription product id and
     * paramString2 the preferred offer id, which may be null. If VIP is already active, it shows
     * the restore-success toast and reports success at once without contacting billing. Otherwise
     * each step runs inside asynchronous billing callbacks, and the purchase outcome itself
     * arrives later in onPurchasesUpdated.
     */
    private static void performPurchase(Activity paramActivity, String paramString1, String paramString2, PurchaseCallback paramPurchaseCallback) {
        if (vipActive) {
            mainHandler.post(() -> showRestoreSuccessToast(paramActivity));
            if (paramPurchaseCallback != null) {
                paramPurchaseCallback.onPurchaseSuccess();
            }
            return;
        }

        // Reconnects on every call. Failures are reported by toast and analytics, never through
        // paramPurchaseCallback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult paramBillingResult) {
                LogUtil.log("PAVipManager", "Perform purchase>>>BillingSetupFinished response code >>>" + responseCodeToString(paramBillingResult));
                // A connection failure logs "_erconnect" and shows a toast, and
                // paramPurchaseCallback gets no further call.
                if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "_erconnect", null);
                    mainHandler.post(() -> showSetupConnectError(paramActivity));
                    return;
                }
                LogUtil.log("PAVipManager", "Perform purchase>>>Start query sku details async");
                // onQueryStarted fires only after a successful connection. onSkuQueried fires as
                // soon as the details response arrives, before its code is checked, so a caller
                // sees both whenever the query is answered.
                if (paramPurchaseCallback != null) {
                    paramPurchaseCallback.onQueryStarted();
                }
                com.android.billingclient.api.QueryProductDetailsParams skuDetailsParams = com.android.billingclient.api.QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(
                                Collections
                                        .singletonList(
                                                com.android.billingclient.api.QueryProductDetailsParams.Product
                                                        .newBuilder()
                                                        .setProductId(paramString1)
                                                        .setProductType(BillingClient.ProductType.SUBS)
                                                        .build()
                                        )
                        )
                        .build();
                billingClient.queryProductDetailsAsync(skuDetailsParams, (paramBillingResult1, paramSkuDetailsResult) -> {
                    LogUtil.log("PAVipManager", "Perform purchase>>>Query sku response code >>>" + responseCodeToString(paramBillingResult1));
                    if (paramPurchaseCallback != null) {
                        paramPurchaseCallback.onSkuQueried();
                    }
                    // A failed details query logs an event and shows the connect-error toast.
                    if (paramBillingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "er_connect", null);
                        mainHandler.post(() -> {
                            showDisconnectError(paramActivity);
                        });
                        return;
                    }
                    List<ProductDetails> skuList = paramSkuDetailsResult.getProductDetailsList();
                    // The response may list several products, and only the one whose id equals
                    // paramString1 is used. A missing match, an empty list or a product without
                    // offers each end with a product-error toast.
                    if (skuList != null && !skuList.isEmpty()) {
                        ProductDetails productDetails = null;
                        for (ProductDetails item : skuList) {
                            if (paramString1.equals(item.getProductId())) {
                                productDetails = item;
                                break;
                            }
                        }
                        if (productDetails == null) {
                            LogUtil.log("PAVipManager", "Perform purchase>>>Query sku is null");
                            FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "er_produtnul", null);
                            mainHandler.post(() -> {
                                showSubSkuLoadError(paramActivity);
                            });
                            return;
                        } else {
                            List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                            if (offerDetails != null && !offerDetails.isEmpty()) {
                                // Prefer the requested offer, then an offer without id, else the last one.
                                ProductDetails.SubscriptionOfferDetails selectedOffer = null;
                                ProductDetails.SubscriptionOfferDetails defaultOffer = null;
                                // Example: with offers [A without id, B "promo", C "x"],
                                // paramString2 "promo" stops the loop at B, while "other" or null
                                // ends with defaultOffer A. If no offer lacks an id, C, the last
                                // one, is used.
                                for (ProductDetails.SubscriptionOfferDetails item2 : offerDetails) {
                                    if (paramString2 != null && paramString2.equals(item2.getOfferId())) {
                                        selectedOffer = item2;
                                        break;
                                    }
                                    if (item2.getOfferId() == null) {
                                        defaultOffer = item2;
                                    }
                                }
                                if (selectedOffer != null) {
                                    defaultOffer = selectedOffer;
                                }
                                if (defaultOffer == null) {
                                    defaultOffer = offerDetails.get(offerDetails.size() - 1);
                                }
                                LogUtil.log("PAVipManager", "Perform purchase>>>Query Sku offer id is " + defaultOffer.getOfferId());
                                List<BillingFlowParams.ProductDetailsParams> productParams = Collections.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(defaultOffer.getOfferToken())
                                                .build()
                                );
                                BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productParams)
                                        .build();
                                // Stored before launching so that onPurchasesUpdated, which runs
                                // once the flow reports back, finds this purchase's callback. It
                                // replaces any callback left from an earlier flow.
                                pendingCallback = paramPurchaseCallback;
                                LogUtil.log("PAVipManager", "Perform purchase>>>Start launch billing flow");
                                FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "_lachflow", null);
                                // The launch result is only logged; an error here is neither shown
                                // nor passed to the callback. pendingCallback stays set until the
                                // next purchase update or clearPendingCallback.
                                BillingResult launchResult = billingClient.launchBillingFlow(paramActivity, billingParams);
                                LogUtil.log("PAVipManager", "Perform purchase>>>Launch billing flow response code>>>" + responseCodeToString(launchResult));
                                return;
                            } else {
                                LogUtil.log("PAVipManager", "Perform purchase>>>Query sub offer detail is null");
                                FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "er_produtnul", null);
                                mainHandler.post(() -> {
                                    showOfferLoadError(paramActivity);
                                });
                                return;
                            }
                        }
                    } else {
                        LogUtil.log("PAVipManager", "Perform purchase>>>Query sku is null");
                        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "er_produtnul", null);
                        mainHandler.post(() -> {
                            showSkuLoadError(paramActivity);
                        });
                    }
                });
            }

            // These toasts run through mainHandler. The setup failure and a failed details query
            // share the connect-error text, while the three lookup failures share the
            // product-error text.
            private static void showSetupConnectError(Activity paramActivity) {
                Toast.makeText(paramActivity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingServiceDisconnected() {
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

    /**
     * Public entry point for buying a subscription: it logs "_purchsub" with the current prefix,
     * then runs performPurchase. It needs the client from initVip unless VIP is already active,
     * because that case returns before any billing call.
     */
    public static void performSubPurchase(Activity paramActivity, String paramString1, String paramString2, PurchaseCallback paramPurchaseCallback) {
        LogUtil.log("PAVipManager", "Perform sub purchase");
        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix + "_purchsub", null);
        performPurchase(paramActivity, paramString1, paramString2, paramPurchaseCallback);
    }

    /**
     * Loads the price of subscription paramString1 and caches it for getSubPrice. It also caches
     * the offer price for getOfferPrice when paramString2 is set and paramBoolean is false. A
     * connection or query failure reports nothing, and paramPriceCallback is called only once an
     * offer has been chosen.
     */
    public static void querySubPrices(Context paramActivity, String paramString1, String paramString2, boolean paramBoolean, PriceCallback paramPriceCallback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult paramBillingResult) {
                if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                LogUtil.log("PAVipManager", "Init vip>>>Start query sub sku details async");
                com.android.billingclient.api.QueryProductDetailsParams queryParams = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(paramString1)
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()
                                )
                        )
                        .build();
                billingClient.queryProductDetailsAsync(queryParams, (paramBillingResult1, queryResult) -> onSubSkuDetailsResponse(paramString1, paramString2, paramActivity, paramBoolean, paramPriceCallback, paramBillingResult1, queryResult));
            }

            private static void onSubSkuDetailsResponse(String paramString1, String paramString2, Context paramActivity, boolean paramBoolean1, PriceCallback paramPriceCallback1, BillingResult paramBillingResult, QueryProductDetailsResult paramSkuDetailsResult) {
                LogUtil.log("PAVipManager", "Init vip>>>Query sub sku response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                List<ProductDetails> skuList = paramSkuDetailsResult.getProductDetailsList();
                if (skuList != null && !skuList.isEmpty()) {
                    ProductDetails productDetails = null;
                    for (ProductDetails item : skuList) {
                        if (paramString1.equals(item.getProductId())) {
                            productDetails = item;
                            LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku product id is " + productDetails.getProductId());
                            break;
                        }
                    }
                    if (productDetails == null) {
                        LogUtil.log("PAVipManager", "Init vip>>>Query sku is null");
                        return;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                    if (offerDetails != null && !offerDetails.isEmpty()) {
                        // The offer is chosen the same way as in performPurchase, so the cached
                        // price matches the offer a purchase would launch.
                        ProductDetails.SubscriptionOfferDetails selectedOffer = null;
                        ProductDetails.SubscriptionOfferDetails defaultOffer = null;
                        for (ProductDetails.SubscriptionOfferDetails item2 : offerDetails) {
                            if (paramString2 != null && paramString2.equals(item2.getOfferId())) {
                                LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku offer id is " + item2.getOfferId());
                                selectedOffer = item2;
                                break;
                            }
                            if (item2.getOfferId() == null) {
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
                        List<ProductDetails.PricingPhase> priceList = defaultOffer.getPricingPhases()
                                .getPricingPhaseList();
                        // Example: phases [P1, P2, P3] cache P3 as the subscription price and P2
                        // as the offer price. With only [P1], P1 is cached and no offer price is
                        // written.
                        if (!priceList.isEmpty()) {
                            ProductDetails.PricingPhase finalPhase = priceList.get(priceList.size() - 1);
                            cacheSubPrice(paramActivity, paramString1, finalPhase.getFormattedPrice());
                            LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku sub price is " + finalPhase.getFormattedPrice());
                        }
                        // The offer price is skipped when paramBoolean1 is true, when no offer id
                        // was given, or when there is a single phase. The phase comes from the
                        // chosen offer, so if paramString2 was not found, the fallback offer's
                        // phase is stored under paramString2.
                        if (!paramBoolean1 && paramString2 != null
                                && priceList.size() >= 2) {
                            ProductDetails.PricingPhase trialPhase = priceList.get(priceList.size() - 2);
                            cacheOfferPrice(paramActivity, paramString1, paramString2, trialPhase.getFormattedPrice());
                            LogUtil.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku offer price is " + trialPhase.getFormattedPrice());
                        }
                        // Called with the product id even when the phase list was empty and
                        // nothing was cached.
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
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Checks the store for an owned subscription, then a one-time product, and turns on VIP when
     * one is PURCHASED. paramCallback is called only when VIP ends up active, including at once
     * when it already is; every other outcome ends with a toast only. Unlike the startup check, it
     * never sets VIP to false and does not acknowledge.
     */
    public static void restorePurchases(Context paramContext, RestoreCallback paramCallback) {
        if (vipActive) {
            mainHandler.post(() -> showRestoreSuccessToast(paramContext));
            if (paramCallback != null) {
                paramCallback.onRestoreFinished();
            }
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult paramBillingResult) {
                LogUtil.log("PAVipManager", "Restore>>>BillingSetupFinished response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A connection failure shows a toast and does not call paramCallback.
                    mainHandler.post(() -> showConnectErrorToast(paramContext));
                    return;
                }
                billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams
                                .newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        (paramBillingResult1, paramListSubsPurchases) -> onSubRestoreResult(paramContext, paramCallback, paramBillingResult1, paramListSubsPurchases));
            }

            private static void showConnectErrorToast(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            // A non-OK subscription result falls through without an error toast: the result is
            // passed to the one-time step, which chooses between the connection-error and the
            // not-VIP toasts.
            private static void onSubRestoreResult(Context paramActivity, RestoreCallback paramCallback, BillingResult paramBillingResult, List<Purchase> paramListSubsPurchases) {
                if (paramBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (paramListSubsPurchases != null && paramListSubsPurchases.size() > 0) {
                        for (Purchase item : paramListSubsPurchases) {
                            int purchaseState = item.getPurchaseState();
                            // Each PURCHASED item writes the flag again; several items just repeat
                            // the same write.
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
                    billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams
                                    .newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            (paramBillingResult2, paramListOnceTimePurchases) -> onOneTimeRestoreResult(paramActivity, paramCallback, paramBillingResult, paramBillingResult2, paramListOnceTimePurchases));
                }
            }

            private static void showRestoreSuccessToastSub(Context paramContext) {
                Toast.makeText(paramContext, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
            }

            // Final restore step: VIP from either step shows success and calls paramCallback.
            // Otherwise the connection-error toast appears only if both the subscription and the
            // one-time queries failed. A subscription result of OK with a one-time result of
            // SERVICE_UNAVAILABLE still shows the not-VIP toast.
            private static void onOneTimeRestoreResult(Context paramActivity, RestoreCallback paramCallback, BillingResult paramSubResult, BillingResult paramOneTimeResult, List<Purchase> paramListOnceTimePurchases) {
                if (paramOneTimeResult.getResponseCode() == BillingClient.BillingResponseCode.OK && paramListOnceTimePurchases != null && paramListOnceTimePurchases.size() > 0) {
                    for (Purchase item : paramListOnceTimePurchases) {
                        int purchaseState = item.getPurchaseState();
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
                } else if (paramSubResult.getResponseCode() != BillingClient.BillingResponseCode.OK && paramOneTimeResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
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

    /**
     * Stores an offer price under the product id and offer id, the same pair that getOfferPrice
     * reads back. An empty price is not written, so an earlier cached value survives.
     */
    private static void cacheOfferPrice(Context paramActivity, String paramString1, String paramString2, String paramString3) {
        if (!TextUtils.isEmpty(paramString3)) {
            PrefsUtil.putString(paramActivity, paramString1, paramString2, paramString3);
        }
    }

    /**
     * Stores the regular price under "vip_price" and the product id, which getSubPrice reads back.
     * Empty prices are skipped, so a previously cached price is kept.
     */
    private static void cacheSubPrice(Context paramActivity, String paramString1, String paramString2) {
        if (!TextUtils.isEmpty(paramString2)) {
            PrefsUtil.putString(paramActivity, "vip_price", paramString1, paramString2);
        }
    }

    /**
     * Persists the VIP flag that initVip loads on the next start.
     */
    private static void saveVipState(Context paramActivity, boolean paramBoolean) {
        PrefsUtil.putBoolean(paramActivity, "vip", "is_vip", paramBoolean);
    }

    /**
     * Sets the prefix to "alanch", or to "alanchof" when AdConfig.useFreeTrial is false, then
     * opens PALaunchVipActivity without a transition animation.
     */
    public static void launchVipActivity(Activity paramActivity) {
        analyticsPrefix = "alanch" + (AdConfig.useFreeTrial ? "" : "of");
        startVipActivity(paramActivity, true, true);
    }

    /**
     * Same as launchVipActivity but with the prefix "alanch2" or "alanch2of", and it opens
     * PAVipActivity, also without animation.
     */
    public static void launchVipActivityAlt(Activity paramActivity) {
        analyticsPrefix = "alanch2" + (AdConfig.useFreeTrial ? "" : "of");
        startVipActivity(paramActivity, true, false);
    }

    /**
     * Uses the caller's string as the analytics prefix and opens PAVipActivity with the open and
     * close animations.
     */
    public static void openVipActivity(Activity paramActivity, String paramString) {
        analyticsPrefix = paramString;
        startVipActivity(paramActivity, false, false);
    }

    /**
     * paramBoolean2 picks PALaunchVipActivity over PAVipActivity, and paramBoolean1 suppresses the
     * transition animation. The prefix itself is logged as the event name, which is why each
     * caller sets it before this call.
     */
    private static void startVipActivity(Activity paramActivity, boolean paramBoolean1, boolean paramBoolean2) {
        if (paramBoolean2) {
            paramActivity.startActivity(new Intent(paramActivity, PALaunchVipActivity.class));
        } else {
            paramActivity.startActivity(new Intent(paramActivity, PAVipActivity.class));
        }
        if (paramBoolean1) {
            // overridePendingTransition applies to the transition just started, so it has to
            // follow startActivity; the values 0, 0 mean no animation.
            paramActivity.overridePendingTransition(0, 0);
        } else {
            paramActivity.overridePendingTransition(R.anim.vip_activity_open, R.anim.main_activity_close);
        }
        FirebaseAnalytics.getInstance(paramActivity.getApplicationContext()).logEvent(analyticsPrefix, null);
    }

    /**
     * Builds the client, replacing any earlier one. Automatic reconnection is on and pending
     * purchases are allowed for one-time products. Every purchase update goes to
     * onPurchasesUpdated with the Context given here, which is later used for toasts, analytics
     * and preferences.
     */
    private static void initBillingClient(Context paramActivity) {
        billingClient = BillingClient.newBuilder(paramActivity)
                .enableAutoServiceReconnection()
                .enablePendingPurchases(com.android.billingclient.api.PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener((paramBillingResult, paramPurchaseItems) ->
                        onPurchasesUpdated(paramActivity, paramBillingResult, paramPurchaseItems))
                .build();
    }

    /**
     * Drops the pending purchase callback, so a later purchase update still records VIP but calls
     * nothing.
     */
    public static void clearPendingCallback() {
        pendingCallback = null;
    }

    /**
     * Returns the offer price that querySubPrices cached for product paramString1 and offer
     * paramString2. It falls back to the literal "$0.49" when nothing non-empty is cached, such as
     * before the first successful price query.
     */
    public static String getOfferPrice(Context paramActivity, String paramString1, String paramString2) {
        String cachedPrice = PrefsUtil.getString(paramActivity, paramString1, paramString2);
        if (TextUtils.isEmpty(cachedPrice)) {
            cachedPrice = "$0.49";
        }
        return cachedPrice;
    }

    /**
     * Returns the regular price that querySubPrices cached for the product, or the literal
     * "$18.99" when the cache is empty or null.
     */
    public static String getSubPrice(Context paramActivity, String paramString) {
        String cachedPrice = PrefsUtil.getString(paramActivity, "vip_price", paramString);
        if (TextUtils.isEmpty(cachedPrice)) {
            cachedPrice = "$18.99";
        }
        return cachedPrice;
    }

    /**
     * Starts the startup chain: subscription purchases go to handleSubQuery, which may continue
     * with one-time purchases.
     */
    private static void querySubPurchases(Context paramActivity) {
        billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (paramBillingResult, paramPurchaseItems) -> handleSubQuery(paramActivity, paramBillingResult, paramPurchaseItems));
    }

    /**
     * Must run before any other billing call here, because it creates billingClient; calling it
     * again builds a new client. The saved flag is loaded first so that isVip answers at once, and
     * the store check that follows may confirm or revoke it later. A failed connection leaves the
     * saved flag as it is.
     */
    public static void initVip(Context paramActivity) {
        initBillingClient(paramActivity);
        vipActive = PrefsUtil.getBoolean(paramActivity, "vip", "is_vip");
        LogUtil.log("PAVipManager", "Start Init Vip " + vipActive);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult paramBillingResult) {
                LogUtil.log("PAVipManager", "Init vip>>>BillingSetupFinished response code >>>" + responseCodeToString(paramBillingResult));
                if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                LogUtil.log("PAVipManager", "Init Vip query purchase");
                // The query is started on a new thread, and its results arrive in handleSubQuery
                // through the client's callback.
                new Thread(() -> querySubscriptions(paramActivity)).start();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            private static void querySubscriptions(Context paramActivity) {
                // Any exception from starting the query is printed and dropped, which leaves the
                // cached flag in place.
                try {
                    querySubPurchases(paramActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the in-memory flag: false before initVip, then the saved value until the startup
     * check, a purchase or a restore updates it.
     */
    public static boolean isVip() {
        return vipActive;
    }

    /**
     * Called only when a restore ends with VIP active.
     */
    public interface RestoreCallback {
        void onRestoreFinished();
    }

    /**
     * Receives the product id whose prices were just cached.
     */
    public interface PriceCallback {
        void onPricesLoaded(String paramString);
    }

    /**
     * Call order for a purchase: onQueryStarted after connecting, then onSkuQueried when product
     * details come back. onPurchaseSuccess follows a purchased or already-owned result, or comes
     * at once when VIP is already active.
     */
    public interface PurchaseCallback {
        void onPurchaseSuccess();

        void onQueryStarted();

        void onSkuQueried();
    }
}

package billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Play Billing client: connects to the store, loads the subscription products, starts
 * purchases, acknowledges new purchases and hands the purchases the store reports to its listener.
 * Only what the store reports counts: with no store nothing is reported and the app stays unpaid.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "billing";

    public interface BillingManagerListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingError(int result);

        /** The subscription products are loaded into {@link #skuDetailsCache}. */
        default void onProductsReady() {
        }

        /** The store connection is set up. */
        default void onBillingClientSetupFinished() {
        }

        /** A host's request to drop what it shows and load the products again (by queryProducts). */
        default void clearFilter() {
        }
    }

    /** Product details by product id, kept across screens. */
    public static final Map<String, SkuDetails> skuDetailsCache = new HashMap<>();

    /** Connection state: 0 not connected, 1 connecting, 2 connected. */
    private int state;
    private int billingClientResponseCode = -1;
    private final Activity activity;
    private final BillingManagerListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingManagerListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        connect();
    }

    public void connect() {
        state = 1;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                billingClientResponseCode = result.getResponseCode();
                Log.d(TAG, "setup finished: " + billingClientResponseCode);
                if (billingClientResponseCode == BillingClient.BillingResponseCode.OK) {
                    state = 2;
                    listener.onBillingClientSetupFinished();
                    queryProducts(null);
                    queryPurchases();
                } else {
                    state = 0;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                state = 0;
            }
        });
    }

    public int getState() {
        return state;
    }

    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    /** Loads the subscription products into the cache, then tells the listener they are ready. */
    public void queryProducts(SkuDetailsResponseListener responseListener) {
        querySkuDetailsAsync((result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onProductsReady();
            }
            if (responseListener != null) {
                responseListener.onSkuDetailsResponse(result, list);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(SkuIdProvider.getSkuList(BillingClient.SkuType.SUBS))
                .setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (list != null) {
                for (SkuDetails details : list) {
                    skuDetailsCache.put(details.getSku(), details);
                }
            }
            responseListener.onSkuDetailsResponse(result, list);
        });
    }

    /** Asks the store for the owned subscriptions and one-off purchases and reports them together. */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
            if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inapp) -> {
                List<Purchase> purchases = new ArrayList<>(subs);
                if (inappResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchases.addAll(inapp);
                }
                onPurchasesUpdated(subsResult, purchases);
            });
        });
    }

    public void launchPurchaseFlow(String sku, ArrayList<String> skus, String type) {
        launchUpdatePurchaseFlow(sku, skus, null, null, type);
    }

    /** Buys sku; with an old purchase token the old subscription is replaced by the new one. */
    public void launchUpdatePurchaseFlow(String sku, ArrayList<String> skus, String oldSku, String token, String type) {
        SkuDetails details = skuDetailsCache.get(sku);
        if (details == null) {
            // The products were not loaded (no store or no connection): load them, then buy.
            querySkuDetailsAsync((result, list) -> {
                if (skuDetailsCache.containsKey(sku)) {
                    launch(skuDetailsCache.get(sku), token);
                } else {
                    listener.onBillingError(result.getResponseCode());
                }
            });
            return;
        }
        launch(details, token);
    }

    private void launch(SkuDetails details, String oldToken) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(details);
        if (oldToken != null) {
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldToken).build());
        }
        BillingResult result = billingClient.launchBillingFlow(activity, builder.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only paid purchases are handed on: a pending one is not paid yet.
            List<Purchase> purchased = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                purchased.add(purchase);
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build(),
                            ackResult -> Log.d(TAG, "acknowledge: " + ackResult.getResponseCode()));
                }
            }
            listener.onPurchasesUpdated(purchased);
        } else if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onBillingError(code);
        }
    }

    public void release() {
        billingClient.endConnection();
        state = 0;
    }

    public void destroy() {
        release();
    }
}

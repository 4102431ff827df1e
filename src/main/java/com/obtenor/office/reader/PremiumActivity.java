/*
 * Sells and restores one in-app product through the Play Billing library, and switches the screen
 * between the purchase offer and the premium-active state. onCreate draws the layout from the
 * cached AppConstants.isPremium flag, builds a BillingClient whose update listener handles new
 * purchases, and connects. Once connected it queries owned in-app purchases to restore premium. A
 * grant normally needs the product id and a signature that verifyValidSignature accepts; the only
 * exception is a billing flow that reports the item already owned. A grant sets the global flag,
 * saves it through LocaleHelper and shows the premium view.
 */
package com.obtenor.office.reader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityPremiumBinding;
import unnamed.PurchaseSecurity;
import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.LinkClickMovementMethod;
import unnamed.LocaleHelper;
import unnamed.AppConstants;
import unnamed.InterstitialAdManager;

public class PremiumActivity extends BaseActivity implements View.OnClickListener {
    public BillingClient billingClient;
    public String tag = "GetPremiumActivity";
    public LottieAnimationView animOffer, animPremium;
    /**
     * billingReady turns true only after a successful billing setup; purchase clicks before that
     * do nothing. noNetwork is set only in onCreate.
     */
    public Boolean billingReady, noNetwork = false;
    public TextView txtGetPremium, txtPrivacy, txtNote;
    public LinearLayout llGetPremium, llOffer;
    public LocaleHelper preferences;
    public ActivityPremiumBinding binding;
    public LinearLayout llPremium;
    public ImageView imgBack;

    public PremiumActivity() {
        // noNetwork is already false from its declaration, so only billingReady needs setting
        // here.
        this.billingReady = false;
    }


    /**
     * Static bridge used by the billing callbacks to reach the instance's signature check.
     */
    public static boolean checkSignature(PremiumActivity premiumActivity, String str, String str2) {
        return premiumActivity.verifyValidSignature(str, str2);
    }

    public void handlePurchase(Purchase purchase) {
        // Only purchases in state 1 (PURCHASED) that are not yet acknowledged are acknowledged.
        // Pending or already-acknowledged ones are skipped, and the acknowledgement result is
        // ignored.
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams build = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(build, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {

                }
            });
        }
    }

    public void initViews() {
        // This instance is the one the billing callbacks use to save the premium flag.
        preferences = new LocaleHelper(this);
        llGetPremium = binding.llGetPremium;
        llGetPremium.setOnClickListener(this);
        txtGetPremium = binding.txtGetPremium;
        txtGetPremium.setOnClickListener(this);
        txtPrivacy = binding.txtPrivacy;
        txtNote = binding.txtNote;
        // Every link tap in the privacy text opens BrowserActivity on the same fixed policy page
        // with a localized title, whatever link text was tapped.
        LinkClickMovementMethod.OnLinkClickListener linkListener = new LinkClickMovementMethod.OnLinkClickListener() {
            public boolean onLinkClick(String url) {
                Intent intent = new Intent(PremiumActivity.this, BrowserActivity.class);
                intent.putExtra("title", PremiumActivity.this.getResources().getString(R.string.privacy_policy));
                intent.putExtra("url", "https://policy.example/app_privacy/document_reader_privacy.html");
                PremiumActivity.this.startActivity(intent);
                return true;
            }
        };
        txtPrivacy.setMovementMethod(new LinkClickMovementMethod(linkListener));
        llOffer = binding.llOffer;
        imgBack = binding.imgBack;
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PremiumActivity.this.onBackPressed();
            }
        });
        llPremium = binding.llPremium;
        animPremium = binding.animPremium;
        animOffer = binding.animOffer;
    }

    public void showPurchaseOptions() {
        llGetPremium.setVisibility(View.VISIBLE);
        llOffer.setVisibility(View.VISIBLE);
        llPremium.setVisibility(View.GONE);
        animPremium.setVisibility(View.GONE);
        txtPrivacy.setVisibility(View.VISIBLE);
        animOffer.setVisibility(View.VISIBLE);
        txtNote.setVisibility(View.VISIBLE);
    }

    public void showPremiumActive() {
        // INVISIBLE rather than GONE keeps the purchase button's space, so the layout does not
        // shift.
        llGetPremium.setVisibility(View.INVISIBLE);
        llOffer.setVisibility(View.GONE);
        llPremium.setVisibility(View.VISIBLE);
        animPremium.setVisibility(View.VISIBLE);
        animPremium.playAnimation();
        txtPrivacy.setVisibility(View.GONE);
        txtNote.setVisibility(View.GONE);
        animOffer.setVisibility(View.GONE);
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHelper.applyStatusBar(this);
        LocaleHelper.applyNightMode(this);
        this.binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        setupStatusBar();
        initViews();
        // The initial view follows the cached flag before billing answers; the callbacks below may
        // change it.
        if (AppConstants.isPremium) {
            showPremiumActive();
        } else {
            showPurchaseOptions();
        }
        if (!InterstitialAdManager.isNetworkAvailable(this)) {
            this.noNetwork = true;
        }
        // The update listener receives the results of purchase flows started in onClick.
        this.billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List list) {
                        // Only an OK result (code 0) with a non-null list is handled. Each
                        // purchase is acknowledged first and then checked, and because every pass
                        // sets the flag and view, the last purchase in the list decides the final
                        // state.
                        if (billingResult.getResponseCode() == 0 && list != null) {
                            for (Purchase purchase : (List<Purchase>) list) {
                                handlePurchase(purchase);
                                boolean signatureValid = PremiumActivity.checkSignature(PremiumActivity.this, purchase.getOriginalJson(), purchase.getSignature());
                                if (!signatureValid || !purchase.getSkus().contains(AppConstants.productId)) {
                                    AppConstants.isPremium = false;
                                    showPurchaseOptions();
                                } else {
                                    AppConstants.isPremium = true;
                                    preferences.setPremium(PremiumActivity.this, true);
                                    showPremiumActive();
                                }
                            }
                        }
                    }
                })
                .build();
        // The connection is asynchronous; billingReady and the restore query happen only in its
        // setup callback.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
                            if (list != null) {
                                Iterator<Purchase> it = list.iterator();
                                // The first owned purchase that has the product id and a valid
                                // signature grants premium and stops the loop. Reaching the end
                                // without one shows the purchase options, and a null list changes
                                // nothing.
                                while (true) {
                                    if (!it.hasNext()) {
                                        showPurchaseOptions();
                                        return;
                                    }

                                    Purchase purchase = it.next();
                                    if (purchase.getSkus().contains(AppConstants.productId)
                                            && PremiumActivity.checkSignature(PremiumActivity.this, purchase.getOriginalJson(), purchase.getSignature())) {
                                        AppConstants.isPremium = true;
                                        preferences.setPremium(PremiumActivity.this, true);
                                        showPremiumActive();
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        LocaleHelper.applySystemBars(this, true);
    }


    public void onClick(View view) {
        // Both the layout and its text start the purchase.
        if (view.getId() == R.id.llGetPremium || view.getId() == R.id.txtGetPreminum) {
            if (!InterstitialAdManager.isNetworkAvailable(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                return;
            }
            // If billing has not finished setup, the click is ignored without a message.
            if (billingReady) {
                List arrayList = new ArrayList();
                arrayList.add(AppConstants.productId);
                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                paramsBuilder.setSkusList(arrayList).setType("inapp");
                // Asks for details of the single configured product so a billing flow can be
                // launched for it.
                this.billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
                        for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                            if (!skuDetails.getSku().equals(AppConstants.productId)) {
                            } else if (PremiumActivity.this.billingClient.launchBillingFlow(PremiumActivity.this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()).getResponseCode() == 7) {
                                AppConstants.isPremium = true;
                                preferences.setPremium(PremiumActivity.this, true);
                                showPremiumActive();
                                return;
                            } else {
                                showPurchaseOptions();
                                return;
                            }
                        }
                    }
                });
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // The billing connection is closed after super.onBackPressed.
        this.billingClient.endConnection();
        if (AppConstants.isPremium) {
            // A premium user is sent back through SplashActivity.
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    public final void setupStatusBar() {
        View decorView = getWindow().getDecorView();
        // Theme mode 1 always gets the light-status-bar flag, and mode 2 always gets 0. Any other
        // mode follows the system: night gives 0, otherwise the light flag.
        decorView.setSystemUiVisibility(LocaleHelper.getThemeMode(this) != 1 && (LocaleHelper.getThemeMode(this) == 2 || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    public final boolean verifyValidSignature(String str, String str2) {
        try {
            // Verification uses the key in AppConstants.base64Key, and an IOException from it
            // counts as an invalid signature.
            return PurchaseSecurity.verifyPurchase(AppConstants.base64Key, str, str2);
        } catch (IOException unused) {
            return false;
        }
    }
}

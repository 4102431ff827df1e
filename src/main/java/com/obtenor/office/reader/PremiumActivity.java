package com.obtenor.office.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.aq3;
import unnamed.az2;
import unnamed.bq3;
import unnamed.bz2;
import unnamed.ActivityPremiumBinding;
import unnamed.PurchaseSecurity;
import unnamed.ActivityHelper;
import unnamed.h4;
import unnamed.i4;
import unnamed.kl;
import unnamed.AppPreferences;
import unnamed.ml;
import unnamed.nb;
import unnamed.nl;
import unnamed.LinkClickMovementMethod;
import unnamed.AppConstants;
import unnamed.InterstitialAdManager;

public class PremiumActivity extends nb implements View.OnClickListener {
    public kl billingClient;
    public String tag = "GetPremiumActivity";
    public LottieAnimationView animOffer, animPremium;
    public Boolean billingReady, noNetwork = false;
    public TextView txtGetPremium, txtPrivacy, txtNote;
    public LinearLayout llGetPremium, llOffer;
    public AppPreferences preferences;
    public ActivityPremiumBinding binding;
    public LinearLayout llPremium;
    public ImageView imgBack;

    public PremiumActivity() {
        this.billingReady = false;
    }


    public static boolean checkSignature(PremiumActivity premiumActivity, String str, String str2) {
        return premiumActivity.verifyValidSignature(str, str2);
    }

    public void handlePurchase(Purchase purchase) {
        if (purchase.b() == 1 && !purchase.f()) {
            h4 build = h4.b()
                    .b(purchase.c())
                    .a();
            billingClient.a(build, new i4() {
                @Override
                public void a(com.android.billingclient.api.BillingResult billingResult) {

                }
            });
        }
    }

    public void initViews() {
        preferences = new AppPreferences(this);
        llGetPremium = binding.llGetPremium;
        llGetPremium.setOnClickListener(this);
        txtGetPremium = binding.txtGetPremium;
        txtGetPremium.setOnClickListener(this);
        txtPrivacy = binding.txtPrivacy;
        txtNote = binding.txtNote;
        LinkClickMovementMethod.OnLinkClickListener linkListener = new LinkClickMovementMethod.OnLinkClickListener() {
            public boolean onLinkClick(String str) {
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
        llGetPremium.setVisibility(View.INVISIBLE);
        llOffer.setVisibility(View.GONE);
        llPremium.setVisibility(View.VISIBLE);
        animPremium.setVisibility(View.VISIBLE);
        animPremium.s();
        txtPrivacy.setVisibility(View.GONE);
        txtNote.setVisibility(View.GONE);
        animOffer.setVisibility(View.GONE);
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHelper.applyStatusBar(this);
        ActivityHelper.applyTheme(this);
        this.binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        setupStatusBar();
        initViews();
        if (AppConstants.isPremium) {
            showPremiumActive();
        } else {
            showPurchaseOptions();
        }
        if (!InterstitialAdManager.isNetworkAvailable(this)) {
            this.noNetwork = true;
        }
        this.billingClient = kl.d(this)
                .b()
                .d(new bz2() {
                    @Override
                    public void a(com.android.billingclient.api.BillingResult billingResult, List list) {
                        if (billingResult.getResponseCode() == 0 && list != null) {
                            for (Purchase purchase : (List<Purchase>) list) {
                                handlePurchase(purchase);
                                boolean signatureValid = PremiumActivity.checkSignature(PremiumActivity.this, purchase.a(), purchase.d());
                                if (!signatureValid || !purchase.e().contains(AppConstants.productId)) {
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
                .a();
        this.billingClient.i(new ml() {
            @Override
            public void a(com.android.billingclient.api.BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    billingClient.g("inapp", new az2() {
                        @Override
                        public void a(com.android.billingclient.api.BillingResult billingResult, List list) {
                            if (list != null) {
                                Iterator<Purchase> it = list.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        showPurchaseOptions();
                                        return;
                                    }

                                    Purchase purchase = it.next();
                                    if (purchase.e().contains(AppConstants.productId)
                                            && PremiumActivity.checkSignature(PremiumActivity.this, purchase.a(), purchase.d())) {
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
            public void b() {
            }
        });
        AppPreferences.applySystemBars(this, true);
    }


    public void onClick(View view) {
        if (view.getId() == R.id.llGetPremium || view.getId() == R.id.txtGetPreminum) {
            if (!InterstitialAdManager.isNetworkAvailable(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                return;
            }
            if (billingReady) {
                List arrayList = new ArrayList();
                arrayList.add(AppConstants.productId);
                aq3.a paramsBuilder = aq3.c();
                paramsBuilder.b(arrayList).c("inapp");
                this.billingClient.h(paramsBuilder.a(), new bq3() {
                    @Override
                    public void a(com.android.billingclient.api.BillingResult billingResult, List list) {
                        for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                            if (!skuDetails.a().equals(AppConstants.productId)) {
                            } else if (PremiumActivity.this.billingClient.c(PremiumActivity.this, nl.a().c(skuDetails).a()).getResponseCode() == 7) {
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
        this.billingClient.b();
        if (AppConstants.isPremium) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    public final void setupStatusBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(AppPreferences.getThemeMode(this) != 1 && (AppPreferences.getThemeMode(this) == 2 || (getResources().getConfiguration().uiMode & 48) != 16) ? 0 : 8192);
    }


    public final boolean verifyValidSignature(String str, String str2) {
        try {
            return PurchaseSecurity.verifyPurchase(AppConstants.base64Key, str, str2);
        } catch (IOException unused) {
            return false;
        }
    }
}

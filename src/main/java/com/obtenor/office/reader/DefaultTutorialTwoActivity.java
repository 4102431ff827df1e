/*
 * Inflates a layout, checks that each of the nine views it expects is present, and only then makes
 * it the content view. It then gives the rl_get_it view a ScreenClickListener built with this
 * activity and 5. If any expected view is absent, it throws a NullPointerException that names the
 * resource of the first missing id.
 */
package com.obtenor.office.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import common.AppInitializer;
import common.ScreenClickListener;
import common.ViewFinder;
import unnamed.BaseActivity;

public class DefaultTutorialTwoActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);

        // Inflated with no parent and attachToRoot false, so root is the layout's own top view. It
        // is later cast to FrameLayout and set as the content view.
        View root = getLayoutInflater().inflate(R.layout.activity_default_tutorial_two, null, false);
        // Each required view is checked in turn; the id of the first missing one is reported
        int missingId = R.id.dia_grant_content_one_num;
        // The casts only state the expected class. A found view of another class throws
        // ClassCastException here rather than being reported as missing.
        if ((TextView) ViewFinder.findChildViewById(R.id.dia_grant_content_one_num, root) != null) {
            missingId = R.id.info_rl;
            if ((RelativeLayout) ViewFinder.findChildViewById(R.id.info_rl, root) != null) {
                missingId = R.id.logo_iv;
                if ((AppCompatImageView) ViewFinder.findChildViewById(R.id.logo_iv, root) != null) {
                    missingId = R.id.msg_1_tv;
                    if ((AppCompatTextView) ViewFinder.findChildViewById(R.id.msg_1_tv, root) != null) {
                        missingId = R.id.msg_2_tv;
                        if ((AppCompatTextView) ViewFinder.findChildViewById(R.id.msg_2_tv, root) != null) {
                            missingId = R.id.rl_get_it;
                            // This is the only looked-up view that is kept, because it receives
                            // the click listener.
                            RelativeLayout getItButton = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_get_it, root);
                            if (getItButton != null) {
                                // The cast happens before the remaining checks, so a root that is
                                // not a FrameLayout fails here with ClassCastException.
                                FrameLayout rootLayout = (FrameLayout) root;
                                missingId = R.id.status_bar_space;
                                if ((Space) ViewFinder.findChildViewById(R.id.status_bar_space, root) != null) {
                                    missingId = R.id.tv_content_two_num;
                                    if ((TextView) ViewFinder.findChildViewById(R.id.tv_content_two_num, root) != null) {
                                        missingId = R.id.tv_title;
                                        if ((TextView) ViewFinder.findChildViewById(R.id.tv_title, root) != null) {
                                            setContentView(rootLayout);

                                            getItButton.setOnClickListener(new ScreenClickListener(this, 5));
                                            // Returning here skips the throw below, which is
                                            // reached only when a check fails.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id set just before the failing check. For example, if logo_iv is
        // absent the chain stops with missingId = R.id.logo_iv, and getResourceName gives its full
        // "package:type/entry" name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

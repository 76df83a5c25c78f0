package com.bridania.master.lineup.sponsor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.Sponsor;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.web.WebActivity;

import java.util.List;

/**
 * Sponsor banners of the lineup lists. The sponsors take turns: each banner loaded shows the next
 * sponsor in sponsor order, and a tap opens the sponsor's link.
 */
public final class SponsorBannerHelper {

    private static int nextSponsor;

    private SponsorBannerHelper() {
    }

    /** Whether there is any sponsor to show. */
    public static boolean isAvailable() {
        return !EventQuery.getSponsorIds(DatabaseProvider.getAppDatabase()).isEmpty();
    }

    /**
     * Shows the next sponsor's banner in banner.
     *
     * @return the sponsor shown, or null when there is none
     */
    public static Sponsor loadBanner(ImageView banner, final Activity activity) {
        List<Long> sponsorIds = EventQuery.getSponsorIds(DatabaseProvider.getAppDatabase());
        if (sponsorIds.isEmpty()) {
            return null;
        }
        long sponsorId;
        synchronized (SponsorBannerHelper.class) {
            sponsorId = sponsorIds.get(nextSponsor % sponsorIds.size());
            nextSponsor = (nextSponsor + 1) % sponsorIds.size();
        }
        final Sponsor sponsor = (Sponsor) ModelManager.getInstance().getModel(Model.ModelType.SPONSORS, sponsorId, true);
        if (sponsor == null) {
            return null;
        }

        ImageLoader.loadImage(activity, sponsor.getImageUrl(), banner);
        banner.setContentDescription(sponsor.name);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(sponsor.url)) {
                    activity.startActivity(WebActivity.createIntent(activity, sponsor.url, sponsor.name));
                }
            }
        });
        return sponsor;
    }
}

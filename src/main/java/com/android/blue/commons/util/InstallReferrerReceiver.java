/*
 * Handles an install broadcast that carries a "referrer" extra, logging an analytics event for
 * every broadcast received. The referrer is URL-decoded and parsed as a query string, and
 * buildReferrerBundle copies its recognised non-empty campaign keys into a Bundle. It also sorts
 * the install into an audience code kept in the default SharedPreferences. onReceive then logs
 * that bundle along with a text dump of it, and any exception raised on the way is logged as a
 * parse failure instead.
 */
package com.android.blue.commons.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import common.Analytics;

public class InstallReferrerReceiver extends BroadcastReceiver {

  /**
   * Returns null for a null bundle; otherwise it appends each entry through the value's toString,
   * e.g. {utm_source=x} gives "Bundle{ utm_source => x; }Bundle".
   */
  static private String bundleToString(Bundle b) {
    if (b == null) {
      return null;
    }
    String listString = "Bundle{";
    for (String key : b.keySet()) {
      listString += (" " + key + " => " + b.get(key) + ";");
    }
    listString += " }Bundle";
    return listString;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Logged before any parsing, so this count includes installs that fail or have no referrer.
    Analytics.logEvent(context, "install_total");

    try {

      String referrer = intent.getStringExtra("referrer");
      // A null or empty referrer is counted as third-party, but no audience type is written to
      // preferences on this path.
      if (TextUtils.isEmpty(referrer)) {
        Analytics.logEvent(context, "AUDIENCES_THIRD_PART");
        Analytics.logEvent(context, "install_no_referrer");
        return;
      }

      Bundle referrerParams = buildReferrerBundle(context, referrer);

      // The dump is made before the "bundle" key is added, so the dump does not contain itself.
      String bundleStr = bundleToString(referrerParams);
      referrerParams.putString("bundle", bundleStr);
      Analytics.logEvent(context, "install_with_referrer", referrerParams);

    } catch (Exception e) {
      // Catches decoding failures and anything else thrown while parsing; if that happens before
      // the preference step, no audience type is stored.
      Analytics.logEvent(context, "install_parse_referrer_exception");
    }
  }

  /**
   * Build referrer params in bundle format.
   *
   * @param context
   * @param url
   * @return a non-null bundle that contains key & value of campaign params
   * @throws UnsupportedEncodingException
   */
  private Bundle buildReferrerBundle(Context context, String url) throws UnsupportedEncodingException {
    // Decoded once, so a plus sign becomes a space and percent escapes are resolved before
    // parsing.
    url = URLDecoder.decode(url, "UTF-8");
    if (!url.contains("?")) {
      // E.g. "utm_source=google-play&utm_medium=organic" becomes
      // "?utm_source=google-play&utm_medium=organic", which parses with those pairs as its query;
      // without the mark the pairs would be read as a path and every lookup would return null.
      url = "?" + url; // add a dummy question mark for "Uri.parse"
    }

    Uri referrerUri = Uri.parse(url);

    String campaignName = null, campaignSource = null, campaignMedium = null, adwordsClickId = null, adwordsCampaignId
        = null, campaignType = null;

    // getQueryParameter throws on opaque URIs, so for those all campaign values stay null.
    if (referrerUri.isHierarchical()) {
      campaignName = referrerUri.getQueryParameter("utm_campaign");
      campaignSource = referrerUri.getQueryParameter("utm_source");
      campaignMedium = referrerUri.getQueryParameter("utm_medium");
      adwordsClickId = referrerUri.getQueryParameter("gclid");
      adwordsCampaignId = referrerUri.getQueryParameter("campaignid");
      campaignType = referrerUri.getQueryParameter("campaigntype");
    }

    Bundle params = new Bundle();
    // At least one of these five keys must be non-empty; campaigntype alone does not count, and
    // otherwise an empty bundle is returned and no audience type is saved.
    if (!TextUtils.isEmpty(campaignName) || !TextUtils.isEmpty(campaignSource) || !TextUtils.isEmpty(campaignMedium)
        || !TextUtils.isEmpty(adwordsClickId) || !TextUtils.isEmpty(adwordsCampaignId)) {

      if (!TextUtils.isEmpty(campaignName)) {
        params.putString("utm_campaign", campaignName);
      }

      if (!TextUtils.isEmpty(campaignSource)) {
        params.putString("utm_source", campaignSource);
      }

      if (!TextUtils.isEmpty(campaignMedium)) {
        params.putString("utm_medium", campaignMedium);
      }

      if (!TextUtils.isEmpty(adwordsClickId)) {
        params.putString("gclid", adwordsClickId);
      }

      if (!TextUtils.isEmpty(adwordsCampaignId)) {
        params.putString("campaignid", adwordsCampaignId);
      }

      if (!TextUtils.isEmpty(campaignType)) {
        params.putString("campaigntype", campaignType);
      }

      // These extra keys are copied only when the check above passes.
      String utmContent = referrerUri.getQueryParameter("utm_content");
      if (!TextUtils.isEmpty(utmContent)) {
        params.putString("utm_content", utmContent);
      }

      String utmTerm = referrerUri.getQueryParameter("utm_term");
      if (!TextUtils.isEmpty(utmTerm)) {
        params.putString("utm_term", utmTerm);
      }

      String network = referrerUri.getQueryParameter("network");
      if (!TextUtils.isEmpty(network)) {
        params.putString("network", network);
      }

      String aclid = referrerUri.getQueryParameter("aclid");
      if (!TextUtils.isEmpty(aclid)) {
        params.putString("aclid", aclid);
      }

      String cp1 = referrerUri.getQueryParameter("cp1");
      if (!TextUtils.isEmpty(cp1)) {
        params.putString("cp1", cp1);
      }

      String anid = referrerUri.getQueryParameter("anid");
      if (!TextUtils.isEmpty(anid)) {
        params.putString("anid", anid);
      }

      // The first match wins, e.g. source "google-play" with medium "organic" stores 10001 even if
      // both campaign ids are also set; apply() writes asynchronously.
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
      if (isGooglePlayOrganic(campaignSource, campaignMedium)) {
        Analytics.logEvent(context, "AUDIENCE_GP_ORGANIC");
        sp.edit().putInt("com.install.referrer.audiences.type", 10001).apply();
      } else if (isAppcrossRecommend(campaignSource, campaignMedium)) {
        Analytics.logEvent(context, "AUDIENCES_APPCROSS");
        sp.edit().putInt("com.install.referrer.audiences.type", 10002).apply();
      } else if (hasCampaignIds(adwordsCampaignId, campaignType)) {
        Analytics.logEvent(context, "AUDIENCES_ADWORDS");
        sp.edit().putInt("com.install.referrer.audiences.type", 10003).apply();
      } else {
        Analytics.logEvent(context, "AUDIENCES_THIRD_PART");
        sp.edit().putInt("com.install.referrer.audiences.type", 20000).apply();
      }
    }

    return params;
  }

  /**
   * TextUtils.equals accepts null and compares exactly, so letter case must match.
   */
  private boolean isGooglePlayOrganic(String utmSource, String utmMedium) {
    return TextUtils.equals(utmSource, "google-play") && TextUtils.equals(utmMedium, "organic");
  }

  private boolean hasCampaignIds(String campaignId, String campaignType) {
    return !TextUtils.isEmpty(campaignId) && !TextUtils.isEmpty(campaignType);
  }

  private boolean isAppcrossRecommend(String utmSource, String utmMedium) {
    return TextUtils.equals(utmSource, "appcross") && TextUtils.equals(utmMedium, "recommend");
  }
}

/*
 * Handles the install referrer broadcast by logging a total-install event, then either logging a
 * no-referrer event or URL-decoding the referrer, collecting its campaign query parameters into a
 * Bundle and logging that Bundle. When at least one of utm_campaign, utm_source, utm_medium, gclid
 * or campaignid is present, parsing also sorts the user into one audience, logs that audience
 * event and stores its integer code in MavlSpUtil under PREFS_AUDIENCES_TYPE. getAudiencesType
 * reads the stored code back. Any exception while parsing is caught in onReceive and logged as one
 * generic event.
 */
package com.ixbenex.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixbenex.common.EventLogger;
import com.ixbenex.common.MavlSpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReferrerReceiver";

    /**
     * Query parameter names read from the decoded referrer; the same strings serve as keys in the
     * Bundle that gets logged.
     */
    public static final String GCLID = "gclid";
    public static final String CAMPAIGN_ID = "campaignid";
    public static final String CAMPAIGN_TYPE = "campaigntype";
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_CONTENT = "utm_content";
    public static final String UTM_TERM = "utm_term";

    public static final String NETWORK = "network";

    public static final String REFERRER = "referrer";

    // 分人群事件、sp
    public static final String AUDIENCES_GP_ORGANIC = "AUDIENCE_GP_ORGANIC";  // 用户来自自然搜索
    public static final String AUDIENCES_APPCROSS = "AUDIENCES_APPCROSS";// 用户来自appcross推荐链接
    public static final String AUDIENCES_ADWORDS = "AUDIENCES_ADWORDS";// 用户来自广告渠道
    public static final String AUDIENCES_THIRD_PART = "AUDIENCES_THIRD_PART";// 用户来自第三方渠道
    public static final String PREFS_AUDIENCES_TYPE = "com.install.referrer.audiences.type";// 用户来源分类的sp键

    /**
     * Codes stored under PREFS_AUDIENCES_TYPE, one per audience event name above; getAudiencesType
     * falls back to AUDIENCES_TYPE_GP_ORGANIC when nothing has been stored.
     */
    public static final int AUDIENCES_TYPE_GP_ORGANIC = 10001;
    public static final int AUDIENCES_TYPE_APPCROSS = 10002;
    public static final int AUDIENCES_TYPE_ADWORDS = 10003;
    public static final int AUDIENCES_TYPE_THIRD_PART = 20000;



    /**
     * Flattens a Bundle into one line in keySet order, e.g. Bundle{ utm_source => appcross;
     * utm_medium => recommend; }Bundle; a null Bundle gives null, and a null value prints as the
     * text null through string concatenation.
     */
    private static String bundle2string(Bundle dataBundle) {
        if (dataBundle == null) {
            return null;
        }
        final String SEP = " => ";
        final String ENDL = ";";
        StringBuilder builder = new StringBuilder();
        builder.append("Bundle{");
        for (String key : dataBundle.keySet()) {
            builder.append(" ").append(key).append(SEP).append(dataBundle.get(key)).append(ENDL);
        }
        builder.append(" }Bundle");
        return builder.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged first, so every delivered broadcast is counted even when the referrer is missing
        // or parsing throws.
        EventLogger.logEvent(context, "install_total");
        try {
            String referrer = intent.getStringExtra(REFERRER);
            if (TextUtils.isEmpty(referrer)) {// 没有referrer，按第三方渠道处理
                EventLogger.logEvent(context, AUDIENCES_THIRD_PART);
                EventLogger.logEvent(context, "install_no_referrer");
                return;
            }
            // Besides returning the parameters, parseReferrer may log an audience event and
            // overwrite the stored audience type.
            Bundle bundle = parseReferrer(context, referrer);
            // The flattened copy is built after parsing, so it lists only the parsed parameters
            // and never includes itself.
            bundle.putString("bundle", bundle2string(bundle));

            EventLogger.logEvent(context, "install_with_referrer", bundle);
        }catch (Exception e) {
            EventLogger.logEvent(context, "install_parse_referrer_exception");
        }
    }

    private Bundle parseReferrer(Context context, String referrer) throws UnsupportedEncodingException {
        // Decoding turns an encoded value such as utm_source%3Dappcross%26utm_medium%3Drecommend
        // into utm_source=appcross&utm_medium=recommend; a plus sign becomes a space.
        referrer = URLDecoder.decode(referrer, "UTF-8");
        // Uri.parse only exposes parameters after a question mark, so a bare key=value string is
        // prefixed, giving a relative URI like ?utm_source=appcross&utm_medium=recommend.
        if (!referrer.contains("?")) {
            referrer = "?" + referrer;
        }
        Uri uri = Uri.parse(referrer);
        Bundle parsedReferrer = new Bundle();

        String utmCampaign = null;
        String utmSource = null;
        String utmMedium = null;
        String gclid = null;
        String campaignId = null;
        String campaignType = null;
        // A URI starting with a question mark is hierarchical; an opaque one such as a scheme
        // followed by text without a slash would make getQueryParameter throw, so it leaves all
        // six values null.
        if(uri.isHierarchical()) {
            utmCampaign = uri.getQueryParameter(UTM_CAMPAIGN);
            utmSource = uri.getQueryParameter(UTM_SOURCE);
            utmMedium = uri.getQueryParameter(UTM_MEDIUM);
            gclid = uri.getQueryParameter(GCLID);
            campaignId = uri.getQueryParameter(CAMPAIGN_ID);
            campaignType = uri.getQueryParameter(CAMPAIGN_TYPE);
        }

        // Only these five fields decide whether the referrer counts as campaign data; campaigntype
        // alone, or only the extra parameters below, gives an empty Bundle, no audience event and
        // no stored type.
        if (!TextUtils.isEmpty(utmCampaign) || !TextUtils.isEmpty(utmSource) || !TextUtils.isEmpty(utmMedium)
                || !TextUtils.isEmpty(gclid) || !TextUtils.isEmpty(campaignId)) {

            if (!TextUtils.isEmpty(utmCampaign)) {
                parsedReferrer.putString(UTM_CAMPAIGN, utmCampaign);
            }

            if (!TextUtils.isEmpty(utmSource)) {
                parsedReferrer.putString(UTM_SOURCE, utmSource);
            }

            if (!TextUtils.isEmpty(utmMedium)) {
                parsedReferrer.putString(UTM_MEDIUM, utmMedium);
            }

            if (!TextUtils.isEmpty(gclid)) {
                parsedReferrer.putString(GCLID, gclid);
            }

            if (!TextUtils.isEmpty(campaignId)) {
                parsedReferrer.putString(CAMPAIGN_ID, campaignId);
            }

            if (!TextUtils.isEmpty(campaignType)) {
                parsedReferrer.putString(CAMPAIGN_TYPE, campaignType);
            }

            // Reaching this block needs a non-empty value read in the hierarchical branch, so
            // these direct getQueryParameter calls never see an opaque URI.
            String utmContent = uri.getQueryParameter(InstallReferrerReceiver.UTM_CONTENT);
            if (!TextUtils.isEmpty(utmContent)) {
                parsedReferrer.putString(UTM_CONTENT, utmContent);
            }

            String utmTerm = uri.getQueryParameter(InstallReferrerReceiver.UTM_TERM);
            if (!TextUtils.isEmpty(utmTerm)) {
                parsedReferrer.putString(UTM_TERM, utmTerm);
            }

            String network = uri.getQueryParameter(NETWORK);
            // 匹配以utm_source同样的规则解析
            if (!TextUtils.isEmpty(network)) {
                parsedReferrer.putString(NETWORK, network);
            }

            // 解析下面的附加参数
            String aclid = uri.getQueryParameter("aclid");
            // 匹配以utm_source同样的规则解析
            if (!TextUtils.isEmpty(aclid)) {
                parsedReferrer.putString("aclid", aclid);
            }

            String cp1 = uri.getQueryParameter("cp1");
            // 匹配以utm_source同样的规则解析
            if (!TextUtils.isEmpty(cp1)) {
                parsedReferrer.putString("cp1", cp1);
            }


            String anid = uri.getQueryParameter("anid");
            // 匹配以utm_source同样的规则解析
            if (!TextUtils.isEmpty(anid)) {
                parsedReferrer.putString("anid", anid);
            }

            // 上报“分人群 参数”：
            // 1、结合 utm_source、utm_medium 进行判断用户推广类型，并上报：AUDIENCES_GP_ORGANIC / AUDIENCES_APPCROSS / AUDIENCES_THIRD_PART
            // 2、campaignid、campaigntype 都存在时上报 AUDIENCES_ADWORDS
            MavlSpUtil spUtil = MavlSpUtil.getInstance();
            // First match wins: google-play with organic, then appcross with recommend, then
            // non-empty campaignid and campaigntype, else third party. E.g.
            // utm_source=google-play&utm_medium=cpc&campaignid=1&campaigntype=s fails the first
            // two checks and stores 10003.
            if (isGpOrganic(utmSource, utmMedium)) {// 用户来自自然搜索
                EventLogger.logEvent(context, AUDIENCES_GP_ORGANIC);
                spUtil.put(PREFS_AUDIENCES_TYPE, AUDIENCES_TYPE_GP_ORGANIC);
            } else if (isAppCross(utmSource, utmMedium)) {// 用户来自appcross推荐链接
                EventLogger.logEvent(context, AUDIENCES_APPCROSS);
                spUtil.put(PREFS_AUDIENCES_TYPE, AUDIENCES_TYPE_APPCROSS);
            } else if (isAdWordsCampaign(campaignId, campaignType)) {// 用户来自点击广告Adwords
                EventLogger.logEvent(context, AUDIENCES_ADWORDS);
                spUtil.put(PREFS_AUDIENCES_TYPE, AUDIENCES_TYPE_ADWORDS);
            } else {// 用户来自第三方渠道
                EventLogger.logEvent(context, AUDIENCES_THIRD_PART);
                spUtil.put(PREFS_AUDIENCES_TYPE, AUDIENCES_TYPE_THIRD_PART);
            }
        }
        return parsedReferrer;
    }

    /**
     * 用户来自自然搜索
     */
    private boolean isGpOrganic(String utmSource, String utmMedium) {
        // A missing parameter is null, which never equals these literals, so it yields false.
        if (TextUtils.equals(utmSource, "google-play") && TextUtils.equals(utmMedium, "organic")) {
            return true;
        }
        return false;
    }

    /**
     * 用户来自广告
     */
    private boolean isAdWordsCampaign(String gclid, String campaignType) {
        // The caller passes campaignid as the first argument; both values must be non-empty.
        if (!TextUtils.isEmpty(gclid) && !TextUtils.isEmpty(campaignType)) {
            return true;
        }
        return false;
    }

    /**
     * 用户来自appcross推荐链接
     */
    private boolean isAppCross(String utmSource, String utmMedium) {
        // Both the exact source and the exact medium must match; case differences fail.
        if (TextUtils.equals(utmSource, "appcross") && TextUtils.equals(utmMedium, "recommend")) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户推广渠道分类
     */
    public static int getAudiencesType(Context context) {
        MavlSpUtil spUtil = MavlSpUtil.getInstance();

        // 默认归属来自google自然搜索
        Object object = spUtil.get(PREFS_AUDIENCES_TYPE, InstallReferrerReceiver.AUDIENCES_TYPE_GP_ORGANIC);
        // A null from spUtil.get leaves 0, which matches no AUDIENCES_TYPE constant; any other
        // stored value is cast to Integer, so a non-Integer under this key throws
        // ClassCastException.
        int audiencesType = 0;
        if (null != object) {
            audiencesType = (Integer) object;
        }

        return audiencesType;
    }


}

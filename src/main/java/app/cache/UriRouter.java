/*
 * Maps a version or provider number to content URIs and a PDU provider, choosing the V1 or local
 * set when the value is 1 and the V2 set otherwise. getProviderType and getLegacyProviderType
 * classify a normalized number by which recipient cache holds it, while matchesLocal and
 * isPrefixOf test a given URI against local authorities or message URI prefixes. The class keeps
 * no state; each answer depends only on its arguments and the caches' current contents.
 */
package app.cache;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.mms.pdu.PartProvider;
import app.mms.pdu.PduProvider;
import urisv1.PrimaryUrisV1;
import urisv1.ContactUrisV1;
import urisv2.SmsUris;
import urisv2.ThreadUrisV2;
import urisv2.MessageUrisV2;
import urisv2.PartUrisV2;
import recipient.RecipientIdCache;
import app.recipient.SysRecipientIdCache;

/**
 * URI 路由，version 为 1 时使用本地 provider 的 URI，否则使用 V2 的 URI
 */
public class UriRouter {

    /** V1 缓存包含该号码时返回 11，V2 缓存包含时返回 12，否则返回 10 */
    public static int getProviderType(String normalNumber) {
        // The V1 cache is checked first, so a number held in both caches yields 11, one only in
        // the V2 cache yields 12, and one in neither yields 10.
        return RecipientIdCache.getInstance().containsRecipient(normalNumber)
                ? 11
                : (SysRecipientIdCache.getInstance().containsAddress(normalNumber)
                        ? 12
                        : 10);
    }

    /**
     * This getter and each one below treat only version 1 as V1; 0, 2 or any other value returns
     * the V2 URI.
     */
    public static Uri getThreadsUri(int version) {
        return version == 1
                ? PrimaryUrisV1.threads
                : SmsUris.threads;
    }

    public static Uri getMessagesUri(int version) {
        return version == 1
                ? PrimaryUrisV1.messages
                : SmsUris.DraftUrisV2.uri;
    }

    public static Uri getPartsUri(int version) {
        return version == 1
                ? PrimaryUrisV1.parts
                : SmsUris.ThreadUris.uri;
    }

    public static Uri getDraftsUri(int version) {
        return version == 1
                ? PrimaryUrisV1.drafts
                : SmsUris.MessageUris.uri;
    }

    public static Uri getAttachmentsUri(int version) {
        return version == 1
                ? PrimaryUrisV1.attachments
                : SmsUris.PartUris.uri;
    }

    public static Uri getContactsUri(int version) {
        return version == 1
                ? com.android.blue.messages.external.providers.local.LocalUris.Contacts.CONTENT_URI
                : ThreadUrisV2.ContactUris.uri;
    }

    public static Uri getMediaUri(int version) {
        return version == 1
                ? com.android.blue.messages.external.providers.local.LocalUris.MEDIA_URI
                : PartUrisV2.uri;
    }

    public static PduProvider getAccount(int version, Context context) {
        // Version 1 gets the local PartProvider instance and any other version
        // PduProvider.getInstance, both built from the given context.
        return version == 1
                ? PartProvider.getLocalInstance(context)
                : PduProvider.getInstance(context);
    }

    public static Uri getRecipientsUri(int version) {
        return version == 1
                ? ContactUrisV1.recipients
                : MessageUrisV2.recipients;
    }

    public static Uri getSubjectUri(int version) {
        return version == 1
                ? ContactUrisV1.subjects
                : MessageUrisV2.SubjectUris.uri;
    }

    public static Uri getAddressesUri(int version) {
        return version == 1
                ? ContactUrisV1.addresses
                : MessageUrisV2.AddressUris.uri;
    }

    public static Uri getPendingUri(int version) {
        return version == 1
                ? ContactUrisV1.pending
                : MessageUrisV2.pending;
    }

    public static Uri getStatusUri(int version) {
        return version == 1
                ? ContactUrisV1.status
                : MessageUrisV2.StatusUris.uri;
    }

    /** V2 缓存包含该号码时返回 12，否则返回 10 */
    public static int getLegacyProviderType(String normalizedNumber) {
        // Unlike getProviderType, the V1 cache is not consulted, so a number held only there
        // yields 10.
        return SysRecipientIdCache.getInstance().containsAddress(normalizedNumber)
                ? 12
                : 10;
    }

    /** uri 属于本地 provider 时返回 1，否则返回 0 */
    public static int matchesLocal(@Nullable Uri uri) {
        // A null uri yields 0 without reading its authority; otherwise a match on any one of the
        // three local authorities yields 1.
        boolean matches = uri != null
                && (uri.getAuthority().equals(PrimaryUrisV1.threads.getAuthority())
                    || uri.getAuthority().equals(ContactUrisV1.recipients.getAuthority())
                    || uri.getAuthority().equals(com.android.blue.messages.external.providers.local.LocalUris.CONTENT_URI.getAuthority()));
        return matches ? 1 : 0;
    }

    public static boolean isPrefixOf(int provider, @Nullable Uri uri) {
        // Whole URI strings are compared by prefix, so a child URI such as the messages URI with
        // an id segment appended also matches; a null uri returns false.
        return uri != null && (provider == 1
                ? uri.toString().startsWith(PrimaryUrisV1.messages.toString())
                : uri.toString().startsWith(SmsUris.DraftUrisV2.uri.toString()));
    }
}

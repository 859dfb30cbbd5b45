/*
 * Keeps one app-wide manager that loads emoji category lists and emoji images for the style stored
 * in the default shared preference "kbd_emoji_style". reload() fills categories from a theme
 * package's string arrays, or from built-in resource arrays, and then builds emojiLookup from
 * them. getDrawable reads an encrypted PNG from the chosen package's assets, decrypts it with AES,
 * decodes it down-sampled and caches the result per style, caching failures as a placeholder. The
 * preference listener clears the image caches and reloads when the style changes, and records the
 * version that loadCategories consults for style 4.
 */
package emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.theme.ThemeResources;

import caller.id.phone.number.block.R;

import com.cipher.CipherUtils;

import app.util2.AppUtils;

import app.util.PipeFieldUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EmojiManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created lazily by getInstance; because the singleton outlives activities it stores only the
     * application context.
     */
    private static EmojiManager instance = null;

    /**
     * One drawable cache per image style, keyed by the emoji code passed to getDrawable; styles 0
     * and 1 share this one, and any entry can be a PlaceholderDrawable marking a failed load.
     */
    private HashMap<String, Drawable> defaultCache = new HashMap<String, Drawable>();
    private HashMap<String, Drawable> twitterCache = new HashMap<String, Drawable>();
    private HashMap<String, Drawable> androidCache = new HashMap<String, Drawable>();
    private HashMap<String, Drawable> happyCache = new HashMap<String, Drawable>();
    private HashMap<String, Drawable> colorCache = new HashMap<String, Drawable>();

    /**
     * Maps each entry decoded by PipeFieldUtils.decodeCodePointsOrNull to its raw category string;
     * filled only by rebuildLookup.
     */
    private HashMap<String, String> emojiLookup = new HashMap<String, String>();

    private EmojiManager(Context context) {
        this.context = context;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The static instance keeps this listener reachable, which matters because
        // SharedPreferences holds its listeners only weakly.
        settings.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Double-checked creation under the class lock; once the instance exists, later calls ignore
     * their context argument.
     */
    public static EmojiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null)
                    instance = new EmojiManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Built-in category arrays used, in this order, when the theme package yields no list of
     * category names.
     */
    final int[] categoryArrayIds = new int[]{
            R.array.emoji_recents,
            R.array.emoji_faces,
            R.array.emoji_objects,
            R.array.emoji_nature,
            R.array.emoji_places,
            R.array.emoji_symbols,
            R.array.emoji_emoticons,
    };

    private Context context = null;
    private int unusedIndex = 0;

    private int oneStyleVersion=0;
    /**
     * Index 0 always holds the empty array added by loadCategories, so loaded categories start at
     * index 1; entries may be null when a theme array is missing.
     */
    private List<String[]> categories = new ArrayList<String[]>();

    /**
     * When two raw entries decode to the same key, the later category overwrites the earlier one;
     * null categories are skipped.
     */
    private void rebuildLookup() {
        emojiLookup.clear();
        for (int j = 0; j < categories.size(); j++) {
            String[] emojis = categories.get(j);
            if (emojis == null) continue;

            for (int i = 0; i < emojis.length; i++) {
                String s0 = emojis[i];
                String s2 = PipeFieldUtils.decodeCodePointsOrNull(s0);
                emojiLookup.put(s2, s0);
            }
        }
    }



    public void loadCategories() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The style is stored as a string: an unset value defaults to 2, and a non-numeric value
        // makes parseInt throw NumberFormatException.
        int emojiStyle = Integer.parseInt(settings.getString("kbd_emoji_style", "2"));

        String emojiCategories=null;
        String themeId;
        switch (emojiStyle) {

            case 0:
            emojiCategories = "emoji_category_name_six";
            themeId = context.getPackageName();
            break;

            case 1:
            emojiCategories = "emoji_category_name";
            themeId = context.getPackageName();
            break;

                    // Style 4 reads categories from the coloremoji package only once
                    // oneStyleVersion exceeds 16 (e.g. 17); otherwise it reads from this app's own
                    // package.
                    case 4:
                        emojiCategories = "emoji_category_name";
                        if (oneStyleVersion > 16) {
                            themeId = "com.emojifamily.emoji.keyboard.style.coloremoji";
                        } else {
                            themeId = context.getPackageName();
                        }
                        break;

            case 3:
                emojiCategories = "emoji_category_name";
                themeId = "com.emojifamily.emoji.keyboard.font.twitteremoji";
                break;

                    case 5:
                        emojiCategories = "emoji_category_name";
                        themeId = "com.emojifamily.emoji.keyboard.style.coloremoji";
                        break;

                    case 6:   emojiCategories = "emoji_category_name";
                        themeId = "com.emojifamily.emoji.keyboard.style.androidemoji";
                        break;

            default:
                emojiCategories = "emoji_category_name";
                themeId = context.getPackageName();
                break;
        }

             // The theme lookup returns the names of the per-category arrays; each name is then
             // read as its own array from the same package.
             String[] categoryNames = ThemeResources.getThemeStringArray(context,themeId, emojiCategories);
            categories.clear();
            categories.add(new String[]{});

        if (categoryNames != null) {

            for (String catName : categoryNames) {
                String[] emojis = ThemeResources.getThemeStringArray(context,themeId, catName);
                categories.add(emojis);
            }

        } else {
            // Fallback when the theme has no name list: the seven built-in arrays are loaded,
            // recents first.
            for (int catId : categoryArrayIds) {
                String[] emojis = context.getResources().getStringArray(catId);
                categories.add(emojis);
            }
        }


    }

    /**
     * Also empties categories and emojiLookup, so reload() must run before they are used again.
     */
    public void clearCaches() {
        defaultCache.clear();
        twitterCache.clear();
        androidCache.clear();
        happyCache.clear();
        colorCache.clear();
        categories.clear();
        emojiLookup.clear();
    }

    public Drawable getDrawable(String emojiCode) {
        HashMap<String, Drawable> cache = null;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Style 2, which is the default when the preference is unset, and any unlisted style reach
        // the default branch and return null before any cache is touched.
        int emojiStyle = Integer.parseInt(settings.getString("kbd_emoji_style", "2"));
        String themeId = null;
        Drawable d = null;
        switch (emojiStyle) {
                case 0:
                    cache = defaultCache;
                    themeId = context.getPackageName();
                    break;
            case 1:
                cache = defaultCache;
                themeId = context.getPackageName();
                break;

            case 3:
                cache = twitterCache;

                themeId = "com.emojifamily.emoji.keyboard.font.twitteremoji";
                break;

            case 4:
                cache = happyCache;

                themeId = "com.emojifamily.emoji.keyboard.style.happyemoji";
                break;

            case 6:
                cache = androidCache;

                themeId = "com.emojifamily.emoji.keyboard.style.androidemoji";
                break;

            case 5:
                cache = colorCache;

                themeId = "com.emojifamily.emoji.keyboard.style.coloremoji";
                break;

            default:
                return null;
        }

        // A cached PlaceholderDrawable records an earlier failed load, so the asset is not read
        // again until the caches are cleared.
        d = cache.get(emojiCode);
        if (d != null) {
            if (d instanceof PlaceholderDrawable) {
                return null;
            }
            // Each caller gets a new drawable built from the cached one's constant state, not the
            // shared cached instance.
            return d.mutate().getConstantState().newDrawable();
        }

        try {
            // If the theme package is not installed, NameNotFoundException is thrown here and the
            // result is a placeholder.
            Context mContext = context.createPackageContext(themeId, Context.CONTEXT_IGNORE_SECURITY);
            AssetManager assets = mContext.getAssets();

            InputStream imageStream = assets.open(
                    new StringBuilder().append("emoji/").append(emojiCode).append(".png").toString());
            try {


            // The key bytes come from CipherUtils.getCipherKeyFromJNI, and that same key decrypts
            // the assets of every style.
            SecretKeySpec keySpec = new SecretKeySpec(CipherUtils.getCipherKeyFromJNI().getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            CipherInputStream cipherInputStream = new CipherInputStream(imageStream,
                    cipher);


                        byte[] read = new byte[4096];
                        ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();
                        int numRead;
                        // Reads the whole decrypted stream into memory in 4096-byte chunks,
                        // because BitmapFactory needs the bytes twice.
                        while ((numRead = cipherInputStream.read(read, 0, read.length)) != -1) {
                            bufferedOutputStream.write(read, 0, numRead);
                        }


                        byte[] bytes = bufferedOutputStream.toByteArray();


                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image size into options, so a sample size
                        // can be chosen without allocating the full bitmap.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // The target is a square whose side is 36 scaled by AppUtils.scaleByDensity for this
            // device.
            int reqHeightInPixels = (int) AppUtils.scaleByDensity(36, context);
            int reqWidthInPixels = reqHeightInPixels;
            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidthInPixels, reqHeightInPixels);
                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;
                        // RGB_565 uses two bytes per pixel and keeps no alpha channel.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
            d = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
            bufferedOutputStream.close();
            cipherInputStream.close();
            } finally {
                imageStream.close();
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException | PackageManager.NameNotFoundException e) {
            d = new PlaceholderDrawable();
        }
        // Both successes and failures are stored in the cache that the current style selected.
        cache.put(emojiCode, d);

        if (d instanceof PlaceholderDrawable) {
            return null;
        }
        return d.mutate().getConstantState().newDrawable();
    }

    /**
     * Categories must load before rebuildLookup runs, because the lookup is built from them.
     */
    public void reload() {
        loadCategories();
        rebuildLookup();
    }

    /**
     * Draws nothing; it is used only as a cached marker for a failed load, which getDrawable turns
     * into null.
     */
    class PlaceholderDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if ("kbd_emoji_style".equals(key)) {

            // A style change empties all five image caches; loadCategories clears categories
            // itself before refilling them.
            defaultCache.clear();
            twitterCache.clear();
            androidCache.clear();
            happyCache.clear();
            colorCache.clear();
            loadCategories();
            rebuildLookup();
        }

            // oneStyleVersion starts at 0 and is set only here, so loadCategories sees a new value
            // only after this preference changes while the listener is registered.
            if("emoji_one_style_version".equals(key)){
                    oneStyleVersion=prefs.getInt("emoji_one_style_version",0);
                        }

    }

}

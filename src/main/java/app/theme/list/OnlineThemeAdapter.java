/*
 * Binds a list of online themes to grid cells. Each cell gets a fixed height from a dimension
 * resource and shows a placeholder. The theme icon then loads asynchronously through Universal
 * Image Loader. The list, context and inflater come from ThemeBaseAdapter, whose getView calls
 * getItemView for each cell.
 */
package app.theme.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.OnlineThemeInfo;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

 public class OnlineThemeAdapter extends ThemeBaseAdapter<OnlineThemeInfo> {

    public OnlineThemeAdapter(Context context, List<OnlineThemeInfo> list) {
        super(context, list);
    }

    public View getItemView(int i, View view, ViewGroup viewGroup) {
        final OnlineThemeHolder onlineThemeHolder;

        if (view == null) {
            OnlineThemeHolder onlineThemeHolder2 = new OnlineThemeHolder();
            view = this.inflater.inflate(R.layout.online_theme_grid_item, viewGroup, false);
            onlineThemeHolder2.preview = (ImageView) view.findViewById(R.id.theme_preview);
            view.setTag(onlineThemeHolder2);
            onlineThemeHolder = onlineThemeHolder2;
        } else {
            onlineThemeHolder = (OnlineThemeHolder) view.getTag();
        }




        // The height is set on every bind from theme_item_height, so new and recycled cells match.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.theme_item_height);
        view.setLayoutParams(layoutParams);

        OnlineThemeInfo onlineThemeInfo = (OnlineThemeInfo) getItem(i);
        // The placeholder goes first, so a recycled cell does not keep the previous theme's icon
        // while the new one loads.
        onlineThemeHolder.preview.setImageResource(R.drawable.ic_load_default_portrait);

            // The icon string is parsed as a Uri. The callback sets the resulting bitmap on the
            // holder captured above, if the cell is still bound to this uri.
            final String iconUri = Uri.parse(onlineThemeInfo.icon).toString();
            // The tag marks which uri this cell is waiting for; a later bind of the same view
            // overwrites it, so a late result for the old uri is dropped.
            onlineThemeHolder.preview.setTag(iconUri);
            ImageLoader.getInstance().loadImage(iconUri, new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (iconUri.equals(onlineThemeHolder.preview.getTag())) {
                        onlineThemeHolder.preview.setImageBitmap(bitmap);
                    }
                }
            });

        return view;
    }

    private static class OnlineThemeHolder {
        ImageView preview;

        private OnlineThemeHolder() {


        }
    }
}

/*
 * Loads images into an ImageView through Glide: remote URLs with rounded corners, optionally
 * center-cropped first, and local drawable resources. Each URL load shares the static disk cache
 * strategy and cross-fade transition. The Context overload reads a dimension resource as the
 * corner radius and delegates to the RequestManager variant. Exceptions thrown while building or
 * starting a request are caught and passed with the tag ImageLoadHelper to
 * setConfig.ICloudConfigListener. Failures during Glide's asynchronous load never reach these
 * catches.
 */
package sow.bl;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.brivatix.R;

import sow.cb.setConfig;

/**
 * Image load helper based on Glide.
 */
public class ImageLoadHelper {



    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    /**
     * With cross-fade enabled, the placeholder fades out while the loaded image fades in, instead
     * of the image being drawn over it.
     */
    public static final DrawableTransitionOptions crossFadeTransition =
            new DrawableTransitionOptions().crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));

    public static void loadRoundedImage(final Context context,
                                        final RequestManager requestManager,
                                        final String url,
                                        final ImageView view,
                                        @DrawableRes int placeHolderId) {

        Resources resources = context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels for the current density, so
        // the corner is in px, as RoundedCorners expects.
        int corner = resources.getDimensionPixelSize(R.dimen.san_common_dimens_8dp);

        loadRoundedImage(requestManager,url,view,placeHolderId,corner);
    }

    public static void loadRoundedImage(final RequestManager requestManager,
                                        final String url,
                                        final ImageView view,
                                        @DrawableRes int placeHolderId,
                                        int corner) {
        try {
            // The placeholder stays visible until the load finishes.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeHolderId)
                    .transform(new RoundedCorners(corner))
                    .diskCacheStrategy(diskCacheStrategy);

            requestManager.load(url)
                    .apply(requestOptions)
                    .transition(crossFadeTransition)
                    .into(view);

        } catch (Exception e) {
                setConfig.ICloudConfigListener("ImageLoadHelper", "load url failed: ", e);

        }

    }

    public static void loadCenterCroppedImage(final RequestManager requestManager,
                                              final String url,
                                              final ImageView view,
                                              @DrawableRes int placeHolderId,
                                              int corner) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeHolderId)
                    .transform(new CenterCrop(), new RoundedCorners(corner))
                    .diskCacheStrategy(diskCacheStrategy);

            requestManager.load(url)
                    .apply(requestOptions)
                    .transition(crossFadeTransition)
                    .into(view);
        } catch (Exception e) {
                setConfig.ICloudConfigListener("ImageLoadHelper", "load url failed: ", e);
        }
    }
    /**
     * Uses Glide.with(context), which ties the request to that context's lifecycle. It applies no
     * placeholder, transform, cache strategy or transition.
     */
    public static void loadLocalImage(final Context context,
                                              final ImageView view,
                                              @DrawableRes int resId) {
        try {
            // Glide.with throws for a destroyed activity, and the catch below reports that.
            Glide.with(context).load(resId).into(view);
        } catch (Exception e) {
                setConfig.ICloudConfigListener("ImageLoadHelper", "load local url failed: ", e);
        }


    }
}

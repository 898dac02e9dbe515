/*
 * Shows an image loaded through Glide inside a FrameLayout, with a placeholder or progress
 * drawable while loading and an error placeholder on failure. loadImage picks a local file or a
 * URL, applyRequest builds the request and keeps it in pendingRequest, and requestListener retries
 * it up to three times before turning the view into a tap-to-retry button handled by onClick.
 * Offline automatic loads go through cacheMissLoader, while a retry tap uses the network loader.
 * onMeasure sizes the view from aspectRatio.
 */
package com.zenberel.vedomosti.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ru.vedomosti.android.R;

public class PlaceholderImageView extends FrameLayout implements View.OnClickListener {
    ImageView imageView;
    ImageView imageMarker;
    View markerOverlay;

    /**
     * True only when the ratio attribute was nonzero; ratios set later by loadImage or
     * loadImageWithRatio leave it false, so CENTER_INSIDE is applied only in the attribute case.
     */
    private boolean hasAspectRatio;
    private boolean alwaysShowProgress = false;
    //  height / width
    private float aspectRatio = 0;
    private int marginDp = 0;
    private Drawable placeholder;
    private Drawable errorPlaceholder;
    private boolean videoMarker = false;
    private boolean photoMarker = false;
    private boolean useScreenWidth;
    private boolean useMeasuredWidth;
    private BitmapTransformation transformation;
    private PlaceholderImageViewListener placeholderListener;
    private String currentUrl;
    /**
     * The caller's own listener, restored after a successful load because the tap-to-retry state
     * replaces it with this view.
     */
    private View.OnClickListener clickListener;
    /**
     * Automatic retries made for the current load; reset to 0 by every loadFile or loadUrl call
     * and on success.
     */
    private int retryCount;
    private DrawableTypeRequest<?> pendingRequest;

    private RequestListener<Object, GlideDrawable> requestListener = new RequestListener<Object, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Post-increment allows three retries: failures at counts 0, 1 and 2 re-apply
            // pendingRequest, and the fourth, at count 3, gives up, so one load makes at most four
            // attempts. Giving up routes clicks to onClick through super, leaving clickListener
            // unchanged.
            if (retryCount++ < 3) {
                applyRequest(pendingRequest);
            } else {
                PlaceholderImageView.super.setOnClickListener(PlaceholderImageView.this);
                setClickable(true);
                if (placeholderListener != null) {
                    placeholderListener.onLoadFinished(false);
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            boolean isSet = true;
            retryCount = 0;
            // Set through super so the stored clickListener is not replaced; a view with no
            // listener of its own becomes non-clickable again.
            PlaceholderImageView.super.setOnClickListener(clickListener);
            if (clickListener == null) {
                setClickable(false);
            }
            if (placeholderListener != null) {
                placeholderListener.onLoadFinished(true);
            }

            if (hasAspectRatio) {
                setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            // Marker visibility is decided here, once an image is shown, rather than in
            // showPhotoMarker or showVideoMarker.
            if (videoMarker || photoMarker) {
                markerOverlay.setVisibility(VISIBLE);
                imageMarker.setVisibility(VISIBLE);
            } else {
                markerOverlay.setVisibility(GONE);
                imageMarker.setVisibility(GONE);
            }

            // A fresh decode is set directly and true is returned so Glide does not set it again;
            // a memory-cache hit returns false and Glide sets it itself.
            if (!isFromMemoryCache) {
                imageView.setImageDrawable(resource);
            } else {
                isSet = false;
            }
            return isSet;
        }
    };
    /**
     * Its fetcher always throws, so a request built with this loader succeeds only when Glide
     * finds the image in its caches; otherwise it fails into the retry path of requestListener.
     */
    private StreamModelLoader cacheMissLoader = new StreamModelLoader() {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(final Object model, int width, int height) {
            return new DataFetcher() {
                @Override
                public Object loadData(Priority priority) throws IOException {
                    return loadFromCache(priority);
                }

                public InputStream loadFromCache(Priority priority) throws IOException {
                    throw new IOException("We have not that image in cache!");
                }

                @Override
                public void cleanup() {

                }

                @Override
                public String getId() {
                    return model.toString();
                }

                @Override
                public void cancel() {

                }
            };
        }
    };

    private Drawable progressDrawable;

    public PlaceholderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public PlaceholderImageView(Context context, AttributeSet attrs, boolean isZoomable) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, com.zenberel.vedomosti.R.styleable.PlaceholderImageView);
        // The attribute at index 8 can only turn zoom on; a true argument cannot be overridden
        // from XML.
        isZoomable = array.getBoolean(8, false) || isZoomable;
        LayoutInflater.from(context).inflate(isZoomable ? R.layout.placeholder_image_zoomable : R.layout.placeholder_image, this);
        // Binding must come after inflation and before readAttributes, which sets margins on
        // imageMarker.
        ButterKnife.inject(this);
        readAttributes(array);
        if (isInEditMode() && placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        progressDrawable = new CircleProgressDrawable(getContext());
        setForeground(getResources().getDrawable(R.drawable.transparent_list_selector));
    }

    private void readAttributes(TypedArray array) {
        placeholder = array.getDrawable(1);
        // A missing placeholder falls back to R.drawable.placeholder, and a missing error
        // placeholder reuses the placeholder.
        if (placeholder == null) {
            placeholder = getResources().getDrawable(R.drawable.placeholder);
        }
        errorPlaceholder = array.getDrawable(2);
        if (errorPlaceholder == null) {
            errorPlaceholder = placeholder;
        }
        alwaysShowProgress = array.getBoolean(3, false);
        if (ColoredProgressView.Mode.values()[array.getInt(0, ColoredProgressView.Mode.NORMAL.ordinal())] != ColoredProgressView.Mode.NORMAL) {
            // Progress modes other than NORMAL need no extra setup here
        }
        aspectRatio = array.getFloat(6, 0);
        marginDp = array.getInteger(7, 0);
        hasAspectRatio = Float.compare(0, aspectRatio) != 0;

        useScreenWidth = array.getBoolean(4, false);
        useMeasuredWidth = array.getBoolean(5, false);

        // With marginDp 8 the marker gets DIP.toPx(8) pixels on every side; 0 leaves the layout's
        // margins untouched.
        if (marginDp != 0) {
            ((FrameLayout.LayoutParams)imageMarker.getLayoutParams()).setMargins(DIP.toPx(marginDp), DIP.toPx(marginDp), DIP.toPx(marginDp), DIP.toPx(marginDp));
        }
        array.recycle();
    }

    public void setPlaceholderImageViewListener(PlaceholderImageViewListener listener) {
        placeholderListener = listener;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void setErrorPlaceholder(Drawable errorPlaceholder) {
        this.errorPlaceholder = errorPlaceholder;
    }

    public void setAlwaysShowProgress(boolean showProgress) {
        alwaysShowProgress = showProgress;
    }

    public void loadImage(ImageVariant image) {
        if (image == null) {
            return;
        }
        // Without an attribute ratio, a view whose width is MATCH_PARENT takes its ratio from the
        // image: 600 high by 800 wide gives 0.75. The float cast keeps the division from
        // truncating to 0.
        if (!hasAspectRatio) {
            if (getLayoutParams() == null || getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {
                // No aspect ratio
            } else {
                aspectRatio = ((float)image.getHeight()) / image.getWidth();
            }
        }
        // A local copy wins when its path is set and the file exists; a stale or empty path falls
        // back to the URL.
        if (!TextUtils.isEmpty(image.getLocalFilePath())) {
            File file = new File(image.getLocalFilePath());
            if (file.exists()) {
                loadFile(file);
            } else {
                loadUrl(image.getFormattedUrl());
            }
        } else {
            loadUrl(image.getFormattedUrl());
        }
    }

    /**
     * Sets the ratio without touching hasAspectRatio, so onMeasure uses it but no CENTER_INSIDE
     * scaling follows.
     */
    public void loadImageWithRatio(String url, float ratio) {
        aspectRatio = ratio;
        loadUrl(url);
    }

    public void loadFile(File file) {
        Log.info("Loading image from file " + file.getAbsolutePath());
        // With currentUrl cleared, a tap after a failed file load only restores the caller's
        // listener in onClick and reloads nothing.
        currentUrl = null;
        retryCount = 0;
        applyRequest(Glide.with((Activity) getContext()).load(file));
    }

    public void loadUrl(String imageUrl) {
        loadUrlWithCachePolicy(imageUrl, false);
    }

    public void loadUrlWithCachePolicy(String imageUrl, boolean isUserInitiated) {
        currentUrl = imageUrl;
        retryCount = 0;
        DrawableTypeRequest<?> request = null;
        RequestManager requestManager = Glide.with((Activity) getContext());
        // Offline automatic loads use cacheMissLoader; a user-initiated call, as made from
        // onClick, always builds a normal network request.
        if (!VDSettings.getInstance().isNetworkAvailable() && !isUserInitiated) {
            request = requestManager.using(cacheMissLoader).load(imageUrl);
        } else {
            request = requestManager.load(imageUrl);
        }

        applyRequest(request);
    }

    private void applyRequest(DrawableTypeRequest<?> request) {
        pendingRequest = request;
        // The optional transformation runs first, then FitCenter fits the result to the view.
        FitCenter fitCenter = new FitCenter(getContext());
        if (transformation != null) {
            request.transform(new BitmapTransformation[]{transformation, fitCenter});
        } else {
            request.transform(new BitmapTransformation[]{fitCenter});
        }
        if (alwaysShowProgress) {
            request.a(progressDrawable);
        } else {
            request.a(placeholder);
        }
        request.b(errorPlaceholder);
        refreshPlaceholder();
        // The listener is read from the field at this moment, so the wrapper installed by onClick
        // is the one attached to its reload.
        request.listener(requestListener).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        // Fires on every applyRequest, including each automatic retry, while onLoadFinished(false)
        // fires only once after the last retry.
        if (placeholderListener != null) {
            placeholderListener.onLoadStarted();
        }
    }

    public void refreshPlaceholder() {
        if (alwaysShowProgress) {
            imageView.setImageDrawable(progressDrawable);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * The marker drawable changes at once, but it becomes visible only after the next successful
     * load; hideMarkers hides it immediately.
     */
    public void showPhotoMarker() {
        photoMarker = true;
        setMarker(R.drawable.img_photo);
    }

    public void showVideoMarker() {
        videoMarker = true;
        setMarker(R.drawable.img_video);
    }

    public void hideMarkers() {
        photoMarker = videoMarker = false;
        imageMarker.setVisibility(GONE);
        markerOverlay.setVisibility(GONE);
    }

    public void setMarker(int resId) {
        imageMarker.setImageResource(resId);
    }

    public void setTransformation(BitmapTransformation transformation) {
        this.transformation = transformation;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First matching mode wins. useMeasuredWidth: width 1080 and ratio 0.5625 give height 607
        // by truncation, and ratio 0 gives height 0. useScreenWidth: screen width with a rounded
        // height, 608 for the same numbers, skipped in the layout editor. Otherwise a normal
        // measure, redone at width times ratio only for a MATCH_PARENT width, a non-MATCH_PARENT
        // height and a positive ratio.
        if (useMeasuredWidth) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY));
        } else if (useScreenWidth && !isInEditMode()) {
            int width = Utils.getScreenWidth();
            int height = Math.round(Utils.getScreenWidth() * aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT &&
                    getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT &&
                    aspectRatio > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * aspectRatio), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Reached only as the tap-to-retry listener set after a final failure. With no URL, as
        // after loadFile, the caller's listener is put back and nothing reloads.
        if (TextUtils.isEmpty(currentUrl)) {
            setOnClickListener(clickListener);
        } else {
            // A one-shot wrapper forces the progress drawable for this reload and, on the first
            // result, restores the earlier setting and listener before delegating. A delegated
            // failure can start automatic retries again, since the reload resets retryCount to 0.
            final boolean oldProgressState = alwaysShowProgress;
            final RequestListener oldListener = requestListener;
            setAlwaysShowProgress(true);
            requestListener = new RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                    setAlwaysShowProgress(oldProgressState);
                    requestListener = oldListener;
                    return oldListener.onException(e, model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    oldListener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                    setAlwaysShowProgress(oldProgressState);
                    requestListener = oldListener;
                    return false;
                }
            };
            // True bypasses cacheMissLoader, so the tap retries over the network even when
            // offline, and any automatic retries that follow re-apply this same network request.
            loadUrlWithCachePolicy(currentUrl, true);
        }
    }

    public interface PlaceholderImageViewListener {
        public void onLoadStarted();

        public void onLoadFinished(boolean success);
    }
}

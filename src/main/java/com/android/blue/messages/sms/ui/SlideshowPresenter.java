/*
 * Renders slides of a slideshow onto a slide view and turns model change notifications into view
 * updates posted to a handler. When the view is resizable, a size listener computes one common
 * scale from the view size and the slideshow layout size. Every region placed on that view is
 * divided by the scale. present draws the slide at currentIndex, and nextSlide and setCurrentSlide
 * move that index. onModelChanged redraws a starting slide, advances the index, or applies a
 * single media item.
 */
package com.android.blue.messages.sms.ui;

import android.content.Context;
import android.os.Handler;

import util2.PresenterCallback;

/**
 * Presents a slideshow model on a slide view. Region positions and sizes are
 * scaled by the ratio between the slideshow layout size and the view size.
 */

public class SlideshowPresenter  extends Presenter {
    /**
     * Read once in the constructor, so later changes to the slideshow's size are not seen here;
     * nextSlide caps the index with this value.
     */
    protected final int slideCount;

    /**
     * Divisors used by unscaleX and unscaleY; at 1.0 they leave layout coordinates unchanged until
     * the view reports a size.
     */
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter; all posted view updates run there.
     */
    protected final Handler handler = new Handler();

    private final ResizableSlideView.OnSizeChangedListener sizeListener = new ResizableSlideView.OnSizeChangedListener() {
        @Override
        public void onSizeChanged(int w, int h) {
            slideshow.LayoutModel layout = ((slideshow.Pdu) model).getLayout();
            // The view size is the first argument, so each scale is layout size over view size: a
            // layout 320 wide on a view 640 wide gives 0.5, and a view size of zero gives 1.0.
            // Keeping the larger value yields the smaller enlargement, so content fits both axes;
            // with 0.5 and 1.0, both become 1.0 and a 100-unit region stays 100 pixels.
            scaleX = computeWidthScale(w, layout.getLayoutWidth());
            scaleY = computeHeightScale(h, layout.getLayoutHeight());

            // Both axes use the larger scale
            if (scaleX > scaleY) {
                scaleY = scaleX;
            } else {
                scaleX = scaleY;
            }
        }
    };

    protected int currentIndex = 0;

    public SlideshowPresenter(Context context, ViewInterface view, slideshow.Model layoutModel) {
        super(context, view, layoutModel);
        slideCount = ((slideshow.Pdu) model).size();
        // Only resizable views report size changes; for other views the scales stay 1.0 and no
        // region positions are set.
        if (view instanceof ResizableSlideView) {
            ((ResizableSlideView) view).setOnSizeChangedListener(sizeListener);
        }
    }

    /**
     * Returns the second argument over the first, or 1.0 when the first is zero or negative, which
     * avoids dividing by zero before layout.
     */
    private float computeWidthScale(int regionWidth, int displayWidth) {
        return regionWidth > 0 ? (float) displayWidth / regionWidth : 1.0f;
    }

    private float computeHeightScale(int regionHeight, int displayHeight) {
        return regionHeight > 0 ? (float) displayHeight / regionHeight : 1.0f;
    }

    /**
     * The cast truncates toward zero, so 101 with scale 2.0 becomes 50.
     */
    private int unscaleY(int y) {
        return (int) (y / scaleY);
    }

    private int unscaleX(int x) {
        return (int) (x / scaleX);
    }

    /**
     * Each branch posts instead of acting, so the view is touched only on the handler's thread, in
     * the order notifications arrive. Whole-slideshow and region notifications are ignored, as is
     * media that is neither region media nor audio.
     */
    @Override
    public void onModelChanged(final slideshow.Model item, final boolean wait) {
        final SlideViewInterface view = (SlideViewInterface) this.view;
        if (item instanceof slideshow.Pdu) {
            // do nothing
        } else if (item instanceof slideshow.SlideModel) {
            final slideshow.SlideModel slide = (slideshow.SlideModel) item;
            // A starting slide is fully redrawn; any other slide notification only advances
            // currentIndex and draws nothing.
            if (slide.isStarting()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        renderSlide(view, (slideshow.SlideModel) item);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nextSlide();
                    }
                });
            }
        } else if (item instanceof slideshow.MediaModel) {
            if (item instanceof slideshow.RegionMediaModel) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyMediaRegion(view, (slideshow.RegionMediaModel) item, wait);
                    }
                });
            } else if (((slideshow.MediaModel) item).isAudio()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyAudio(view, (slideshow.AudioModel) item, wait);
                    }
                });
            }

        } else if (item instanceof slideshow.RegionModel) {
            // Nothing to do for regions.
        }
    }

    @Override
    public void cancelLoading() {
    }

    @Override
    public void present(PresenterCallback callback) {
        renderSlide((SlideViewInterface) view, ((slideshow.Pdu) model).get(currentIndex));
    }

    public void nextSlide() {
        if (currentIndex < slideCount - 1) {
            currentIndex++;
        }
    }

    /**
     * With update true the audio source is set first; the action is applied either way, and an
     * action other than the four listed does nothing.
     */
    protected void applyAudio(SlideViewInterface view, slideshow.AudioModel audio, boolean update) {
        if (update) {
            view.setAudio(audio.getUri(), audio.getSource(), audio.isVisible());
        }
        slideshow.MediaModel.MediaAction command = audio.getAction();
        if (command == slideshow.MediaModel.MediaAction.START) {
            view.startAudio();
        } else if (command == slideshow.MediaModel.MediaAction.PAUSE) {
            view.pauseAudio();
        } else if (command == slideshow.MediaModel.MediaAction.STOP) {
            view.stopAudio();
        } else if (command == slideshow.MediaModel.MediaAction.SEEK) {
            view.seekAudio(audio.getSeekTo());
        }
    }

    protected void applyImage(SlideViewInterface view, slideshow.ImageModel image, slideshow.RegionModel region, boolean update) {
        // The region is converted from layout units before getBitmap is called, so the bitmap is
        // requested at its displayed size.
        int width = unscaleX(region.getWidth());
        int h = unscaleX(region.getHeight());
        if (update) {
            view.setImage(image.getUri(), image.getBitmap(width, h), imaging.ImageAttributes.from(image));
        }
        if (view instanceof ResizableSlideView) {
            ResizableSlideView displayView = (ResizableSlideView) view;
            displayView.setImageRegion(unscaleX(region.getLeft()), unscaleY(region.getTop()), width, h);
        }
        view.setImageRegionFit(region.getFit());
        view.setImageVisibility(image.isVisible());
    }

    /**
     * Text, image and video are tested in that order; region media of any other kind is ignored.
     */
    protected void applyMediaRegion(SlideViewInterface view, slideshow.RegionMediaModel media, boolean update) {
        slideshow.RegionModel region = media.getRegion();
        if (media.isText()) {
            applyText(view, (slideshow.TextModel) media, region, update);
        } else if (media.isImage()) {
            applyImage(view, (slideshow.ImageModel) media, region, update);
        } else if (media.isVideo()) {
            applyVideo(view, (slideshow.VideoModel) media, region, update);
        }
    }

    protected void renderSlide(SlideViewInterface view, slideshow.SlideModel slide) {
        // The reset clears the previous slide before any media is applied. Every item is applied
        // with update true, so its content is loaded and not only its action.
        view.reset();
        for (slideshow.MediaModel item : slide) {
            if (item instanceof slideshow.RegionMediaModel) {
                applyMediaRegion(view, (slideshow.RegionMediaModel) item, true);
            } else if (item.isAudio()) {
                applyAudio(view, (slideshow.AudioModel) item, true);
            }
        }
    }

    protected void applyText(SlideViewInterface view, slideshow.TextModel text, slideshow.RegionModel region, boolean update) {
        if (update) {
            view.setText(text.getSource(), text.getText());
        }
        if (view instanceof ResizableSlideView) {
            ResizableSlideView displayView = (ResizableSlideView) view;
            displayView.setTextRegion(unscaleX(region.getLeft()), unscaleY(region.getTop()), unscaleX(region.getWidth()), unscaleY(region.getHeight()));
        }
        view.setTextVisibility(text.isVisible());
    }

    protected void applyVideo(SlideViewInterface view, slideshow.VideoModel video, slideshow.RegionModel region, boolean update) {
        if (update) {
            view.setVideo(video.getSource(), video.getUri());
        }
        if (view instanceof ResizableSlideView) {
            ResizableSlideView displayView = (ResizableSlideView) view;
            displayView.setVideoRegion(unscaleX(region.getLeft()), unscaleY(region.getTop()), unscaleX(region.getWidth()), unscaleY(region.getHeight()));
        }
        view.setVideoVisibility(video.isVisible());
        slideshow.MediaModel.MediaAction command = video.getAction();
        if (command == slideshow.MediaModel.MediaAction.START) {
            view.startVideo();
        } else if (command == slideshow.MediaModel.MediaAction.PAUSE) {
            view.pauseVideo();
        } else if (command == slideshow.MediaModel.MediaAction.STOP) {
            view.stopVideo();
        } else if (command == slideshow.MediaModel.MediaAction.SEEK) {
            view.seekVideo(video.getSeekTo());
        }
    }

    /**
     * Stored as given; present passes it straight to the slideshow's get, and nextSlide counts on
     * from it.
     */
    public void setCurrentSlide(int index) {
        currentIndex = index;
    }
}

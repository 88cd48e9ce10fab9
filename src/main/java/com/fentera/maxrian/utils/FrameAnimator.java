/*
 * Plays a frame animation from an XML resource on an ImageView, decoding bitmaps one frame ahead
 * instead of all at once. playAnimation parses the file on a worker thread into Frame objects that
 * hold raw image bytes. The listener then runs on the main looper, calls onStart and starts
 * showFrame at frame 0. showFrame shows one frame, recycles the previous frame's bitmap, schedules
 * the advance after the frame's duration and decodes the next frame, and the Frame.loaded flag
 * lets whichever of the timer and the decode finishes second move on. onComplete runs after the
 * last frame's duration.
 */
package com.fentera.maxrian.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimator {

    //帧动画加载接口
    public interface OnFramesLoadedListener {
        //当帧动画xml文件解析完成时回调
        void onFramesLoaded(List<Frame> frames);
    }

    /**
     * Holds one frame: the raw image bytes from parsing, the bitmap decoded from them while the
     * frame is current or next, and a flag used as a two-party handshake for advancing.
     */
    public static class Frame {
        Drawable drawable; //每一帧的图
        byte[] data;
        int durationMs; //帧的动画持续时间
        /**
         * The first of the timer and the next-frame decode to finish sets this to true; the second
         * one, seeing true, shows the frame.
         */
        boolean loaded = false;
    }

    /**
     * @param resId      帧动画对应的xml文件名
     * @param imageView  处理帧动画的imageView
     * @param onStart    帧动画开始运行时的回调
     * @param onComplete 帧动画结束后的回调,可以在这里增加其他过度动画,防止出现白屏
     */
    public static void playAnimation(int resId, final ImageView imageView, final Runnable onStart, final Runnable onComplete) {
        // The listener is invoked on the main thread, so onStart and the first frame run there.
        loadFrames(resId, imageView.getContext(), new OnFramesLoadedListener() {
            @Override
            public void onFramesLoaded(final List<Frame> frames) {
                if (onStart != null) onStart.run();
                startAnimation(frames, imageView, onComplete);
            }
        });
    }

    /**
     * 传进来一个动画资源id,将其对应的动画帧文件加载进来
     */
    private static void loadFrames(int resId, final Context context, final OnFramesLoadedListener onDrawableLoadedListener) {
        parseFrames(resId, context, onDrawableLoadedListener);
    }

    //解析帧文件,生成Frame对象,然后封装进frames集合并通过回调返回
    private static void parseFrames(final int resId, final Context context, final OnFramesLoadedListener onDrawableLoadedListener) {
        // Parsing runs on a background thread, so parseFrames returns before it finishes. The
        // callback arrives through a posted message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Frame> myFrames = new ArrayList<>();
                XmlResourceParser parser = context.getResources().getXml(resId);
                try {
                    // Event types follow XmlPullParser: 1 is END_DOCUMENT, 0 is START_DOCUMENT and
                    // 2 is START_TAG; only item start tags become frames, and every other event is
                    // passed over.
                    for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                        if (eventType == 0) continue;
                        else if (eventType == 2 && parser.getName().equals("item")) {
                            byte[] bytes = null;
                            // Frames without a duration attribute last 1000 ms.
                            int duration = 1000;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("drawable")) {
                                    // Drops the first character of the attribute value, parses the
                                    // rest as a numeric resource id and opens that resource as a
                                    // raw stream.
                                    int resourcesId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                    // Only the bytes are kept here; decoding into a bitmap is left
                                    // to showFrame, so frames not yet near display hold no bitmap.
                                    bytes = com.fentera.maxrian.utils.commons.StreamUtils.toByteArray(context.getResources().openRawResource(resourcesId));
                                } else if (parser.getAttributeName(i).equals("duration"))
                                    duration = parser.getAttributeIntValue(i, 1000);
                            }
                            Frame myFrame = new Frame();
                            myFrame.data = bytes;
                            myFrame.durationMs = duration;
                            myFrames.add(myFrame);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    parser.close();
                }
                // Posting to the main looper moves the callback, and with it all frame display,
                // onto the UI thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDrawableLoadedListener != null)
                            onDrawableLoadedListener.onFramesLoaded(myFrames);
                    }
                });
            }
        }).start();
    }

    private static void startAnimation(List<Frame> myFrames, ImageView imageView, Runnable onComplete) {
        showFrame(myFrames, imageView, onComplete, 0);
    }

    /**
     * Shows frame frameNumber and arranges the move to frameNumber + 1; with three frames, frame 0
     * is decoded here, frame 1 is decoded ahead while frame 0 shows, and onComplete runs after
     * frame 2's duration.
     */
    private static void showFrame(final List<Frame> myFrames, final ImageView imageView, final Runnable onComplete, final int frameNumber) {
        final Frame thisFrame = myFrames.get(frameNumber);
        // Only the first frame is decoded here; each later frame was decoded by the previous
        // call's look-ahead step.
        if (frameNumber == 0) {
            thisFrame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(thisFrame.data, 0, thisFrame.data.length));
        } else {
            // Recycles the bitmap of the frame just left and resets its flag, so only the current
            // and next frames hold bitmaps.
            final Frame previousFrame = myFrames.get(frameNumber - 1);
            ((BitmapDrawable) previousFrame.drawable).getBitmap().recycle();
            previousFrame.drawable = null;
            previousFrame.loaded = false;
        }
        imageView.setImageDrawable(thisFrame.drawable);
        // new Handler() binds to the calling thread's looper, here the main thread, so the advance
        // runs there after durationMs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ImageView now shows a different drawable, for example because other code
                // set an image, this chain stops without advancing or completing.
                if (imageView.getDrawable() == thisFrame.drawable) {
                    if (frameNumber + 1 < myFrames.size()) {
                        Frame nextFrame = myFrames.get(frameNumber + 1);
                        // The first side to finish only marks the flag; the second side to finish
                        // advances.
                        if (nextFrame.loaded == false) nextFrame.loaded = true;
                        else if (nextFrame.loaded == true) {
                            showFrame(myFrames, imageView, onComplete, frameNumber + 1);
                        }
                    } else {
                        if (onComplete != null) onComplete.run();
                    }

                }
            }
        }, thisFrame.durationMs);
        // Decodes the next frame's bitmap while this frame is displayed and takes part in the same
        // loaded handshake as the timer.
        if (frameNumber + 1 < myFrames.size()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Frame nextFrame = myFrames.get(frameNumber + 1);
                    nextFrame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(nextFrame.data, 0, nextFrame.data.length));
                    if (nextFrame.loaded == false) nextFrame.loaded = true;
                    else if (nextFrame.loaded == true) {
                        showFrame(myFrames, imageView, onComplete, frameNumber + 1);
                    }
                }
            }).run();
        }
    }
}

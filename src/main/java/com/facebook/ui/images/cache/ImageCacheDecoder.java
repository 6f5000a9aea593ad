/*
 * Turns fetched, streamed, byte or file image data into CachedImage values and writes bitmaps back
 * out. The four MediaCacheKey overrides cast the key to ImageRequest and dispatch on the request's
 * image type. BITMAP data goes either through the BitmapDecoder with the request's size, resize
 * mode and orientation, or through purgeable BitmapFactory options when the bytes are meant for
 * memory, while ANIMATED data always goes to AnimatedImageDecoder. A decoder that yields null
 * leaves the result null, because the CachedImage factories return null for null input.
 */
package com.facebook.ui.images.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.resource.ByteArrayResource;
import com.facebook.common.fetch.DynamicFetchResult;
import com.facebook.common.fetch.FetchResult;
import com.facebook.common.util.StreamUtil;
import com.facebook.inject.InjectorApi;
import com.facebook.ui.images.base.ContentImageSource;
import com.facebook.ui.images.decode.BitmapDecoder;
import com.facebook.ui.images.decode.DecodeOption;
import com.facebook.ui.images.webp.AnimatedImageDecoder;
import com.facebook.ui.media.attachments.MediaAttachment;
import com.facebook.ui.media.attachments.MediaAttachmentsProvider;
import com.facebook.ui.media.attachments.MediaResource;
import com.facebook.ui.media.attachments.MediaResourceFactory;
import com.facebook.ui.media.cache.MediaCacheKey;
import com.facebook.ui.media.cache.MediaCacheDecoder;
import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Default decoder for all {@link ImageRequest} that decodes all image types.
 * This provides a cohesive API for decoding images.
 */
public class ImageCacheDecoder extends MediaCacheDecoder {
  private static final Class<?> CLASS_TAG = ImageCacheDecoder.class;
  private final MediaAttachmentsProvider attachmentFactory;
  private final BitmapDecoder decoderProvider;
  private final MediaResourceFactory mediaResourceFactory;

  private static ImageCacheDecoder createInstance(InjectorApi injector) {
    return new ImageCacheDecoder(
        MediaAttachmentsProvider.getInstance(injector),
        BitmapDecoder.getInstance(injector),
        MediaResourceFactory.getInstance());
  }

  /**
   * Builds a fresh decoder from the injector on every call; no instance is kept or shared.
   */
  public static ImageCacheDecoder getInstance(InjectorApi injector) {
    return createInstance(injector);
  }

  /**
   * Keys passed to any of these overrides must be ImageRequest instances, or the cast throws
   * ClassCastException.
   */
  @Override
  public final Object decode(MediaCacheKey request, FetchResult result) throws IOException {
    return decodeResult((ImageRequest) request, result);
  }

  @Override
  public final Object decode(MediaCacheKey request, InputStream source) throws IOException {
    return decodeStream((ImageRequest) request, source);
  }

  @Override
  public final Object decode(MediaCacheKey request, byte[] source) throws IOException {
    return decodeBytes((ImageRequest) request, source);
  }

  @Override
  public final void encode(MediaCacheKey request, Object value, OutputStream target) {
    // The value must be a CachedImage or null; a null value writes nothing.
    encodeImage((ImageRequest) request, (CachedImage) value, target);
  }

  @Inject
  public ImageCacheDecoder(
      MediaAttachmentsProvider attachmentFactory,
      BitmapDecoder decoderProvider,
      MediaResourceFactory mediaResourceFactory) {
    this.attachmentFactory = attachmentFactory;
    this.decoderProvider = decoderProvider;
    this.mediaResourceFactory = mediaResourceFactory;
  }

  /**
   * The path is chosen by the result's runtime class. DynamicFetchResult bytes take the sized
   * BitmapDecoder path, ByteArrayResource bytes take the purgeable in-memory path that ignores the
   * requested dimensions, and any other result goes through the parent's stream-based decode. The
   * DynamicFetchResult check comes first, so a result that is both takes the sized path.
   */
  private CachedImage decodeResult(ImageRequest request, FetchResult result) throws IOException {
    CachedImage image;

    if (result instanceof DynamicFetchResult) {
      DynamicFetchResult dynamicResult = (DynamicFetchResult) result;
      image = decodeBytes(request, dynamicResult.getBytes());
    } else if (result instanceof ByteArrayResource) {
      ByteArrayResource byteResult = (ByteArrayResource) result;
      image = decodeBytesForMemory(request, byteResult.getBytes());
    } else {
      // go through the default InputStream based approach
      image = (CachedImage) super.decode(request, result);
    }

    return image;
  }

  private CachedImage decodeBytes(ImageRequest request, byte[] source) throws IOException {
    CachedImage image = null;
    switch (request.getImageType()) {
      case BITMAP:
        // THUMBNAIL_OPTIONS, for example, reaches the decoder as width 64, height 64,
        // MemoryUsagePowerOfTwo and APPLY_ORIENTATION.
        int width = request.getDecodeOptions().width;
        int height = request.getDecodeOptions().height;
        ResizeMode resizeMode = request.getDecodeOptions().resizeMode;
        // A true applyOrientation selects APPLY_ORIENTATION; false selects NO_ORIENTATION.
        DecodeOption decodeOption = request.getDecodeOptions().applyOrientation
            ? DecodeOption.APPLY_ORIENTATION : DecodeOption.NO_ORIENTATION;
        ContentImageSource imageSource = new ContentImageSource(source);
        image = CachedImage.fromBitmap(decoderProvider.decode(imageSource, width, height,
            resizeMode, decodeOption));
        break;
      case ANIMATED:
        image = CachedImage.fromAnimatedImage(AnimatedImageDecoder.decode(source));
        break;
    }

    return image;
  }

  /**
   * Bitmap streams are read fully into a byte array and take the purgeable in-memory path, so the
   * request's dimensions are not applied to them. Animated streams are handed to the animated
   * decoder as a stream.
   */
  private static CachedImage decodeStream(ImageRequest request, InputStream source)
        throws IOException {
    CachedImage image = null;
    switch (request.getImageType()) {
      case BITMAP:
        byte[] bytes = StreamUtil.toByteArray(source);
        image = decodeBytesForMemory(request, bytes);
        break;
      case ANIMATED:
        image = CachedImage.fromAnimatedImage(AnimatedImageDecoder.decode(source));
        break;
    }

    return image;
  }

  /**
   * Encodes the {@link CachedImage} into the provided OutputSteam.
   */
  private static void encodeImage(ImageRequest request, CachedImage image,
      OutputStream target) {
    // A null image writes nothing. The branch follows the request's type, not the image's own
    // getType, so the request must describe the image being encoded or getBitmap may throw.
    if (image != null) {
      ImageType imageType = request.getImageType();
      if (imageType == ImageType.BITMAP) {
        compressBitmap(image.getBitmap(), target);
      } else if (imageType == ImageType.ANIMATED) {
        throw new UnsupportedOperationException("TODO (#2567028): Animated image encoding not" +
        " implemented");
      }
    }
  }

  /**
   * Chooses a file format for compressing an input bitmap, and compresses it into the outstream.
   * Uses a lossless method for bitmaps with a channel for transparency/alpha, and a lossy one for
   * bitmaps without this channel.
   */
  private static void compressBitmap(Bitmap inputBitmap, OutputStream outputStream) {
    // PNG keeps the alpha channel and is lossless, so its quality value of 100 has no effect. JPEG
    // has no alpha, so it is used only for opaque bitmaps, at quality 95.
    if (inputBitmap.hasAlpha()) {
      inputBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    } else {
      inputBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
    }
  }

  /**
   * Decodes the file into an {@link CachedImage} given the specifications in
   * the {@link ImageRequest}.
   */
  @Nullable
  public final CachedImage decodeFile(ImageRequest request, File file)
      throws IOException {
    // Bitmap files are wrapped as a MediaResource and then a MediaAttachment, so the BitmapDecoder
    // can read them with the requested width, height, resize mode and orientation. Animated files
    // are decoded straight from the File.
    CachedImage image = null;

    switch (request.getImageType()) {
      case BITMAP:
        int width = request.getDecodeOptions().width;
        int height = request.getDecodeOptions().height;
        ResizeMode resizeMode = request.getDecodeOptions().resizeMode;
        DecodeOption decodeOption = request.getDecodeOptions().applyOrientation
            ? DecodeOption.APPLY_ORIENTATION : DecodeOption.NO_ORIENTATION;

        MediaResource mediaResource = mediaResourceFactory.fromFile(file);
        MediaAttachment attachment = attachmentFactory.createAttachment(mediaResource);
        image = CachedImage.fromBitmap(decoderProvider.decode(attachment,
            width, height, resizeMode, decodeOption));
        break;
      case ANIMATED:
        image = CachedImage.fromAnimatedImage(AnimatedImageDecoder.decode(file));
        break;
    }

    return image;
  }

  /**
   * Decodes a byte array to use in memory, with input buffers that may be shared with and
   * purged back to the byte array.
   */
  @VisibleForTesting
  private static CachedImage decodeBytesForMemory(ImageRequest request, byte[] bytes) {
    CachedImage image = null;
    switch (request.getImageType()) {
      case BITMAP:
        // Force usage of Bitmap APIs that allow for input buffers backed by the raw bytes
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inPurgeable lets the system drop the decoded pixels under memory pressure and decode
        // them again from the bytes, and inInputShareable lets it keep a reference to the array
        // instead of copying it, so callers must not change the array afterwards. The request's
        // decode options are not consulted here; only its image type is.
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        image = CachedImage.fromBitmap(new ContentImageSource(bytes).decodeBitmap(opts));
        break;
      case ANIMATED:
        image = CachedImage.fromAnimatedImage(AnimatedImageDecoder.decode(bytes));
        break;
    }

    return image;
  }
}

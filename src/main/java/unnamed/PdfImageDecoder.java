/*
 * Turns a PDFBox image XObject into an Android bitmap. decodeImage first tries a direct path for
 * non-stencil images without a Decode array whose filters are only FlateDecode or LZWDecode:
 * indexed images with 1, 2, 4 or 8-bit samples, or 8-bit gray, RGB or CMYK ones, are unpacked from
 * the decoded stream bytes, and an 8-bit soft mask of matching size supplies alpha. If that path
 * is unavailable or the data is short, it hands the image to PDFBox's getImage for some colour
 * spaces and returns null for the rest. The other methods read colour space and filters from the
 * image dictionary and convert samples to RGB.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSInputStream;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class PdfImageDecoder {
    /**
     * Returns a bitmap, or null when neither the direct path nor the fallback accepts the image;
     * failures reading a stream surface as IOException.
     */
    public static Bitmap decodeImage(PDImageXObject image) throws IOException {
        // Bytes per pixel for the direct decode path, or null when the image needs the generic decoder
        Integer components = 1;

        // Stencil masks and images with a Decode array need their sample values remapped, which
        // the direct path doesn't do, so they go straight to the fallback.
        if (!image.isStencil() && image.getCOSObject().getDictionaryObject(COSName.DECODE) == null) {
            Iterable<String> filterNames = getFilterNames(image);
            boolean allFilterNames = true;

            // An empty filter list, meaning uncompressed data, skips the loop and counts as
            // acceptable.
            if (!(filterNames instanceof Collection) || !((Collection<?>) filterNames).isEmpty()) {
                for (String filterName : filterNames) {
                    // Any name besides FlateDecode or LZWDecode, including null from a non-name
                    // array entry, turns the direct path off.
                    if (!Intrinsics.areEqual(filterName, "FlateDecode") && !Intrinsics.areEqual(filterName, "LZWDecode")) {
                        allFilterNames = false;
                        break;
                    }
                }
            }

            if (allFilterNames) {
                // Indexed images accept 1, 2, 4 or 8 bits per sample; components stays 1, but the
                // unpacking below reads the palette rather than the component count.
                if (getIndexedPalette(image) != null) {
                    if (!CollectionsKt.listOf(new Integer[]{1, 2, 4, 8}).contains(image.getBitsPerComponent())) {
                        components = null;
                    }
                } else if (image.getBitsPerComponent() == 8) {
                    components = getColorComponents(image);
                } else {
                    components = null;
                }
            } else {
                components = null;
            }
        } else {
            components = null;
        }

        Bitmap fastDecodedImage;

        if (components != null) {
            int componentCount = components;
            int width = image.getWidth();
            int height = image.getHeight();
            int[] indexedPalette = getIndexedPalette(image);
            int dw = image.getBitsPerComponent();
            // dh is bytes per row: indexed rows pack bits and round up to a byte, e.g. width 10 at
            // 4 bits gives (40 + 7) / 8 = 5; other rows take one byte per component, e.g. RGB
            // width 10 gives 30.
            int dh = indexedPalette != null ? (dw * width + 7) / 8 : width * componentCount;
            byte[] dst;

            // The stream is read through its filters, so dst holds decoded sample bytes.
            COSInputStream input = image.getCOSObject().createInputStream();
            try {
                dst = ByteStreamsKt.readBytes(input);
            } catch (Throwable e) {
                // closeFinally closes the stream while keeping e as the thrown error, attaching
                // any close failure to it as suppressed; on success the stream is closed just
                // after.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(input, e);
                }
            }
            input.close();

            // Too few bytes for height rows of dh bytes would index past dst, so the direct result
            // is dropped and the fallback runs; e.g. 20 rows of 5 bytes need 100.
            if (dst.length < dh * height) {
                fastDecodedImage = null;
            } else {
                PDImageXObject softMaskStream = image.getSoftMask();
                byte[] alpha;

                if (softMaskStream != null) {
                    Integer softMaskComponents;
                    // The mask supplies alpha only if it is 8-bit, single-component and exactly
                    // the image's size, so pos indexes both arrays alike; otherwise alpha stays
                    // null and every pixel is opaque.
                    boolean isAlphaCompatible = softMaskStream.getBitsPerComponent() == 8
                            && (softMaskComponents = getColorComponents(softMaskStream)) != null
                            && softMaskComponents.intValue() == 1
                            && softMaskStream.getWidth() == width
                            && softMaskStream.getHeight() == height;
                    PDImageXObject suitableSoftMask = isAlphaCompatible ? softMaskStream : null;

                    if (suitableSoftMask != null) {
                        COSStream softMaskCos = suitableSoftMask.getCOSObject();

                        if (softMaskCos != null) {
                            COSInputStream softMaskInput = softMaskCos.createInputStream();

                            if (softMaskInput != null) {
                                try {
                                    alpha = ByteStreamsKt.readBytes(softMaskInput);
                                } catch (Throwable e) {
                                    try {
                                        throw e;
                                    } finally {
                                        CloseableKt.closeFinally(softMaskInput, e);
                                    }
                                }
                                softMaskInput.close();

                                // A mask stream shorter than one byte per pixel is dropped
                                // entirely rather than applied in part.
                                if (alpha.length < width * height) {
                                    alpha = null;
                                }
                            } else {
                                alpha = null;
                            }
                        } else {
                            alpha = null;
                        }
                    } else {
                        alpha = null;
                    }
                } else {
                    alpha = null;
                }

                // Pixels are filled row-major, so pos = y * width + x matches
                // Bitmap.createBitmap's layout.
                int[] argb = new int[width * height];

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        int pos = y * width + x;
                        int color;

                        if (indexedPalette != null) {
                            int bitPos = x * dw;
                            // The sample sits at bit x * dw of row y; shifting right by 8 - dw -
                            // bitPos % 8 brings it to the low bits, e.g. with dw 4, x 2 gives
                            // bitPos 8, byte 1, shift 4 (high nibble) and x 3 gives bitPos 12,
                            // byte 1, shift 0 (low nibble).
                            int v = (dst[bitPos / 8 + y * dh] & 255) >> 8 - dw - bitPos % 8;
                            // The mask (1 << dw) - 1 keeps just dw bits, e.g. 15 for 4 bits and
                            // 255 for 8.
                            int index = v & (1 << dw) - 1;
                            // An index past the palette's end maps to 0, which becomes black once
                            // alpha is added.
                            color = index < indexedPalette.length ? indexedPalette[index] : 0;
                        } else {
                            // Each pixel's components start componentCount bytes after the
                            // previous pixel's, within its row of dh bytes.
                            color = toArgbPixel(dst, x * componentCount + y * dh, componentCount);
                        }

                        int alphaVal = alpha == null ? 255 : alpha[pos] & 255;
                        // Palette entries and toArgbPixel results leave the top byte zero, so
                        // OR-ing alpha << 24 sets it without touching the colour.
                        argb[pos] = color | alphaVal << 24;
                    }
                }

                // createBitmap copies the colours into a new immutable ARGB_8888 bitmap.
                fastDecodedImage = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
            }
        } else {
            fastDecodedImage = null;
        }

        if (fastDecodedImage != null) {
            return fastDecodedImage;
        } else {
            // Fallback: PDFBox's getImage is used for a plain DeviceGray or DeviceRGB name, or for
            // a single-DCTDecode image whose colour space gives 1 or 3 components; anything else,
            // such as a CMYK JPEG or an indexed image the direct path rejected, yields null.
            List<String> filterNames = getFilterNames(image);
            boolean isJpegLike = filterNames.size() == 1 && Intrinsics.areEqual(filterNames.get(0), "DCTDecode");
            Integer colorComponents = getColorComponents(image);
            boolean isAlreadyDecoded = false;
            COSBase colorSpace = image.getCOSObject()
                    .getDictionaryObject(COSName.COLORSPACE);

            if (colorSpace instanceof COSName) {
                COSName cosName = (COSName) colorSpace;
                isAlreadyDecoded = Intrinsics.areEqual(cosName.getName(), "DeviceGray")
                        || Intrinsics.areEqual(cosName.getName(), "DeviceRGB");
            }

            // && binds tighter than ||, so a DeviceGray or DeviceRGB name is enough on its own
            // whatever the filters.
            return isAlreadyDecoded || isJpegLike && (colorComponents != null
                    && colorComponents.intValue() == 1
                    || colorComponents != null && colorComponents.intValue() == 3)
                    ? image.getImage() : null;
        }
    }

    /**
     * Returns 1 for DeviceGray, 3 for DeviceRGB, 4 for DeviceCMYK, or N from an ICCBased array
     * when N is 1, 3 or 4; null for any other or a missing colour space.
     */
    public static Integer getColorComponents(PDImageXObject image) {
        COSBase colorSpace = image.getCOSObject().getDictionaryObject(COSName.COLORSPACE);

        if (colorSpace instanceof COSName) {
            String name = ((COSName) colorSpace).getName();

            if (name != null) {
                // The hash picks a case and equals confirms the name, so another name with a
                // colliding hash still ends at null.
                switch (name.hashCode()) {
                    case -1520861070:
                        if (name.equals("DeviceCMYK")) {
                            return 4;
                        }
                        break;
                    case -1520706055:
                        if (name.equals("DeviceGray")) {
                            return 1;
                        }
                        break;
                    case 2029164151:
                        if (name.equals("DeviceRGB")) {
                            return 3;
                        }
                }
            }
        } else if (colorSpace instanceof COSArray) {
            COSArray array = (COSArray) colorSpace;
            COSBase first = array.getObject(0);
            COSName firstName = null;

            if (first instanceof COSName) {
                firstName = (COSName) first;
            }

            String firstToken = firstName != null ? firstName.getName() : null;
            boolean isICCBased = Intrinsics.areEqual(firstToken, "ICCBased");

            if (isICCBased) {
                Integer components = null;
                COSBase second = array.getObject(1);
                COSStream dict = second instanceof COSStream ? (COSStream) second : null;

                if (dict != null) {
                    // A missing N gives the default -1, which fails the 1, 3 or 4 test below.
                    components = dict.getInt(COSName.N, -1);
                }

                int n = components != null ? components.intValue() : -1;

                if (n == 1 || n == 3 || n == 4) {
                    return components;
                }
            }
        }

        return null;
    }

    /**
     * Lists the /Filter names: none gives an empty list, a single name one element, an array one
     * entry per element with null for non-names, and any other object a single null, which matches
     * no filter-name check.
     */
    public static List<String> getFilterNames(PDImageXObject image) {
        COSBase filters = image.getCOSObject().getFilters();

        if (filters == null) {
            return EmptyList.INSTANCE;
        } else if (filters instanceof COSName) {
            COSName name = (COSName) filters;
            return CollectionsKt.listOf(name.getName());
        } else if (filters instanceof COSArray) {
            COSArray array = (COSArray) filters;
            IntRange range = RangesKt.until(0, array.size());
            List<String> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntIterator iterator = range.iterator();

            while (iterator.hasNext()) {
                int index = iterator.nextInt();
                COSBase base = array.getObject(index);
                String filterName = null;

                if (base instanceof COSName) {
                    COSName name = (COSName) base;
                    filterName = name.getName();
                }

                result.add(filterName);
            }

            return result;
        } else {
            return CollectionsKt.listOf(null);
        }
    }

    /**
     * Expands an [/Indexed base hival lookup] colour space into packed RGB ints, one per entry;
     * returns null when the space isn't Indexed, has fewer than four elements, or has a base,
     * hival or lookup of an unsupported kind.
     */
    public static int[] getIndexedPalette(PDImageXObject image) throws IOException {
        COSBase colorSpace = image.getCOSObject().getDictionaryObject(COSName.COLORSPACE);
        COSArray colorSpaceArray = colorSpace instanceof COSArray ? (COSArray) colorSpace : null;

        if (colorSpaceArray != null) {
            COSBase first = colorSpaceArray.getObject(0);
            COSName firstName = first instanceof COSName ? (COSName) first : null;
            String firstValue = firstName != null ? firstName.getName() : null;
            boolean isIndexed = Intrinsics.areEqual(firstValue, "Indexed");

            // Four elements are needed so that indices 1 to 3 (base, hival and lookup) can be
            // read.
            if (isIndexed && colorSpaceArray.size() >= 4) {
                COSBase second = colorSpaceArray.getObject(1);
                COSName secondName = second instanceof COSName ? (COSName) second : null;
                int base = 0;

                // A named base gives its component count directly; only the three device spaces
                // are accepted.
                if (secondName != null) {
                    String baseName = secondName.getName();

                    if (baseName == null) {
                        return null;
                    }

                    switch (baseName.hashCode()) {
                        case -1520861070:
                            if (baseName.equals("DeviceCMYK")) {
                                base = 4;
                            } else {
                                return null;
                            }
                            break;

                        case -1520706055:
                            if (baseName.equals("DeviceGray")) {
                                base = 1;
                            } else {
                                return null;
                            }
                            break;

                        case 2029164151:
                            if (baseName.equals("DeviceRGB")) {
                                base = 3;
                            } else {
                                return null;
                            }
                            break;

                        default:
                            return null;
                    }
                } else {
                    // An array base must be ICCBased with an N of 1, 3 or 4, used as the bytes per
                    // entry.
                    if (!(second instanceof COSArray)) {
                        return null;
                    }

                    COSArray array = (COSArray) second;
                    COSBase head = array.getObject(0);
                    COSName headName = head instanceof COSName ? (COSName) head : null;
                    String token = headName != null ? headName.getName() : null;

                    if (!Intrinsics.areEqual(token, "ICCBased")) {
                        return null;
                    }

                    COSBase profile = array.getObject(1);
                    Integer n = null;
                    COSStream profileStream = profile instanceof COSStream ? (COSStream) profile : null;

                    if (profileStream != null) {
                        n = profileStream.getInt(COSName.N, -1);
                    }

                    int value = n != null ? n.intValue() : -1;
                    Integer components = value == 1 || value == 3 || value == 4 ? n : null;

                    if (components == null) {
                        return null;
                    }

                    base = components;
                }

                COSBase highValBase = colorSpaceArray.getObject(2);
                COSNumber highValCos = highValBase instanceof COSNumber ? (COSNumber) highValBase : null;

                if (highValCos == null) {
                    return null;
                }

                // intValue truncates a real hival; a negative one is rejected just below.
                int highVal = highValCos.intValue();

                if (highVal < 0) {
                    return null;
                }

                COSBase lookup = colorSpaceArray.getObject(3);
                byte[] tableBytes;

                // The lookup table may be a string or a stream; a stream is read through its
                // filters.
                if (lookup instanceof COSString) {
                    COSString cosString = (COSString) lookup;
                    tableBytes = cosString.getBytes();
                } else {
                    if (!(lookup instanceof COSStream)) {
                        return null;
                    }

                    COSStream stream = (COSStream) lookup;
                    byte[] bytes;

                    COSInputStream input = stream.createInputStream();
                    try {
                        bytes = ByteStreamsKt.readBytes(input);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(input, e);
                        }
                    }
                    input.close();

                    tableBytes = bytes;
                }

                // Indexed samples use at most 8 bits, so no more than 256 entries are addressable
                int count = Math.min(highVal, 255) + 1;
                // E.g. hival 3 gives 4 entries, while hival 300 is held at 256.
                int[] palette = new int[count];

                for (int i = 0; i < count; ++i) {
                    int offset = i * base;

                    // An entry running past the table's end becomes 0, e.g. with an RGB base and a
                    // 10-byte table, entry 3 at offset 9 needs bytes 9 to 11 and so is 0.
                    if (offset + base > tableBytes.length) {
                        palette[i] = 0;
                    } else {
                        palette[i] = toArgbPixel(tableBytes, offset, base);
                    }
                }

                return palette;
            }
        }

        return null;
    }

    /**
     * Packs one colour into 0xRRGGBB with a zero alpha byte: 1 component repeats the gray value in
     * all channels, 3 are read as R, G, B, and any other count is taken as CMYK and reads four
     * bytes.
     */
    public static int toArgbPixel(byte[] raw, int offset, int components) {
        int red;
        int green;
        int blue;

        switch (components) {
            case 1:
                red = raw[offset] & 255;
                green = raw[offset] & 255;
                blue = raw[offset] & 255;
                break;

            default:
                // CMYK converted to RGB
                int k = 255 - (raw[offset + 3] & 255);
                // Each channel is (255 - C) * (255 - K) / 255 with integer division, e.g. C 0 and
                // K 128 give k 127 and red 255 * 127 / 255 = 127.
                red = (255 - (raw[offset] & 255)) * k / 255;
                green = (255 - (raw[offset + 1] & 255)) * k / 255;
                blue = (255 - (raw[offset + 2] & 255)) * k / 255;
                break;

            case 3:
                red = raw[offset] & 255;
                green = raw[offset + 1] & 255;
                blue = raw[offset + 2] & 255;
                break;
        }

        return (red << 16) | (green << 8) | blue;
    }
}

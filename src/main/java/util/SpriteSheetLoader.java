package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalratia.pet.model.PetData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Holds the sprite sheet and cuts its animation rows into frames, each row once.
 */
public class SpriteSheetLoader {

    public Bitmap spriteSheet;
    public final HashMap<String, Bitmap[]> cache = new HashMap<>();

    /**
     * Decodes the raw resource as the sheet, unscaled; returns whether a bitmap came out.
     */
    public final boolean loadFromRaw(Context context, int resId) {
        try (InputStream stream = context.getResources().openRawResource(resId)) {
            spriteSheet = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return false;
        }
        return spriteSheet != null;
    }

    /**
     * Returns the frames of the named animation (row and count from PetData, an unknown name
     * getting the idle row), or null while there is no sheet.
     */
    public final Bitmap[] loadAnimation(String name) {
        Bitmap[] frames = cache.get(name);
        if (frames != null || spriteSheet == null) {
            return frames;
        }
        int[] info = PetData.getAnimationInfo(name);
        frames = new Bitmap[info[1]];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Bitmap.createBitmap(spriteSheet, i * PetData.FRAME_WIDTH,
                    info[0] * PetData.FRAME_HEIGHT, PetData.FRAME_WIDTH, PetData.FRAME_HEIGHT);
        }
        cache.put(name, frames);
        return frames;
    }
}

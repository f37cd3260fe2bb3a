package cz.gallalin.keyboard;

import static org.junit.Assert.*;

import android.content.*;
import android.net.Uri;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StickerProviderTest {
    Context c=RuntimeEnvironment.getApplication(); ContentResolver r=c.getContentResolver(); Uri uri=StickerProvider.uriFor("01_kruh.png");

    @Test public void servesTheStickerFromTheAssets() throws Exception {
        try(InputStream in=r.openInputStream(uri); InputStream asset=c.getAssets().open("stickers/01_kruh.png")){ assertArrayEquals(asset.readAllBytes(),in.readAllBytes()); }
        assertEquals("image/png",r.getType(uri));
    }
    @Test public void refusesUnknownNamesOtherModesAndChanges(){
        assertThrows(IllegalArgumentException.class,()->r.openInputStream(StickerProvider.uriFor("../01_kruh.png")));
        assertThrows(IllegalArgumentException.class,()->r.getType(StickerProvider.uriFor("25_kruh.png")));
        assertThrows(FileNotFoundException.class,()->r.openFileDescriptor(uri,"rw"));
        assertThrows(UnsupportedOperationException.class,()->r.insert(uri,new ContentValues()));
        assertNull(r.query(uri,null,null,null,null));
        assertEquals(0,r.delete(uri,null,null)+r.update(uri,new ContentValues(),null,null));
    }
}

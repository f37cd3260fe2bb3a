/*
 * Serves bundled PNG stickers, read-only, through content URIs built by uriFor. Every request
 * validates the last path segment as a sticker file name. On the first openFile for a name, the
 * asset is copied into a cache subfolder through a temp file and then renamed, and later calls
 * reuse that cached file. Other operations return nothing or throw.
 */
package cz.gallalin.keyboard;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerProvider extends ContentProvider {
    public static final String AUTHORITY="cz.gallalin.keyboard.stickers";
    public static Uri uriFor(String name){ return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).appendPath(name).build(); }
    @Override public boolean onCreate(){ return true; }
    // Only accepts known sticker file names, which also rules out path traversal.
    private String cleanName(Uri uri){ String n=uri.getLastPathSegment(); if(n==null || !n.matches("(0[1-9]|1[0-9]|2[0-4])_[a-z0-9_]{2,65}\\.png")) throw new IllegalArgumentException("Unknown sticker"); return n; }
    @Override public String getType(Uri uri){ cleanName(uri); return "image/png"; }
    @Override public ParcelFileDescriptor openFile(Uri uri,String mode) throws FileNotFoundException {
        // Any mode other than exactly "r", such as "rw", is refused.
        if(!"r".equals(mode)) throw new FileNotFoundException("Read only");
        String n=cleanName(uri); File dir=new File(getContext().getCacheDir(),"dvzs-stickers"); if(!dir.exists() && !dir.mkdirs()) throw new FileNotFoundException("Cannot create cache");
        File out=new File(dir,n);
        // Copy the sticker from assets into the cache once, so it can be served as a real file.
        if(!out.isFile() || out.length()==0){
            File tmp=null;
            // Writing to a temp file in the same folder means a partial copy never carries the
            // final name.
            try(InputStream in=getContext().getAssets().open("stickers/"+n); FileOutputStream os=new FileOutputStream(tmp=File.createTempFile(n,null,dir))){
                byte[] b=new byte[8192]; int r; while((r=in.read(b))!=-1) os.write(b,0,r);
            } catch(IOException e){ if(tmp!=null) tmp.delete(); throw new FileNotFoundException(e.toString()); }
            tmp.renameTo(out);
        }
        // Returns a read-only descriptor on the cached file.
        return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override public Cursor query(Uri uri,String[] p,String s,String[] a,String o){ return null; }
    @Override public Uri insert(Uri uri,ContentValues v){ throw new UnsupportedOperationException(); }
    @Override public int delete(Uri uri,String s,String[] a){ return 0; }
    @Override public int update(Uri uri,ContentValues v,String s,String[] a){ return 0; }
}

// Stand-in for the support-v4 FileProvider (not served): only the content:// Uri of a file under an authority.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Puts the absolute path in the Uri without checking it, unlike FileProvider, which maps
        // configured roots and throws for other files.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}

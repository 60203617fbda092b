package s5;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the images an image picker returned to onActivityResult: every Uri of the result's
 * ClipData, or its single data Uri; null when the result holds none.
 */
public final class EventManager {

    private EventManager() {
    }

    public static List<Uri> getResults(Intent data) {
        if (data == null) {
            return null;
        }
        List<Uri> list = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                list.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            list.add(data.getData());
        }
        return list.isEmpty() ? null : list;
    }
}

/*
 * Walks the file picker from a web page's file input. It opens WebViewActivity on the test server,
 * calls its WebChromeClient's onShowFileChooser in multiple mode, and starts the
 * FileSelectActivity this requests. Each category is clicked to check which screen it starts and
 * with which extras. On the SD card screen, synthetic touches then open a folder, pick up to the
 * limit of nine, swap one pick, go back and send. The picker's result is handed back to the web
 * activity, and the chooser callback must receive nine file URIs. A second test uses a media store
 * that returns no cursor and checks that the document and other-file lists still close their
 * loading dialogs.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.talmelia.xinjiangzhaocai.AppTestBase;
import com.talmelia.xinjiangzhaocai.ContactTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileSDCardActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileShowDocumentActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileShowOtherActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileShowWeChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The file picker: its categories, and picking on the SD card up to the count for a web page's file input. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest extends AppTestBase {

    /**
     * Depth-first search for the first WebView in the view tree; returns null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks that the intent targets the expected class, then builds that activity with the same
     * intent and runs it through setup. It idles afterwards so posted work such as list loading
     * runs before the caller checks.
     */
    private <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Taps a row of the folder list as a finger does (the list listens to touches). */
    private static void tap(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // Centre of the row in the list's own coordinates, which is what dispatchTouchEvent on the
        // list expects.
        float x = holder.itemView.getX() + holder.itemView.getWidth() / 2f;
        float y = holder.itemView.getY() + holder.itemView.getHeight() / 2f;
        // A down at 0 ms and an up at 10 ms on the same point count as a tap, not a long press or
        // a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Creates any missing parent folders and writes "file " plus the name in UTF-8, so every file
     * is non-empty.
     */
    private static void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("file " + file.getName()).getBytes("UTF-8"));
        }
    }

    @Test
    public void aWebFileInputGetsUpToNineFilesPickedOnTheSdCard() throws Exception {
        // The root holds readme.txt and the folder 资料 with f0 to f9. Ten files give one more than
        // the limit of nine.
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "readme.txt"));
        for (int i = 0; i < 10; i++) {
            write(new File(root, "资料/f" + i + ".txt"));
        }

        // a page's <input type=file> asks for files
        WebViewActivity web = open(new Intent(app(), WebViewActivity.class).putExtra("html_url", server.address()), WebViewActivity.class);
        WebView page = webView(web.getWindow().getDecorView());
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // Calls the page's chrome client directly. The callback stores the chosen URIs in chosen,
        // and the params ask for multiple files of any type without capture.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN_MULTIPLE;
            }

            public String[] getAcceptTypes() {
                return new String[]{"*/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        // The chooser starts the picker for a result; the recorded request supplies the intent to
        // answer later.
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        // Takes the same start off the application's list too, so that started() below returns
        // only the picker's own starts.
        shadowOf(app()).getNextStartedActivity();
        FileSelectActivity picker = open(request.intent, FileSelectActivity.class);

        // the categories
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rl_photo).getVisibility());
        click(picker.findViewById(R.id.rl_photo));
        assertEquals(PictureSelectorActivity.class.getName(), started().getComponent().getClassName());
        click(picker.findViewById(R.id.rl_vx));
        assertEquals(FileShowWeChatActivity.class.getName(), started().getComponent().getClassName());
        click(picker.findViewById(R.id.rl_document));
        assertEquals(FileShowDocumentActivity.class.getName(), started().getComponent().getClassName());
        click(picker.findViewById(R.id.rl_other));
        Intent other = started();
        assertEquals(FileShowOtherActivity.class.getName(), other.getComponent().getClassName());
        // The picker passes the limit of nine on to the other-files screen.
        assertEquals(9, other.getIntExtra("count", 0));
        click(picker.findViewById(R.id.rl_qq));
        // The QQ category opens the tencent/QQfile_recv folder under the external storage root.
        assertEquals(root.getAbsolutePath() + "/tencent/QQfile_recv", started().getStringExtra("path"));
        click(picker.findViewById(R.id.rl_extended_memory));
        // With no extension card present, the extended memory category shows a toast.
        assertEquals("未检测到扩展卡", toast());
        click(picker.findViewById(R.id.rl_sd_card));
        FileSDCardActivity sdCard = open(started(), FileSDCardActivity.class);

        // folders first; a folder opens on a tap
        RecyclerView list = sdCard.findViewById(R.id.rlv_sd_card);
        // Two entries with the folder first: 资料 at position 0, then readme.txt.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("资料", name(list, 0));
        tap(list, 0);
        assertEquals(new File(root, "资料").getAbsolutePath(), ((TextView) sdCard.findViewById(R.id.tv_path)).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        // All ten rows are tapped: the tenth is refused, and the toast reports the current count
        // of 9.
        for (int i = 0; i < 10; i++) {
            tap(list, i);
        }
        assertEquals(sdCard.getString(R.string.text_current_select_count, 9), toast());
        assertEquals(sdCard.getString(R.string.file_send, "9"), ((TextView) sdCard.findViewById(R.id.tv_send)).getText().toString());
        // a second tap takes a file out again, and the tenth fits
        tap(list, 0);
        tap(list, 9);
        // back goes up a folder; the picks stay
        click(sdCard.findViewById(R.id.tv_back));
        // Inside a subfolder, back goes up a level instead of closing the screen.
        assertFalse(sdCard.isFinishing());
        assertEquals(2, list.getAdapter().getItemCount());
        click(sdCard.findViewById(R.id.tv_send));
        // Sending closes the SD card screen and, as asserted next, the picker as well.
        assertTrue(sdCard.isFinishing());

        // the picker hands the paths back, and the page gets them
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result to the web activity against the original request, and the
        // chrome client passes it on to the callback.
        shadowOf(web).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Uri[] uris = chosen.get();
        assertEquals(9, uris.length);
        assertFalse(Arrays.asList(uris).contains(Uri.fromFile(new File(root, "资料/f0.txt"))));
        assertTrue(Arrays.asList(uris).contains(Uri.fromFile(new File(root, "资料/f9.txt"))));
    }

    /** A media store that gives no cursor, as one that is unavailable. */
    public static class NoMediaStore extends ContactTestBase.PhoneBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }
    }

    /** With no cursor from the media store, the document and other-file lists load empty and close their loading dialog. */
    @Test
    public void documentAndOtherListsLoadEmptyWithoutAMediaStore() {
        // Registered under MediaStore.AUTHORITY, so the lists' media queries reach it.
        Robolectric.buildContentProvider(NoMediaStore.class).create(MediaStore.AUTHORITY);
        FileShowOtherActivity other = Robolectric.buildActivity(FileShowOtherActivity.class,
                new Intent(app(), FileShowOtherActivity.class).putExtra("count", 9)).setup().get();
        // The latest dialog just after setup is the list's loading dialog.
        Dialog loadingOther = ShadowDialog.getLatestDialog();
        waitFor("other files", () -> !loadingOther.isShowing());
        text(other, "没有其他文件");
        FileShowDocumentActivity documents = Robolectric.buildActivity(FileShowDocumentActivity.class,
                new Intent(app(), FileShowDocumentActivity.class).putExtra("count", 9)).setup().get();
        Dialog loadingDocuments = ShadowDialog.getLatestDialog();
        waitFor("documents", () -> !loadingDocuments.isShowing());
        // The document list still shows five entries with no media cursor, so those entries do not
        // come from the media store query.
        assertEquals(5, ((RecyclerView) documents.findViewById(R.id.rlv_sd_card)).getAdapter().getItemCount());
    }
}

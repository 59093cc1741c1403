/*
 * Drives the Me tab under Robolectric's native graphics mode, so that drawing a view into a bitmap
 * gives real pixels. After logging in as zhangsan, the test checks the shown name, position and
 * department. It then taps the avatar and answers the picture selector with a magenta PNG, then
 * waits for the upload-success toast. Finally it checks that the stored avatar URL lies under the
 * test server's /ext/files/ path, on both the login user and that user's own person row, and that
 * the avatar view ends up drawing magenta.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talmelia.xinjiangzhaocai.MeTabTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The profile on the Me tab and a new avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest extends MeTabTestBase {

    /**
     * Draws the view into a new ARGB bitmap the size of its current layout and reads the middle
     * pixel, for example (48, 48) for a 96x96 view. A zero width or height would make createBitmap
     * throw, which is why the test asserts a positive width first.
     */
    private static int centre(ImageView view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void profileShownAndPickedAvatarUploadedStoredAndShown() throws Exception {
        loginAs("zhangsan");
        MeFragment me = meTab();
        Activity main = me.getActivity();
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals("开发工程师", text(main, R.id.tv_position));
        assertEquals("技术部开发组", text(main, R.id.tv_dept_name));
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        assertTrue(avatar.getWidth() > 0);
        // The avatar must not already be magenta, or the final wait could pass without the
        // uploaded image ever being shown.
        assertTrue(centre(avatar) != Color.MAGENTA);

        click(avatar);
        // The intent is kept so that the picked file can be returned against this same request.
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File image = new File(app().getCacheDir(), "me.png");
        // A solid 48x48 magenta image saved as lossless PNG means that any magenta centre pixel
        // comes from this file.
        Bitmap magenta = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(image)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(image.getPath(), 0, "image/png"));
        // Returns the picked file to the fragment as the selector's result list under
        // EXTRA_RESULT_SELECTION.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));

        // The toast marks the end of the upload round trip, so the database reads below run only
        // after it.
        waitFor("upload answer", () -> main.getString(R.string.text_portrait_upload_success).equals(toast()));
        String url = DaoUtlis.getCurrentLoginUser(app()).getAvatar();
        assertTrue(url, url.startsWith(server.address() + "/ext/files/"));
        // The person row looked up with the current user's db id as both owner and person id must
        // hold the same URL, so contact data sees the new avatar as well.
        assertEquals(url, DaoUtlis.getPersonById(app(), DaoUtlis.getCurrentLoginUser(app()).getDbUserId(),
                DaoUtlis.getCurrentLoginUser(app()).getDbUserId()).getAvatar());
        waitFor("new avatar shown", () -> centre(avatar) == Color.MAGENTA);
    }
}
